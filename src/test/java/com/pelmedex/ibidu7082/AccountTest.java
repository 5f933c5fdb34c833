/*
 * Robolectric tests that drive the reader's space screens through the AppHost rule. Each test
 * launches the app, opens the space from the home menu, then types into fields, clicks buttons and
 * answers the alert dialogs the screens raise. Every click or answer advances the host so request
 * replies and dialogs arrive before the next assertion. SMS sent by the app are read back through
 * ShadowSmsManager, and the host's server decides registration, login and paid state. The static
 * helpers are package-visible and are shared with other tests.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The reader's space (22) and its account pages (LoginFirst, 56-70) against the stand-in's accounts. */
@RunWith(HostRunner.class)
public class AccountTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		// Each test gets a fresh rule instance and a freshly launched app.
		host.launch();
	}

	/** The activity shown in tab i of the current tab screen. */
	static Activity tab(AppHost host, int i) {
		// Switches the current tab screen to tab i and takes the hosted activity from the context
		// of the first view in the tab's content. The cast fails if host.current is not a
		// TabActivity.
		TabHost tabs = ((TabActivity) host.current).getTabHost();
		tabs.setCurrentTab(i);
		return (Activity) ((ViewGroup) tabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	static String message() {
		// Reads only the newest alert dialog, so each check must follow the action that raised it;
		// String.valueOf turns a null message into "null".
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	static void answer(AppHost host, int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Advances the host after the button click so that work started by the dialog's handler
		// finishes before the caller checks.
		host.run(300);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(AppHost host, Activity a, int id) {
		a.findViewById(id).performClick();
		// The longer run leaves room for a request round trip started by the click.
		host.run(1200);
	}

	/** Home menu 10 (22, im=1) opens the space. */
	static LoginFirst space(AppHost host) {
		// The space is opened through onSelected(10) on the home screen once the main tab screen
		// is up; tab 0 of the space is the LoginFirst page.
		assertTrue(host.runUntil(CompleteMainTabActivity.class, 20000));
		CompleteMainActivity.getInstance().onSelected(10);
		assertTrue(host.runUntil(SpaceView.class, 10000));
		return (LoginFirst) tab(host, 0);
	}

	/** Free registration on LoginFirst's register page: the SMS (59), then register (57) after the wait; gives the phone. */
	static String register(AppHost host, LoginFirst login) {
		// The password and its repeat must match and be 6-16 digits; otherwise a check dialog
		// appears instead of the send confirmation.
		type(login, R.id.entry_register_password, "123456");
		type(login, R.id.repeat_entry_password, "123456");
		click(host, login, R.id.agree_on_button);
		assertEquals("确认向阅星发送一条注册信息?", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		// This long run covers the wait between sending the registration SMS and the register
		// request, so the success dialog is already showing when it is checked.
		host.run(11500);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10657003", sms.getDestinationAddress());
		assertEquals("ZC" + ApiConfig.deviceId, sms.getText());
		assertEquals("注册成功", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		// The registered phone number is taken from AppState's item data URL field, where the
		// registration reply leaves it.
		return AppState.getInstance().getItemData().getUrl();
	}

	@Test
	public void spaceFromHomeMenuHasAccountRechargeOrderCollectAndNewsTabs() {
		LoginFirst login = space(host);
		TabHost tabs = ((SpaceView) host.current).getTabHost();
		// The space has five tabs whatever the paid state; the unpaid account sees no
		// ordered-media adapter on tab 2.
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertTrue(login.findViewById(R.id.login_button).isShown());
		assertTrue(tab(host, 1).findViewById(R.id.sms_recharge_button).isShown());
		ListView ordered = (ListView) tab(host, 2).findViewById(R.id.complete_newlistview);
		assertEquals(null, ordered.getAdapter());
		SpaceView unpaid = (SpaceView) host.current;
		// The unpaid space is finished so that reopening it builds a new SpaceView, which asks the
		// server again.
		unpaid.finish();
		host.server.setPaid(ApiConfig.deviceId, true);
		CompleteMainActivity.getInstance().onSelected(10);
		host.run(3000);
		// A different instance shows the space was rebuilt rather than brought back.
		assertTrue(host.current != unpaid);
		ordered = (ListView) tab(host, 2).findViewById(R.id.complete_newlistview);
		// Footer rows are subtracted, leaving the three ordered media of the paid account.
		assertEquals(3, ordered.getCount() - ordered.getFooterViewsCount());
		assertTrue(tab(host, 4) instanceof CollectNewsAcitvity);
	}

	@Test
	public void registerBySmsThenLoginAndKeepTheAccount() {
		LoginFirst login = space(host);
		click(host, login, R.id.register_free);
		// Each case is password, repeat and expected dialog text: both empty, too long, and not
		// matching.
		String[][] registers = { { "", "", "请输入登录密码" }, { "123456", "1234567890123456789", "密码必须为6-16位数字" },
				{ "123456", "654321", "前后两次密码输入不一致" } };
		for (String[] c : registers) {
			type(login, R.id.entry_register_password, c[0]);
			type(login, R.id.repeat_entry_password, c[1]);
			click(host, login, R.id.agree_on_button);
			assertEquals(c[2], message());
			answer(host, DialogInterface.BUTTON_POSITIVE);
		}
		String phone = register(host, login);
		// After registration the page is back at login, and the returned phone with the chosen
		// password logs in.
		assertTrue(login.findViewById(R.id.login_button).isShown());
		type(login, R.id.entry_phone, phone);
		type(login, R.id.entry_password, "123456");
		click(host, login, R.id.login_button);
		assertEquals("登陆成功!", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		// After login the page shows the phone and the ordinary member type.
		assertEquals("手机号码：" + phone, text(login, R.id.phone_number));
		assertEquals("会员类型：普通用户", text(login, R.id.member_type));

		click(host, login, R.id.perfect_Info_button);
		type(login, R.id.entry_user_name, "小王");
		type(login, R.id.entry_email, "wang@example.com");
		click(host, login, R.id.submit_button);
		assertEquals("资料添加完成", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		assertEquals("电子邮箱：wang@example.com", text(login, R.id.email));

		click(host, login, R.id.alter_password_button);
		// Each row is old password, new password, repeat and expected message. Only the last row
		// passes the local checks, and it is then refused because the old password is wrong.
		String[][] changes = { { "", "654321", "654321", "请输入原始密码" }, { "123456", "6543", "6543", "密码必须为6-16位数字" },
				{ "123456", "654321", "", "请重复新密码" }, { "123456", "654321", "654320", "密码输入前后不一致" },
				{ "111111", "654321", "654321", "原密码错误" } };
		for (String[] c : changes) {
			type(login, R.id.entry_original_password, c[0]);
			type(login, R.id.entry_new_password, c[1]);
			type(login, R.id.entry_repeat_password, c[2]);
			click(host, login, R.id.submit_button);
			assertEquals(c[3], message());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		type(login, R.id.entry_original_password, "123456");
		type(login, R.id.entry_new_password, "654321");
		type(login, R.id.entry_repeat_password, "654321");
		click(host, login, R.id.submit_button);
		assertEquals("密码修改成功", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);

		// Opens the protection page and picks question 1, letting the spinner settle; the same
		// answer is asked again later during recovery.
		click(host, login, R.id.protect_password_button);
		((Spinner) login.findViewById(R.id.qestion_spinner)).setSelection(1);
		host.run(200);
		type(login, R.id.entry_answer, "李梅");
		click(host, login, R.id.submit_button);
		assertEquals("密码保护设置成功", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);

		click(host, login, R.id.transfer_accounts_button);
		// Each row is phone, repeated phone, amount and expected message. A malformed phone, an
		// empty repeat, a fractional amount, 0 and an 11-digit amount are refused, and 1 is
		// refused for lack of balance.
		String[][] transfers = { { "139x", "1", "1", "请输入正确手机号码" }, { "13900000000", "", "1", "请输入重复手机号" },
				{ "13900000000", "13900000000", "1.5", "请输入转账金额" }, { "13900000000", "13900000000", "1", "您账户余额不足,请重新输入" },
				{ "13900000000", "13900000000", "0", "金额输入错误,请重新输入" },
				{ "13900000000", "13900000000", "12345678901", "金额输入错误,请重新输入" } };
		for (String[] c : transfers) {
			type(login, R.id.entry_transfer_phone, c[0]);
			type(login, R.id.entry_repeat_phone, c[1]);
			type(login, R.id.entry_transfer_accounts, c[2]);
			click(host, login, R.id.submit_button);
			assertEquals(c[3], message());
			answer(host, DialogInterface.BUTTON_POSITIVE);
		}
		// The back key is sent straight to onKeyDown to step out of the transfer page.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		click(host, login, R.id.change_phone_login_button);
		click(host, login, R.id.forget_password_button);
		click(host, login, R.id.password_protect_question);
		type(login, R.id.entry_pnone_number, phone);
		click(host, login, R.id.next_step);
		assertEquals("您母亲的姓名是?", text(login, R.id.qestion));
		type(login, R.id.input_answer_question, "李梅");
		// A wrong code is tried first; the code SessionState holds is the one the check accepts.
		type(login, R.id.input_identifying_code, "x");
		click(host, login, R.id.next_step);
		assertEquals("验证码错误", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		type(login, R.id.input_identifying_code, SessionState.getInstance().getName());
		click(host, login, R.id.next_step);
		assertEquals("您的密码是:654321", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);

		click(host, login, R.id.forget_password_button);
		click(host, login, R.id.register_email);
		type(login, R.id.entry_pnone_number, phone);
		type(login, R.id.entry_identifying_code, SessionState.getInstance().getName());
		click(host, login, R.id.next_step);
		assertEquals("密码已发送到wang@example.com", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);

		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// SMS password reset asks for confirmation before sending.
		click(host, login, R.id.sms_reset);
		answer(host, DialogInterface.BUTTON_POSITIVE);
		host.run(1200);
		// The reset SMS body is MM followed by the device id.
		assertEquals("MM" + ApiConfig.deviceId, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("密码已经发送到您的手机请注意查收", message());
		login.findViewById(R.id.customer_service).performClick();
		// The customer service button starts a dial intent with a tel: URI.
		assertEquals("tel:4008001234", shadowOf(host.app).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginAndRecoveryChecksAndRefusals() {
		LoginFirst login = space(host);
		// Each row is phone, password and expected message. A short phone, five digits and a
		// letter fail locally, and a well-formed but unregistered account fails at the server.
		String[][] logins = { { "13x", "123456", "请输入正确手机号码" }, { "13900000000", "12345", "密码必须为6-16位数字" },
				{ "13900000000", "12345a", "密码必须为6-16位数字" }, { "13900000000", "123456", "手机号或密码错误" } };
		for (String[] c : logins) {
			type(login, R.id.entry_phone, c[0]);
			type(login, R.id.entry_password, c[1]);
			click(host, login, R.id.login_button);
			assertEquals(c[2], message());
			answer(host, DialogInterface.BUTTON_POSITIVE);
		}
		assertTrue(login.findViewById(R.id.login_button).isShown());

		click(host, login, R.id.forget_password_button);
		click(host, login, R.id.password_protect_question);
		type(login, R.id.entry_pnone_number, "13900000000");
		click(host, login, R.id.next_step);
		assertEquals("该手机号未注册", message());
		answer(host, DialogInterface.BUTTON_POSITIVE);
		// The email page is opened and left with back before the host runs, then opened again, so
		// re-entering after an aborted visit still works.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.findViewById(R.id.register_email).performClick();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.run(1200);
		click(host, login, R.id.register_email);
		String[][] emails = { { "", "1", "请您输入正确手机号" }, { "13900000000", "", "您输入的验证码为空" }, { "13900000000", "x", "验证码错误" },
				{ "13900000000", null, "该手机号未注册" } };
		for (String[] c : emails) {
			type(login, R.id.entry_pnone_number, c[0]);
			// A null code in a row means the valid code from SessionState, so the last row passes
			// the code check and fails only on the unregistered phone.
			type(login, R.id.entry_identifying_code, c[1] == null ? SessionState.getInstance().getName() : c[1]);
			click(host, login, R.id.next_step);
			assertEquals(c[2], message());
			answer(host, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
