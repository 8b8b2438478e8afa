/*
 * Drives Platform's sign-in, pay, account switch and log-out end to end against the Matrix stub
 * and SdkServer. Each test checks three things: what reaches the game through
 * UnityPlayer.sMessages, Platform's static fields, and the intent that would open the 360 pay
 * screen. Matrix answers are steered per function code with setAnswer (257 sign-in, 258 switch,
 * 1025 pay), and each one is used up by the next call of that code. The logIn and pay helpers
 * leave a clean slate, so that later checks see only the call under test.
 */
package com.zalrovik.game.tank3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.server.SdkServer;

public class PlatformLoginPayTest extends PlatformTestBase {
	private void logIn() throws Exception {
		Platform.LogInQuick("");
		// A full sign-in ends with two messages, "3" then "57". Waiting for both before clearing
		// keeps them out of the next assertion.
		waitFor(() -> UnityPlayer.sMessages.size() == 2);
		UnityPlayer.sMessages.clear();
		// Clears the sign-in screen's intent so that pay's getNextStartedActivity cannot return it
		// in place of the pay screen.
		shadowOf(activity).clearNextStartedActivities();
	}

	/**
	 * Returns the intent that would open the pay screen, or null when Platform opened none.
	 */
	private Intent pay(String price, String count) throws Exception {
		Platform.s_ItemID = "gold";
		Platform.s_ItemName = "Gold";
		Platform.s_Price = price;
		Platform.s_DiamondsCount = count;
		// Cleared so that a caller can check whether this pay reached invokeActivity:1025.
		Matrix.sRecords.clear();
		Platform.Pay("");
		// settle rather than waitFor, because some cases open no screen and there would be nothing
		// to wait for.
		settle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void logInQuickThenPayCarriesTheServersUserAndOrder() throws Exception {
		Platform.LogInQuick("");
		waitFor(() -> UnityPlayer.sMessages.size() == 2);
		assertEquals(Arrays.asList("3", "57"), UnityPlayer.sMessages);
		assertEquals(1, Platform.s_LogInResult);
		// SdkServer numbers users from 100001 upward, so the id it returns is all digits.
		assertTrue(Platform.s_LogInID.matches("\\d+"));
		assertFalse(Brasaria_Statics.IsExecute);
		shadowOf(activity).clearNextStartedActivities();

		Platform.s_OrderID = "before";
		Intent unpaid = pay("6.99", "5");
		// The user id in the intent is the server's 360 account id, "360" plus the user number.
		assertEquals("360" + Platform.s_LogInID, unpaid.getStringExtra("qihoo_user_id"));
		// "6.99" becomes "6", so the fraction is dropped rather than rounded up to 7.
		assertEquals("6", unpaid.getStringExtra("amount"));
		// A count of 5 is put before the item name. A count of 1 gives the bare name (see below).
		assertEquals("5Gold", unpaid.getStringExtra("product_name"));
		// The default 1025 answer is unpaid, so the order id is left as it was.
		assertEquals("before", Platform.s_OrderID);

		Matrix.setAnswer(1025, "{\"error_code\":0}");
		Intent paid = pay("6.99", "1");
		assertEquals("Gold", paid.getStringExtra("product_name"));
		// Only a paid answer (error_code 0) stores the server's order id, numbered "TK" plus eight
		// digits.
		assertTrue(Platform.s_OrderID.startsWith("TK"));
		assertEquals(Platform.s_OrderID, paid.getStringExtra("app_order_id"));

		Platform.s_OrderID = "before";
		// A null pay answer also leaves the order id unchanged.
		Matrix.setAnswer(1025, null);
		pay("6.99", "1");
		assertEquals("before", Platform.s_OrderID);
	}

	@Test
	public void logInWithNameAndPasswordSignsInThroughTheChannel() throws Exception {
		Platform.LogIn("name", "password");
		// 100 is set straight away, before the posted answer runs; it becomes 1 once sign-in
		// completes.
		assertEquals(100, Platform.s_LogInResult);
		waitFor(() -> UnityPlayer.sMessages.size() == 2);
		assertEquals(Arrays.asList("3", "57"), UnityPlayer.sMessages);
		assertEquals(1, Platform.s_LogInResult);
	}

	@Test
	public void payRefusedByTheServerOrWithABadCountOpensNoPayScreen() throws Exception {
		logIn();
		// SdkServer refuses a non-numeric price, so the 360 pay screen is never invoked.
		assertNull(pay("free", "1"));
		assertFalse(Matrix.sRecords.contains("invokeActivity:1025"));

		// A numeric price with a non-numeric count opens no screen and shows the pay-fail toast.
		assertNull(pay("6", "five"));
		assertEquals(activity.getString(R.string.brasaria_pay_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedSignInOrCheckGivesLoginFail() throws Exception {
		Matrix.setAnswer(257, "{\"errno\":-1}");
		Platform.LogInQuick("");
		idle();
		// A refused 360 sign-in still sends "3", but "57" never follows, and the result becomes 2.
		assertEquals(Arrays.asList("3"), UnityPlayer.sMessages);
		assertEquals(2, Platform.s_LogInResult);

		// Reset first, so that the wait below cannot pass on the 2 left by the refused sign-in.
		Platform.s_LogInResult = 0;
		Brasaria_Statics.mHashMap_Login = new HashMap<String, String>();
		Brasaria_Statics.mHashMap_Login.put("accessToken", "token");
		Brasaria_Statics.loginCheck("9999");
		// With a non-empty token in place, SdkServer refuses this check, and the result becomes 2
		// again.
		waitFor(() -> Platform.s_LogInResult == 2);

		// With the server down, a failed request also ends in 2.
		SdkServer.stop();
		try {
			Platform.LogInQuick("");
			waitFor(() -> Platform.s_LogInResult == 2);
		} finally {
			// The server is static and shared, so it must be restarted for the tests that follow.
			SdkServer.start(activity.getString(R.string.brasaria_server_url));
		}
		assertFalse(Brasaria_Statics.IsExecute);
	}

	@Test
	public void switchAskedBy360SendsTwelveOnlyWhenItSucceeds() throws Exception {
		logIn();
		String token = Platform.s_LogInToken;
		String id = Platform.s_LogInID;
		Matrix.requestSwitchAccount();
		waitFor(() -> UnityPlayer.sMessages.contains("12"));
		// The switch answer carries a fresh access token. SdkServer registers a new account for
		// it, so both token and id change.
		assertNotEquals(token, Platform.s_LogInToken);
		assertNotEquals(id, Platform.s_LogInID);

		UnityPlayer.sMessages.clear();
		Matrix.setAnswer(258, "{\"errno\":-1}");
		Matrix.requestSwitchAccount();
		settle();
		// A refused switch sends nothing at all. settle gives any late message time to appear
		// before the check.
		assertTrue(UnityPlayer.sMessages.isEmpty());
	}

	@Test
	public void logOutSendsFiveAfterALoginAndSixWithout() throws Exception {
		logIn();
		Platform.LogOut("");
		idle();
		Platform.LogOut("");
		idle();
		// The first log-out follows a sign-in and sends "5". The second finds none and sends "6".
		assertEquals(Arrays.asList("5", "6"), UnityPlayer.sMessages);
	}
}
