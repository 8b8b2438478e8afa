/*
 * Declares what a channel adapter must provide. Brasaria_Entry builds the subclass by reflection
 * through its public no-argument constructor and calls Init once. It then forwards login, pay,
 * account, share and role calls, and relays the activity's lifecycle once the adapter exists.
 */
package brasaria.android.channels;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

/**
 * A channel's adapter, loaded by the SDK by the names in Brasaria_Channels_Info and driven by
 * Brasaria_Entry.
 */
public abstract class Brasaria_Base_Charging {
	public abstract void Init();

	/**
	 * Called only after Analysis_ChargrInfo accepted the order, on the UI thread; Brasaria_Entry
	 * does not read the boolean it returns.
	 */
	public abstract boolean Pay();

	public abstract boolean Login();

	public abstract void Destroyed();

	public abstract void SwitchAccount();

	public abstract void Goto_UserCenter();

	public abstract void logout();

	/** Reads the channel's part of the order that the SDK's server created; false refuses it. */
	public abstract boolean Analysis_ChargrInfo(JSONObject data);

	/**
	 * Brasaria_Statics.GetEnableInterface builds the flags text in the shape an adapter can return
	 * here.
	 */
	public abstract String GetEnableInterface();

	public abstract void ShowFloatFrame();

	public abstract void CloseFloatFrame();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data);

	public abstract void onNewIntent(Intent intent);

	public abstract void onConfigurationChanged(Configuration newConfig);

	/**
	 * Brasaria_ExitGame calls this without passing its showExit flag and without reading the
	 * result.
	 */
	public abstract boolean Exit();

	public abstract void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl);

	public abstract void sendRoleInfo(int type, String serverid, String rolename, String roleid);
}
