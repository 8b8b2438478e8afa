/*
 * Shared setup for the Robolectric tests of Platform. Each test gets a newly built
 * UnityPlayerActivity, a running SdkServer at the brasaria_server_url resource, and an initialised
 * Platform with empty message and Matrix records. Answers reach Platform as work posted to the
 * main looper, so tests never block on other threads. Instead they call waitFor to pump the looper
 * until a condition holds, or settle to pump it for a fixed time before checking that nothing
 * happened.
 */
package com.zalrovik.game.tank3D;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.server.SdkServer;

/** Starts the game's activity and the SDK's server stand-in, then calls Init as Unity does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
	protected ActivityController<UnityPlayerActivity> controller;
	protected UnityPlayerActivity activity;

	@Before
	public void startGame() throws Exception {
		// setup() takes the activity through create, start and resume, so the activity's SDK calls
		// have already run.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		// start returns early when the static server is already up, so one server serves all
		// tests.
		SdkServer.start(activity.getString(R.string.brasaria_server_url));
		// Nulled before Init, so that no earlier test's value is seen here.
		Brasaria_Entry_Model.getInstance().userInfo = null;
		Platform.Init(activity, activity);
		// Runs what Init posted before the records are cleared, so each test sees only its own
		// messages and calls.
		idle();
		UnityPlayer.sMessages.clear();
		Matrix.sRecords.clear();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, while the SDK's threads do their work. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of at least 10 ms each give roughly five seconds before failing.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not met in time");
	}

	/** Lets the SDK's threads finish, for a check that nothing happened. */
	protected static void settle() throws InterruptedException {
		// 50 rounds of about 10 ms each, roughly half a second. It never fails, so the caller's
		// assertion decides.
		for (int i = 0; i < 50; i++) {
			idle();
			Thread.sleep(10);
		}
	}
}
