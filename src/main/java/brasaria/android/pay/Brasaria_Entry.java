/*
 * Every game call goes through one shared instance. getInstance stores the calling activity for
 * the SDK, Brasaria_Init records the listener and builds the channel adapter by reflection, and
 * later calls are forwarded to that adapter. Pay differs: it fills the model and asks the server
 * for an order on a worker thread. Back on the UI thread, the adapter must accept the answer
 * before it pays. Login results come back later through Brasaria_Statics, not from these methods.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.tools.android.logs.Logs;

/**
 * The SDK's entry for the game: loads the channel that Brasaria_Channels_Info names and hands it
 * the game's calls and its activity's lifecycle.
 */
public class Brasaria_Entry {
	private static Brasaria_Entry sInstance;
	/**
	 * Null until Brasaria_Init succeeds; only the lifecycle methods check it, so the other
	 * forwarding methods need a successful init first.
	 */
	private Brasaria_Base_Charging mCharging;

	public static synchronized Brasaria_Entry getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new Brasaria_Entry();
		}
		// Runs on every call, so the stored activity is always the most recent caller;
		// UnityPlayerActivity calls this at each lifecycle step.
		Brasaria_Entry_Model.mActivity = activity;
		return sInstance;
	}

	public void Brasaria_Init(String gameType, String version, String serviceCode, Brasaria_CallBackListener listener) {
		// Stored before loading so that the adapter's Init can already report through
		// Brasaria_Statics.
		Brasaria_Statics.mCallBackListener = listener;
		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		try {
			// Joins package and class name, for example package a.b and class C give a.b.C. Any
			// failure, including a missing class or one that is not a Brasaria_Base_Charging,
			// reports InitFail(1) and leaves mCharging unchanged.
			mCharging = (Brasaria_Base_Charging) Class.forName(info.getPackageName() + "." + info.getClassName()).newInstance();
		} catch (Exception e) {
			Logs.e("info", "Brasaria_Init, channel not loaded, e == " + e);
			listener.Brasaria_InitFail(1);
			return;
		}
		mCharging.Init();
	}

	/** This device's id. */
	public String getServiceId() {
		return Settings.Secure.getString(Brasaria_Entry_Model.mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getChannelId() {
		// Read from a new Brasaria_Channels_Info on each call.
		return new Brasaria_Channels_Info().getChannelsVer();
	}

	public void Brasaria_Login() {
		mCharging.Login();
	}

	/** The channel signs in on its own screen, so the name and password are not used. */
	public void Brasaria_Login_SupportPreApi(String name, String password) {
		mCharging.Login();
	}

	public void Brasaria_Logout() {
		// The adapter logs out first. The game's answer depends only on whether a login check
		// stored a user, so logging out twice gives success, then LogoutFail(1).
		mCharging.logout();
		Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		if (model.userInfo != null) {
			model.userInfo = null;
			Brasaria_Statics.mCallBackListener.Brasaria_LogoutSuccess();
		} else {
			Brasaria_Statics.mCallBackListener.Brasaria_LogoutFail(1);
		}
	}

	/**
	 * Asks the SDK's server for an order on a background thread; its answer goes to the channel,
	 * which opens its pay screen.
	 */
	public void Brasaria_Pay(String itemId, String price, String priceType, String itemName, String count,
			String description, String url, String gmd, Brasaria_PaymentCallBack callBack, String ext1, String ext2) {
		final Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
		// A new ChargeInfo for each payment, so no field, such as an earlier order id, carries
		// over.
		model.mChargeInfo = new Brasaria_Entry_Model.ChargeInfo();
		model.mChargeInfo.mPropId = itemId;
		model.mChargeInfo.mCombinePrice = price;
		model.mChargeInfo.mPropName = itemName;
		model.mChargeInfo.mPropCount = count;
		// Brasaria_Statics reads this for every later payment result, including results the
		// adapter reports.
		Brasaria_Statics.mPaymentCallBack = callBack;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("itemId", itemId);
		params.put("price", price);
		params.put("priceType", priceType);
		params.put("itemName", itemName);
		params.put("count", count);
		params.put("description", description);
		params.put("url", url);
		params.put("gmd", gmd);
		params.put("ext1", ext1);
		params.put("ext2", ext2);
		// userId is sent only after a login check succeeded; otherwise the key is absent.
		if (model.userInfo != null) {
			params.put("userId", model.userInfo.getUserReturnJson().optString("userId"));
		}
		// These come from Brasaria_SetGameInfo and stay null until it has run; post sends null
		// values as empty strings.
		params.put("serverId", model.mGameInfo.getGameServerId());
		params.put("roleId", model.mGameInfo.getRoleId());
		params.put("roleName", model.mGameInfo.getRoleName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call stays off the UI thread; post returns null on any failure.
				final JSONObject answer = Brasaria_Statics.post("create_order", params);
				// The adapter and the game's callback are then run on the UI thread.
				Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A missing answer or a missing code gives -1, so a failed request never
						// counts as success.
						int code = answer == null ? -1 : answer.optInt("code", -1);
						if (code == 0) {
							model.mChargeInfo.mOrderId = answer.optString("orderId");
							if (mCharging.Analysis_ChargrInfo(answer)) {
								mCharging.Pay();
								return;
							}
						}
						// Code 0 here means the adapter refused the order, so it is reported as
						// -1; for example, server code 3 is passed on as 3 and a null answer as
						// -1.
						Brasaria_Statics.PaymentFail(code == 0 ? -1 : code);
					}
				});
			}
		}).start();
	}

	public void Brasaria_ExitGame(boolean showExit) {
		// The adapter decides how to exit; showExit is not passed on.
		mCharging.Exit();
	}

	public void Brasaria_SetGameInfo(int type, String serverName, String serverId, String roleName, String roleId,
			String roleLevel, String vipLevel) {
		// Writes in place on the model's shared GameInfo, which Brasaria_Pay reads for its server
		// and role parameters.
		Brasaria_Entry_Model.GameInfo info = Brasaria_Entry_Model.getInstance().mGameInfo;
		info.mServerName = serverName;
		info.mServerId = serverId;
		info.mRoleName = roleName;
		info.mRoleId = roleId;
		info.mRoleLv = roleLevel;
		info.mRoleVipLv = vipLevel;
		mCharging.sendRoleInfo(type, serverId, roleName, roleId);
	}

	public void Brasaria_GoCenter() {
		mCharging.Goto_UserCenter();
	}

	public void Brasaria_GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl) {
		mCharging.GoSnsShare(thirdType, shareTitle, shareContent, shareLocalImgPath, shareNetUrl);
	}

	// The activity's lifecycle; it starts before the game's scripts call Brasaria_Init, so a call
	// before the channel is loaded is skipped.
	public void onStart() {
		if (mCharging != null) {
			mCharging.onStart();
		}
	}

	public void onRestart() {
		if (mCharging != null) {
			mCharging.onRestart();
		}
	}

	public void onResume() {
		if (mCharging != null) {
			mCharging.onResume();
		}
	}

	public void onPause() {
		if (mCharging != null) {
			mCharging.onPause();
		}
	}

	public void onStop() {
		if (mCharging != null) {
			mCharging.onStop();
		}
	}

	public void onNewIntent(Intent intent) {
		if (mCharging != null) {
			mCharging.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCharging != null) {
			mCharging.onActivityResultBrasariaPay(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		if (mCharging != null) {
			mCharging.Destroyed();
		}
	}
}
