/*
 * Raises the single-paper start screen's login prompt with showDialog(3) and answers yes. It then
 * checks the space screen's three tabs: a login form, a recharge view with the card button, and
 * CollectNewsAcitvity. AccountTest's message, answer and tab helpers are called through the class
 * name rather than by static import.
 */
package com.pelmedex.ibidu7082;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.pelmedex.stubs.AppHost;
import com.pelmedex.stubs.HostRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The single-paper build's login prompt (LoginListener) opens the reader's space (22, im=0): account, recharge, news. */
@RunWith(HostRunner.SinglePaper.class)
public class SinglePaperSpaceTest {

	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void start() {
		host.launch();
	}

	@Test
	public void loginPromptOpensSpaceWithAccountRechargeAndNewsTabs() {
		assertTrue(host.runUntil(SingleActivity.class, 20000));
		// Dialog id 3 is the login prompt, as the message check below confirms.
		host.current.showDialog(3);
		assertEquals("您还没有登录,是否现在登录?", AccountTest.message());
		AccountTest.answer(host, DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.runUntil(SpaceView.class, 10000));
		assertEquals(3, ((SpaceView) host.current).getTabHost().getTabWidget().getTabCount());
		LoginFirst login = (LoginFirst) AccountTest.tab(host, 0);
		assertTrue(login.findViewById(R.id.login_button).isShown());
		assertTrue(AccountTest.tab(host, 1).findViewById(R.id.bidu_card_button).isShown());
		assertTrue(AccountTest.tab(host, 2) instanceof CollectNewsAcitvity);
	}
}
