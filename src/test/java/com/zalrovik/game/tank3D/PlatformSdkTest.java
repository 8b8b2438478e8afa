/*
 * Checks Platform's calls into the 360 SDK that need no sign-in. These are Init, Exit,
 * SetGameInfo's statistics events, Brasaria_Entry's share and the forwarding of activity lifecycle
 * events. Each is judged only by what Matrix.sRecords and UnityPlayer.sMessages hold afterwards.
 */
package com.zalrovik.game.tank3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;

import brasaria.android.pay.Brasaria_Entry;

public class PlatformSdkTest extends PlatformTestBase {
	@Test
	public void initLoadsAndInitialisesThe360Channel() throws Exception {
		Matrix.sRecords.clear();
		// Records are cleared and the service code nulled, so this second Init must set both
		// again. It records setActivity alone.
		Platform.s_ServiceCode = null;
		Platform.Init(activity, activity);
		assertEquals(Arrays.asList("setActivity"), Matrix.sRecords);
		assertEquals(activity.getString(R.string.brasaria_service_code), Platform.s_ServiceCode);
		assertEquals("10056.025", Platform.s_ChannelId);
		// No assertion follows: UserCenter passes as long as it does not throw.
		Platform.UserCenter("");
	}

	@Test
	public void exitSendsExitServerAndSevenOnlyWhenThePlayerQuits() throws Exception {
		Platform.Exit("");
		// The default quit answer, "which" 2, sends exitServer with level 0, sets the kill tag and
		// sends "7".
		waitFor(() -> Matrix.sRecords.contains("statEventInfo:exitServer:0"));
		assertTrue(Matrix.sRecords.contains("setKillAppTag:true"));
		assertEquals(Arrays.asList("7"), UnityPlayer.sMessages);

		UnityPlayer.sMessages.clear();
		// A "which" of 1 sends nothing. settle waits long enough to show no "7" arrives.
		Matrix.setAnswer(2050, "{\"which\":1}");
		Platform.Exit("");
		settle();
		assertTrue(UnityPlayer.sMessages.isEmpty());

		// An answer that cannot be parsed still ends in "7".
		Matrix.setAnswer(2050, "not json");
		Platform.Exit("");
		idle();
		assertEquals(Arrays.asList("7"), UnityPlayer.sMessages);
	}

	@Test
	public void setGameInfoSendsRoleEventsByType() throws Exception {
		Platform.s_RoleLvel = "12";
		// Type "2" sends both enterServer and levelUp with the role level 12.
		Platform.SetGameInfo("2");
		waitFor(() -> Matrix.sRecords.contains("statEventInfo:enterServer:12")
				&& Matrix.sRecords.contains("statEventInfo:levelUp:12"));

		Platform.s_RoleLvel = "twelve";
		// A non-numeric level is sent as 0. The total of 3 shows that type "1" sends createRole
		// alone.
		Platform.SetGameInfo("1");
		waitFor(() -> Matrix.sRecords.contains("statEventInfo:createRole:0"));
		assertEquals(3, Matrix.sRecords.size());
	}

	@Test
	public void shareOpensThe360ShareOnlyForTypeTwo() {
		// Share type 1 opens no activity; only type 2 opens the 360 share screen.
		Brasaria_Entry.getInstance(activity).Brasaria_GoSnsShare(1, "title", "desc", null, "");
		assertNull(shadowOf(activity).getNextStartedActivity());
		Brasaria_Entry.getInstance(activity).Brasaria_GoSnsShare(2, "title", "desc", null, "");
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(2069, share.getIntExtra("function_code", 0));
		assertEquals("title", share.getStringExtra("share_title"));
		// share_pic comes out as an empty string here.
		assertEquals("", share.getStringExtra("share_pic"));
	}

	@Test
	public void activityLifecycleReachesThe360Sdk() {
		// Drives the full lifecycle so that each callback is forwarded to Matrix. containsAll
		// checks presence, not order.
		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		shadowOf(activity).callOnActivityResult(7, 0, null);
		controller.pause().stop().destroy();
		assertTrue(Matrix.sRecords.containsAll(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop",
				"onNewIntent", "onActivityResult:7", "destroy")));
	}
}
