/*
 * Drives the recharge screen and the paid-article gates and checks that no subscription completes
 * unless the stub server is told this device has paid. Each test starts from host.launch in start
 * and registers through the helpers imported from AccountTest. Each then reads its outcome from
 * the latest alert dialog's message or from the last SMS the shadowed SmsManager recorded.
 * subscribeBySms is the shared payment path used by the recharge tab and both gates. openReader,
 * tapPaidArticle, textEdition and paidRow find the paid content that the gate tests and the
 * empty-price test tap.
 */
package com.pelmedex.ibidu7082;

import static com.pelmedex.ibidu7082.AccountTest.answer;
import static com.pelmedex.ibidu7082.AccountTest.message;
import static com.pelmedex.ibidu7082.AccountTest.register;
import static com.pelmedex.ibidu7082.AccountTest.space;
import static com.pelmedex.ibidu7082.AccountTest.tab;
import static com.pelmedex.ibidu7082.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** Recharge (71, 52, 70, 51) and the paid-content gate of the page reader and the text edition; billing never completes. */
@RunWith(HostRunner.class)
public class PaymentTest {

	/**
	 * Each test instance gets its own rule, which holds the app, its stub server and the current
	 * activity that every helper below reads.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	private String lastSms() {
		// The destination and the body are joined by one space, so each check compares a single
		// string such as a number followed by a keyword.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sms.getDestinationAddress() + " " + sms.getText();
	}

	/** The subscription's SMS (71) then three polls 10 s apart (52), which stay unpaid. */
	private void subscribeBySms(android.view.View affirm) {
		affirm.performClick();
		host.run(1500);
		assertEquals("发送短信订阅或充值，资费以运营商为准", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		host.run(1000);
		// Either of the two messages is accepted, so the one helper serves the recharge tab and
		// both paid-content gates.
		assertTrue(Arrays.asList("10657000 DY", "10657002 CZ10").contains(lastSms()));
		// The 34000 ms wait is longer than three 10 s intervals (30000 ms), so all the polls have
		// run before the item type is read.
		host.run(34000);
		// The item type still being 0 is how the test sees that the polls found no payment.
		assertEquals(0, AppState.getInstance().getItemData().getType());
	}

	@Test
	public void rechargeBySmsAndByCardNeverCompletes() {
		// space() returns the login tab before any account exists, so the first SMS recharge
		// attempt must be refused with the not-registered message.
		LoginFirst login = space(host);
		RechargeView recharge = (RechargeView) tab(host, 1);
		recharge.findViewById(R.id.sms_recharge_button).performClick();
		assertEquals("您还没有注册不能使用此功能", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		tab(host, 0);
		login.findViewById(R.id.register_free).performClick();
		host.run(1200);
		register(host, login);

		// Once registered, the same button opens the amount spinner. It has two entries from the
		// stub server's default charges; the empty-price test clears these and gets 0.
		recharge = (RechargeView) tab(host, 1);
		recharge.findViewById(R.id.sms_recharge_button).performClick();
		assertEquals(2, ((android.widget.Spinner) recharge.findViewById(R.id.money_spinner)).getCount());
		subscribeBySms(recharge.findViewById(R.id.affirm_recharge_button));
		// The unpaid notice comes back after the positive answer and a 1500 ms run, and only then
		// is the negative button used to leave it.
		assertEquals("未收到付款，订购未完成", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		host.run(1500);
		assertEquals("未收到付款，订购未完成", message());
		answer(host, DialogInterface.BUTTON_NEGATIVE);

		recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		recharge.findViewById(R.id.bidu_card_button).performClick();
		host.run(1500);
		// Each row gives serial number, activation code, verification code and the expected error.
		// The first three rows each blank one field in turn and the last gives a wrong
		// verification code, so each submit trips exactly one check.
		String[][] cards = { { "", "1", "1", "序列号不能为空" }, { "1", "", "1", "激活码不能为空" }, { "1", "1", "", "验证码不能为空" },
				{ "1", "1", "x", "验证码错误" } };
		for (String[] c : cards) {
			type(recharge, R.id.entry_serial_number, c[0]);
			type(recharge, R.id.entry_activity_code, c[1]);
			type(recharge, R.id.entry_identifying_code, c[2]);
			recharge.findViewById(R.id.submit_button).performClick();
			assertEquals(c[3], message());
			answer(host, DialogInterface.BUTTON_POSITIVE);
		}
		// The verification code this screen accepts is the session's name. With all fields filled
		// and valid, the card reaches the server and is rejected there.
		type(recharge, R.id.entry_identifying_code, SessionState.getInstance().getName());
		recharge.findViewById(R.id.submit_button).performClick();
		host.run(1500);
		assertEquals("充值卡无效，充值未完成\n是否同意悦览向\n4008001234\n拨打电话", message());
		// The positive button of the invalid-card dialog starts a dial intent. Idling the main
		// looper runs anything the click posted before the started activity is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:4008001234", shadowOf(host.app).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutPriceItemsSmsRechargesOfferNothingAndConfirmSendsNothing() {
		// With no charge items on the server, each spinner is empty and each confirm button must
		// leave its form on screen rather than send anything.
		host.server.clearCharges();
		LoginFirst login = space(host);
		login.findViewById(R.id.register_free).performClick();
		host.run(1200);
		register(host, login);
		RechargeView recharge = (RechargeView) tab(host, 1);
		recharge.findViewById(R.id.sms_recharge_button).performClick();
		assertEquals(0, ((android.widget.Spinner) recharge.findViewById(R.id.money_spinner)).getCount());
		recharge.findViewById(R.id.affirm_recharge_button).performClick();
		host.run(1500);
		assertTrue(recharge.findViewById(R.id.affirm_recharge_button).isShown());
		// The space screen is closed before openReader waits for the home tab activity.
		host.current.finish();

		OriginalActivity reader = openReader();
		tapPaidArticle(reader);
		// The page reader's gate dialog and the text edition's alerClick dialog use the same
		// spinner and confirm ids, so each gets the same empty-count and stays-open checks.
		assertEquals(0, ((android.widget.Spinner) reader.editionView.rechargeDialog.findViewById(R.id.money_spinner)).getCount());
		reader.editionView.rechargeDialog.findViewById(R.id.affirm_recharge_button).performClick();
		host.run(1500);
		assertTrue(reader.editionView.rechargeDialog.isShowing());
		SimpleReadList list = textEdition();
		int paid = paidRow(list);
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, paid, paid);
		assertEquals(0, ((android.widget.Spinner) list.alerClick.findViewById(R.id.money_spinner)).getCount());
		list.alerClick.findViewById(R.id.affirm_recharge_button).performClick();
		host.run(1500);
		assertTrue(list.alerClick.isShowing());
	}

	/**
	 * Waits up to 20 s for the home tab activity, taps the first cover and returns host.current
	 * once it is an OriginalActivity.
	 */
	private OriginalActivity openReader() {
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		CoverFlow covers = (CoverFlow) CompleteMainActivity.getInstance().findViewById(R.id.gallery_flow);
		covers.performItemClick(covers.getChildAt(0), 0, 0);
		assertTrue(host.runUntil(OriginalActivity.class, 5000));
		return (OriginalActivity) host.current;
	}

	/** Turns to the paid page 2 and taps its first article, already chosen. */
	private void tapPaidArticle(OriginalActivity reader) {
		// onSelected(1) turns to page 2, and the 1500 ms run lets it settle before the tap.
		reader.onSelected(1);
		host.run(1500);
		tapFirstArticle(reader);
	}

	/**
	 * A down and an up at (100, 60) with equal timestamps make a tap on the edition view, followed
	 * by 1500 ms for whatever the tap opens.
	 */
	private void tapFirstArticle(OriginalActivity reader) {
		long now = SystemClock.uptimeMillis();
		reader.editionView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 60, 0));
		reader.editionView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 60, 0));
		host.run(1500);
	}

	@Test
	public void pageReaderGateAsksLoginThenSubscriptionUntilPaid() {
		OriginalActivity reader = openReader();
		tapPaidArticle(reader);
		// Before any login the gate shows its login dialog, and its free-register button leads to
		// the space screen where the account is created.
		assertTrue(reader.editionView.loginDialog.isShowing());
		reader.editionView.loginDialog.findViewById(R.id.register_free).performClick();
		assertTrue(host.runUntil(SpaceView.class, 5000));
		register(host, (LoginFirst) tab(host, 0));
		host.current.finish();

		// A new reader is shown after registering; the tests never go back to the earlier reader
		// instance.
		host.show(new Intent(host.app, OriginalActivity.class));
		host.run(1500);
		reader = (OriginalActivity) host.current;
		tapPaidArticle(reader);
		// Being logged in is not enough: no article opens, and the recharge dialog appears with
		// two ads in its flipper.
		assertFalse(host.current instanceof NewsContentView);
		assertTrue(reader.editionView.rechargeDialog.isShowing());
		assertEquals(2, ((ViewFlipper) reader.editionView.rechargeDialog.findViewById(R.id.vf_flipper)).getChildCount());
		subscribeBySms(reader.editionView.rechargeDialog.findViewById(R.id.affirm_recharge_button));
		assertEquals("充值未完成,是否继续检测充值结果?", message());

		// Marking this device paid on the stub server is what makes the next check succeed. The
		// positive answer asks for that check, and the success message follows.
		host.server.setPaid(ApiConfig.deviceId, true);
		answer(host, DialogInterface.BUTTON_POSITIVE);
		host.run(1500);
		assertEquals("订购成功", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		// Once paid, the same tap on the first article opens it.
		tapFirstArticle(reader);
		assertTrue(host.current instanceof NewsContentView);
	}

	/**
	 * Menu item 18 switches the current page reader to the text edition list, waiting up to 5 s
	 * for it.
	 */
	private SimpleReadList textEdition() {
		((OriginalActivity) host.current).onSelected(18);
		assertTrue(host.runUntil(SimpleReadList.class, 5000));
		return (SimpleReadList) host.current;
	}

	/**
	 * Returns the first row whose fee_point is "1", or -1 if there is none. The result goes
	 * straight to performItemClick, so the fixture must hold a paid row.
	 */
	private static int paidRow(SimpleReadList list) {
		for (int i = 0; i < list.items.size(); i++) {
			if ("1".equals(((HashMap) list.items.get(i)).get("fee_point"))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void textEditionGateAsksLoginThenSubscriptionAndAnAdUnlocksOneArticle() {
		// The reader is only opened so that textEdition has a current OriginalActivity to switch
		// from.
		openReader();
		SimpleReadList list = textEdition();
		int paid = paidRow(list);
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, paid, paid);
		assertTrue(list.loginDialog.isShowing());
		list.loginDialog.findViewById(R.id.register_free).performClick();
		assertTrue(host.runUntil(SpaceView.class, 5000));
		register(host, (LoginFirst) tab(host, 0));
		host.current.finish();

		host.show(new Intent(host.app, SimpleReadList.class));
		host.run(1500);
		list = (SimpleReadList) host.current;
		ListView rows = (ListView) list.findViewById(R.id.listview);
		rows.performItemClick(null, paid, paid);
		host.run(1500);
		assertFalse(host.current instanceof NewsContentView);
		assertTrue(list.alerClick.isShowing());
		subscribeBySms(list.alerClick.findViewById(R.id.affirm_recharge_button));
		assertEquals("充值未完成,是否继续检测充值结果?", message());
		answer(host, DialogInterface.BUTTON_NEGATIVE);

		// After the negative answer stops further checks, tapping the paid row again reopens the
		// dialog with its two ads.
		rows.performItemClick(null, paid, paid);
		host.run(1500);
		ViewFlipper ads = (ViewFlipper) list.alerClick.findViewById(R.id.vf_flipper);
		assertEquals(2, ads.getChildCount());
		// Shows whichever child carries ad id 203, so the click below acts on that ad in whatever
		// order the flipper loaded them.
		ads.setDisplayedChild(((AdItem) ads.getChildAt(0).getTag()).getAdId().equals("203") ? 0 : 1);
		ads.performClick();
		host.run(1000);
		// Clicking that ad sends the subscription SMS and closes the dialog, after which the paid
		// row opens its article.
		assertEquals("10657000 DY", lastSms());
		assertFalse(list.alerClick.isShowing());
		rows.performItemClick(null, paid, paid);
		assertTrue(host.runUntil(NewsContentView.class, 5000));
		// After leaving and reopening the list, the paid row is gated again, which shows the ad
		// unlocked that one opening only.
		host.current.finish();
		host.show(new Intent(host.app, SimpleReadList.class));
		host.run(1500);
		list = (SimpleReadList) host.current;
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, paid, paid);
		assertTrue(list.alerClick.isShowing());
	}
}
