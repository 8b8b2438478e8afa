/*
 * Exercises the game-facing Platform calls against Robolectric shadows, using the activity and
 * idle helper from PlatformTestBase. It covers alarms and their notification, the running-app list
 * and ban check, the network type with the reconnect and update dialogs, and the service-code and
 * question-page lookups. Messages bound for the game land in UnityPlayer.sMessages, and these
 * tests pin down their values.
 */
package com.zalrovik.game.tank3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class PlatformDeviceTest extends PlatformTestBase {
	/**
	 * Clicks a button on the newest dialog, then idles so the click's effects land before the next
	 * check.
	 */
	private static void click(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	private void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no active network; for example, -1 makes getActiveNetworkInfo
		// return null.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private ActivityManager activityManager() {
		return (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Builds a process entry with only its name set.
	 */
	private static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		return info;
	}

	@Test
	public void alarmPostsTheTextUnlessTheGameIsInFront() throws Exception {
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = System.currentTimeMillis();
		// The delay is given in milliseconds as text; 60000 puts the trigger at least one minute
		// past now.
		Platform.SetAlarm("60000", "fuel is full");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= now + 60000);

		// Firing while the game is not the top task posts a notification whose tap opens
		// UnityPlayerActivity.
		alarm.operation.send();
		idle();
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("fuel is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(UnityPlayerActivity.class.getName(), open.getComponent().getClassName());

		nm.cancelAll();
		// With UnityPlayerActivity as the top task, the same alarm posts nothing.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(activity, UnityPlayerActivity.class);
		shadowOf(activityManager()).setTasks(Arrays.asList(top));
		alarm.operation.send();
		idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		Platform.StopAlarm("");
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}

	@Test
	public void runningAppsAndBanList() {
		shadowOf(activityManager()).setProcesses(Arrays.asList(process("a"), process("b")));
		// The two process names come back joined by |.
		assertEquals("a|b", Platform.GetRunningAppinfo(""));

		// No listed name is running, so no dialog appears.
		Platform.InitBanList("zz|yy");
		Platform.CheckBanApp("");
		idle();
		assertNull(ShadowAlertDialog.getLatestDialog());

		// The entry " b " still matches process b, so spaces around an entry do not stop a match;
		// accepting the dialog sends 7.
		Platform.InitBanList("zz| b |");
		Platform.CheckBanApp("");
		idle();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("7"), UnityPlayer.sMessages);
	}

	@Test
	public void networkTypeAndTheDialogsButtons() {
		// Mobile maps to 1, wifi to 2 and no network to -1.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		assertEquals(1, Platform.getAPNType(activity));
		setNetwork(-1);
		assertEquals(-1, Platform.getAPNType(activity));

		// The reconnect dialog sends 9 from its positive button and 10 from its negative one.
		Platform.ReInitConnect("");
		idle();
		click(DialogInterface.BUTTON_POSITIVE);
		Platform.ReInitConnect("");
		idle();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("9", "10"), UnityPlayer.sMessages);

		UnityPlayer.sMessages.clear();
		setNetwork(ConnectivityManager.TYPE_WIFI);
		assertEquals(2, Platform.getAPNType(activity));
		// On wifi the update dialog's positive button sends 11 at once, here with the second
		// argument padded by spaces.
		Platform.OpenUpdateUrl("update", " 1 ", "on mobile");
		idle();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("11"), UnityPlayer.sMessages);

		// On mobile the first positive click sends nothing and opens a second dialog; only that
		// dialog's positive click sends 11.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		Platform.OpenUpdateUrl("update", "1", "on mobile");
		idle();
		AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, UnityPlayer.sMessages.size());
		assertTrue(forced != ShadowAlertDialog.getLatestDialog());
		click(DialogInterface.BUTTON_POSITIVE);

		// With 0 and an empty third text, one positive click sends 11, the third in the list.
		Platform.OpenUpdateUrl("update", "0", "");
		idle();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("11", "11", "11"), UnityPlayer.sMessages);
	}

	@Test
	public void serviceCodeAndServiceQuestionPage() {
		// Both values are compared with the app's own string resources, the same names that
		// Brasaria_ServiceCode_Entry and Brasaria_OpService_Entry read.
		assertEquals(activity.getString(R.string.brasaria_service_code), Platform.getServiceCode(""));
		Platform.EnterServiceQuestion("");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.brasaria_service_question_url)), page.getData());
	}
}
