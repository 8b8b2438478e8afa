/*
 * Runs one session through the Platform calls in the order a game would, printing what each step
 * yields. It logs in quickly until two Unity messages arrive, sets role data until Matrix has two
 * records, and pays until the pay screen's record appears. Then come an alarm, the running apps,
 * the network type, logout, and exit, waited on until message 7 arrives.
 */
package com.zalrovik.game.tank3D;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

/**
 * The README's start: the game's scripts' part, after the Application and UnityPlayerActivity
 * have started and Init has run (PlatformTestBase). Prints what Unity receives.
 */
public class PlatformExample extends PlatformTestBase {
	@Test
	public void play() throws Exception {
		System.out.println("Init: service code " + Platform.s_ServiceCode + ", channel " + Platform.s_ChannelId);
		Platform.LogInQuick("");
		// Login finishes on another thread, so the test waits for the two messages instead of
		// checking at once.
		waitFor(() -> UnityPlayer.sMessages.size() == 2);
		System.out.println("LogInQuick: result " + Platform.s_LogInResult + ", user " + Platform.s_LogInID);

		Platform.s_ServerID = "3";
		Platform.s_ServerName = "S3";
		Platform.s_RoleID = "r1";
		Platform.s_RoleName = "Tanker";
		Platform.s_RoleLvel = "12";
		// Cleared so the count of two covers only the records from SetGameInfo.
		Matrix.sRecords.clear();
		Platform.SetGameInfo("2");
		waitFor(() -> Matrix.sRecords.size() == 2);
		System.out.println("SetGameInfo: 360 events " + Matrix.sRecords);

		Platform.s_ItemID = "gold60";
		Platform.s_ItemName = "Gold";
		Platform.s_Price = "6";
		Platform.s_DiamondsCount = "60";
		// Cleared so the next started activity read below is the pay screen.
		shadowOf(activity).clearNextStartedActivities();
		Platform.Pay("");
		// Waits for the invokeActivity record, then reads the order id from the started screen's
		// extras.
		waitFor(() -> Matrix.sRecords.contains("invokeActivity:1025"));
		System.out.println("Pay: 360 pay screen for order " + shadowOf(activity).getNextStartedActivity().getStringExtra("app_order_id")
				+ ", answered unpaid by the 360 stand-in");

		Platform.SetAlarm("60000", "Your tank is fuelled, back to the battle!");
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Fires the alarm at once instead of waiting the minute.
		shadowOf(am).getNextScheduledAlarm().operation.send();
		idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		System.out.println("SetAlarm: notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");

		System.out.println("GetRunningAppinfo: " + Platform.GetRunningAppinfo(""));
		System.out.println("getAPNType: " + Platform.getAPNType(activity));
		Platform.LogOut("");
		idle();
		Platform.Exit("");
		waitFor(() -> UnityPlayer.sMessages.contains("7"));
	}
}
