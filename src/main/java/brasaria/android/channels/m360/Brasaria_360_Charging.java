/*
 * Bridges the game's common charging interface to the 360 Matrix SDK. Most operations pack their
 * options into an Intent aimed at the SDK's ContainerActivity and start it with
 * Matrix.invokeActivity. The SDK answers through IDispatcherCallback fields, which parse its JSON
 * reply and report the outcome to Brasaria_Statics. Init must run first, because it registers the
 * activity with the SDK and seeds the role fields used for event reporting. Analysis_ChargrInfo
 * stores the notify URL and sendRoleInfo caches role data; Pay and the exit-server event on quit
 * read both later.
 */
package brasaria.android.channels.m360;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;

/**
 * Adapts the base charging interface to the 360 Matrix SDK. It forwards lifecycle calls, login,
 * account switch, payment, quit, share and role events, and maps SDK replies to Brasaria callbacks.
 */
public class Brasaria_360_Charging extends Brasaria_Base_Charging {
	/**
	 * Access_Token is filled by the login and switch callbacks. The 360 user id and name are
	 * re-read from the user return JSON on each Pay, and serve as fallbacks when the game has no
	 * role id or name. Notify_Url comes from Analysis_ChargrInfo and stays null until that
	 * succeeds.
	 */
	private String Access_Token = null,UserID_360 = null,UserName_360 = null,Notify_Url = null;
	/**
	 * Sent unchanged as EXCHANGE_RATE in every pay request; nothing in this class changes it.
	 */
	private int Rate_360 = 10; 
	/**
	 * Role cache written by Init with placeholders and by sendRoleInfo with real values, then
	 * reused by sendExitServerLogs when the player quits.
	 */
	private String DefaultMsg,RoleId,RoleName,ServerName;
	private int RoleLevel,ServerId,VipLevel;

	@Override
	public void Init() {
		// Registration with Matrix is posted to the UI thread. Init success is reported right
		// after it, without waiting for the SDK's own init callback. The field defaults below are
		// set on the caller's thread and may be in place before the runnable runs.
		Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Matrix.setActivity(Brasaria_Entry_Model.mActivity,mInitSDKCallback,false);
				Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
			}
		});
		// Every string field starts as the m360_default_msg resource and every number as 0, so an
		// exit event sent before sendRoleInfo still carries values.
		DefaultMsg = Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "m360_default_msg");
		RoleId = DefaultMsg;
		RoleName = DefaultMsg;
		ServerName = DefaultMsg;
		ServerId = 0;
		RoleLevel = 0;
		VipLevel = 0;
	}

	@Override
	public boolean Pay() {
		try {
			// getString throws when id or name is missing, which lands in the catch below as a
			// toast and failure code 100. The same path catches a non-numeric price or prop count
			// thrown from getPayIntent.
			UserID_360 = Brasaria_Entry_Model.getInstance().userInfo.getUserReturnJson().getString("id");
			UserName_360 = Brasaria_Entry_Model.getInstance().userInfo.getUserReturnJson().getString("name");
			Logs.i("info", "360 Access_Token == "+Access_Token+", UserID_360 == "+UserID_360+", UserName_360 == "+UserName_360);
			Intent intent = getPayIntent(Brasaria_Statics.IsLANDSCAPE());
			intent.putExtra("function_code", 1025);
			intent.putExtra("ui_background_pictrue", "");
			Matrix.invokeActivity(Brasaria_Entry_Model.mActivity, intent, mPayCallback);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "360 pay, e == "+e);
			Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail"), Toast.LENGTH_SHORT);
			Brasaria_Statics.PaymentFail(100);
		}
		// Returns true even when the request failed; the outcome is reported only through
		// Brasaria_Statics.
		return true;
	}

	@Override
	public boolean Login() {
		doLogin();
		return true;
	}

	@Override
	public void Destroyed() {
		Matrix.destroy(Brasaria_Entry_Model.mActivity);
		Logs.i("info", "360 Destroyed");
	}

	@Override
	public void SwitchAccount() {
		// Same shape as the login bundle in doLogin; only the function code differs (258 instead
		// of 257), and the reply goes to mSwitchAccountCallback.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", Brasaria_Statics.IsLANDSCAPE());
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 258);
		Intent intent = new Intent(Brasaria_Entry_Model.mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(Brasaria_Entry_Model.mActivity, intent, mSwitchAccountCallback);
	}

	@Override
	public void Goto_UserCenter() {

	}

	@Override
	public void logout() {
	}

	@Override
	public boolean Analysis_ChargrInfo(JSONObject data) {
		boolean ret = false;
		try {
			// A missing key throws, which leaves Notify_Url at its previous value and returns
			// false. On success the URL is sent as notify_uri in the next pay request.
			Notify_Url = data.getString("360_notify_url");
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("info", "360 Analysis_ChargrInfo, e == "+e);
		}
		return ret;
	}

	@Override
	public String GetEnableInterface() {
		return Brasaria_Statics.GetEnableInterface(false,true,false);
	}

	@Override
	public void ShowFloatFrame() {
	}

	@Override
	public void CloseFloatFrame() {
	}

	@Override
	public void onStart() {
		// Each lifecycle hook passes the entry activity to the matching Matrix method, so the host
		// activity must call these for the SDK to follow its state.
		Matrix.onStart(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onResume() {
		Matrix.onResume(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onPause() {
		Matrix.onPause(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onStop() {
		Matrix.onStop(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onRestart() {
		Matrix.onRestart(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onActivityResultBrasariaPay(int requestCode, int resultCode,
			Intent data) {
		// Hands activity results back to the SDK so screens it started through the host activity
		// can complete.
		Matrix.onActivityResult(Brasaria_Entry_Model.mActivity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Matrix.onNewIntent(Brasaria_Entry_Model.mActivity, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public boolean Exit() {
		// The reply arrives in mQuitCallback, which decides whether the game actually exits.
		Intent intent = getQuitIntent(Brasaria_Statics.IsLANDSCAPE());
		Matrix.invokeActivity(Brasaria_Entry_Model.mActivity, intent, mQuitCallback);
		return true;
	}
	@Override
	public void GoSnsShare(int thirdType,  String shareTitle, String shareContent,String shareLocalImgPath, String shareNetUrl) {
		// Only share type 2 opens the SDK share screen; any other type does nothing, and the share
		// result is only logged.
		if (thirdType == 2) {
			final Intent intent = getShareIntent(shareTitle, shareContent, shareLocalImgPath, Brasaria_Statics.IsLANDSCAPE());
			Matrix.invokeActivity(Brasaria_Entry_Model.mActivity, intent, new IDispatcherCallback() {
				@Override
				public void onFinished(String data) {
					if (data != null) {
						Logs.i("info", "360 socialShare data = " + data);
					}
				}
			});  
		}
	}
	
	@Override
	public void sendRoleInfo(int type, String serverid,String rolename, String roleid) {
		Logs.i("info", "360 sendRoleInfo serverid ="+ serverid + " rolename=" + rolename + " roleid="+ roleid);
		try {
			// Levels and server id arrive as strings. Each is kept only when it is non-empty and
			// passes isNumeric, otherwise it becomes 0, so a role level of "15" is reported as 15.
			String rLevel = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleLv();
			String vLevel = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleVipLv();
			ServerName = Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerName();
			RoleName = rolename;
			RoleId = roleid;
			if (!Brasaria_Statics.IsNull(rLevel) && Brasaria_Statics.isNumeric(rLevel)) {
				RoleLevel = Integer.valueOf(rLevel);
			}else {
				RoleLevel = 0;
			}
			if (!Brasaria_Statics.IsNull(serverid) && Brasaria_Statics.isNumeric(serverid)) {
				ServerId = Integer.valueOf(serverid);
			}else {
				ServerId = 0;
			}
			if (!Brasaria_Statics.IsNull(vLevel) && Brasaria_Statics.isNumeric(vLevel)) {
				VipLevel = Integer.valueOf(vLevel);
			}else {
				VipLevel = 0;
			}
			// Type 2 posts enterServer followed by levelUp with the same data; every other type
			// posts createRole.
			if (type == 2) {
				//角色登陆事件，游戏开始时进行
				sendRoleLogs("enterServer",RoleId,RoleName,RoleLevel,ServerId,ServerName,VipLevel);
				//角色升级事件
				sendRoleLogs("levelUp",RoleId,RoleName,RoleLevel,ServerId,ServerName,VipLevel);
			}else {
				//创建角色事件
				sendRoleLogs("createRole",RoleId,RoleName,RoleLevel,ServerId,ServerName,VipLevel);
			}
		} catch (Exception e) {
			// Failures are only logged, and any fields assigned before the failing step keep their
			// new values.
			Logs.i("info", "360 "+" Exception " + " = " + e);
		}
	}
	
	/**
	 * 向360 SDK上报角色事件（type为事件类型），无实际值的数字参数传 0
	 * */
	private void sendRoleLogs(final String type,final String roleId,final String roleName,final int roleLevel,final int serverId,final String serverName,final int vipLevel) {
		// Each event is sent from its own new thread, so the call returns at once. Two events
		// posted back to back, such as enterServer and levelUp, are not guaranteed to reach the
		// SDK in that order.
		new Thread(new Runnable() {
			public void run() {
				HashMap<String,Object> eventParams = new HashMap<String, Object>();
				eventParams.put("type", type);
				eventParams.put("zoneid", serverId);//区服id
				eventParams.put("zonename", serverName);//区服名称
				eventParams.put("roleid", roleId);//角色id
				eventParams.put("rolename", roleName);//角色名称
				eventParams.put("professionid", 0);//角色职业id
				eventParams.put("profession", DefaultMsg);//角色职业名称
				eventParams.put("gender", DefaultMsg);//角色性别
				eventParams.put("rolelevel", roleLevel);//角色等级
				eventParams.put("power", 0);
				eventParams.put("vip", vipLevel);//Vip等级
				eventParams.put("partyid", 0);//角色所属公会ID
				eventParams.put("partyname", DefaultMsg); //角色所属公会名称
				eventParams.put("partyroleid", 0);//角色在公会的身份ID
				eventParams.put("partyrolename", DefaultMsg);//角色在公会的身份名称
				eventParams.put("friendlist", DefaultMsg);//角色的游戏好友
				Logs.i("info", "360 "+" sendRoleLogs "+" type ="+type+",eventParams= "+eventParams.toString());
				Matrix.statEventInfo(Brasaria_Entry_Model.mActivity, eventParams);
			}
		}).start();
	}

	/**
	 * The SDK calls this with a function code: 258 opens the account-switch screen through
	 * SwitchAccount, 2091 is only logged, and other codes are ignored. It is handed to
	 * Matrix.setActivity in Init, and as a field it already exists by then.
	 */
	protected CPCallBackMgr.MatrixCallBack mInitSDKCallback = new CPCallBackMgr.MatrixCallBack() {
		@Override
		public void execute(Context context, int functionCode,String functionParams) {
			switch (functionCode) {
			case 258:
				SwitchAccount();
				break;
			case 2091:
				Logs.i("info", "360 init success!");
				break;
			}
		}
	};
	
	/**
	 * Opens the SDK login screen with function code 257, matching the current orientation; the
	 * reply is handled by mLoginCallback.
	 */
	private void doLogin() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", Brasaria_Statics.IsLANDSCAPE());
		bundle.putString("ui_background_pictrue", "");
		bundle.putInt("function_code", 257);
		Intent intent = new Intent(Brasaria_Entry_Model.mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(Brasaria_Entry_Model.mActivity, intent, mLoginCallback);
	}
	
	/**
	 * Reads the role cache, so if sendRoleInfo never ran, the event carries the placeholders set
	 * in Init.
	 */
	private void sendExitServerLogs(){
		try {
			//退出服务器
			sendRoleLogs("exitServer",RoleId,RoleName,RoleLevel,ServerId,ServerName,VipLevel);
		} catch (Exception e) {
			Logs.i("info", "360 "+" sendExitServerLogs "+" Exception " + " = " + e);
		}
	}
	
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Logs.i("info", "360 mLoginCallback, data == "+data);
			if (!Brasaria_Statics.IsNull(data)) {
				try {
					JSONObject jsonRes = new JSONObject(data);
					// optInt returns 0 when errno is absent, so a reply without errno takes the
					// success branch and then depends on data.access_token.
					final int errno = jsonRes.optInt("errno");
					// errno==0 代表成功
					if (errno == 0) {
						// getJSONObject throws if data is missing, and the catch turns that into
						// LoginFail(10).
						final JSONObject jdata = jsonRes.getJSONObject("data");
						Access_Token = jdata.optString("access_token");
						Logs.i("info", "360, token == " + Access_Token);
						// With a token, it is stored as accessToken in a fresh login map, the
						// loading dialog is shown and the server check starts with "0174"; an
						// empty token fails with 10.
						if (!Brasaria_Statics.IsNull(Access_Token)) {
							Brasaria_Statics.mHashMap_Login = new HashMap<>();
							Brasaria_Statics.mHashMap_Login.put("accessToken", Access_Token);
							Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,Brasaria_Entry_Model.mActivity.getString(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity,"brasaria_net_logincheck_loading", "string")), false);
							Brasaria_Statics.loginCheck("0174");
						}else{
							Brasaria_Statics.LoginFail(10);
						}
					}else if (errno == -1) {
						Brasaria_Statics.LoginFail(11);
					}else{
						Brasaria_Statics.LoginFail(10);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Logs.e("info", "360 mLoginCallback, e1 == "+e1);
					Brasaria_Statics.LoginFail(10);
				}
			}else {
				Brasaria_Statics.LoginFail(10);
			}
		}
	};
	
	/**
	 * Mirrors mLoginCallback but finishes with switchloginCheck. Every failure path, including
	 * errno -1, goes to SwitchingLoginFail instead of a numbered LoginFail.
	 */
	private IDispatcherCallback mSwitchAccountCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Logs.i("info", "360 mSwitchAccountCallback, data == "+data);
			if (!Brasaria_Statics.IsNull(data)) {
				try {
					JSONObject jsonRes = new JSONObject(data);
					final int errno = jsonRes.optInt("errno");
					// errno==0 代表成功
					if (errno == 0) {
						final JSONObject jdata = jsonRes.getJSONObject("data");
						Access_Token = jdata.optString("access_token");
						Logs.i("info", "360, token == " + Access_Token);
						if (!Brasaria_Statics.IsNull(Access_Token)) {
							Brasaria_Statics.mHashMap_Login = new HashMap<>();
							Brasaria_Statics.mHashMap_Login.put("accessToken", Access_Token);
							Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity,Brasaria_Entry_Model.mActivity.getString(Brasaria_GetResId.GetId(Brasaria_Entry_Model.mActivity,"brasaria_net_logincheck_loading", "string")), false);
							Brasaria_Statics.switchloginCheck("0174");
						}else{
							SwitchingLoginFail();
						}
					}else{
						SwitchingLoginFail();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					Logs.e("info", "360 mSwitchAccountCallback, e1 == "+e1);
					SwitchingLoginFail();
				}
			}else {
				SwitchingLoginFail();
			}
		}
	};
	
	private IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			Logs.i("info", "360 mPayCallback, data == "+data);
			try {
				JSONObject json = new JSONObject(data);
				// error_code maps to Brasaria outcomes: -2 to PaymentOrderSuccess, 0 to
				// PaymentSuccess, -1 to failure 103, 1 to 102, and 4009911 or 4010201 to a token
				// toast plus 102. Anything else, including a reply that fails to parse, gives -4.
				// A missing error_code reads as 0 and counts as success.
				int errorCode = json.optInt("error_code");
				switch (errorCode) {
				case -2:
					Brasaria_Statics.PaymentOrderSuccess();
					break;
				case -1:
					Brasaria_Statics.PaymentFail(103);  
					break;
				case 0:
					Brasaria_Statics.PaymentSuccess();
					break;
				case 1:
					Brasaria_Statics.PaymentFail(102);
					break;
				case 4009911:
				case 4010201:
					Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail_token_360"),Toast.LENGTH_SHORT);
					Brasaria_Statics.PaymentFail(102);
					break;
				default:
					Brasaria_Statics.PaymentFail(-4);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e("info", "360 mPayCallback, e == "+e);
				Brasaria_Statics.PaymentFail(-4);
			}
		}
	};
	
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(final String data) {
			// The SDK reply is handled on the UI thread and dropped if the activity is already
			// finishing.
			Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Logs.i("info", "360 mQuitCallback, data is " + data);
					if (Brasaria_Entry_Model.mActivity.isFinishing())
						return;
					if (data != null) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							// A missing which yields -1 and, like 1, matches no exiting branch, so
							// the game keeps running; only 2 exits.
							int which = jsonObject.optInt("which", -1);
							Logs.i("info", "360 mQuitCallback, which is " + which);
							switch (which) {
							case 1:
								break;
							case 2:
								// The kill tag is set and the exit-server event posted before
								// exitGame. sendRoleLogs runs on its own thread, so that event may
								// still be in flight when exitGame runs.
								Matrix.setKillAppTag(true);
								sendExitServerLogs();
								Brasaria_Statics.exitGame();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logs.e("info", "360 mQuitCallback, e == "+e);
							// Unparsable or null data exits the game directly, without the kill
							// tag or the exit-server event.
							Brasaria_Statics.exitGame();
						}
					} else {
						Brasaria_Statics.exitGame();
					}
				}
			});
		}
	};
	

	
	private Intent getPayIntent(boolean isLandScape) {

		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("qihoo_user_id", UserID_360);
		// The combined price is truncated to whole units, so "12.9" is sent as "12"; a non-numeric
		// price throws back into Pay.
		bundle.putString("amount",String.valueOf((int) (Double.parseDouble(Brasaria_Entry_Model.getInstance().mChargeInfo.getCombinePrice()))));
		String unit   = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName();
		String count = Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount();
		String productname = "";
		// A count of "1" sends just the prop name. Otherwise count and name are joined with no
		// space, so 5 and "gems" give "5gems".
		if ("1".equals(count)) {
			productname = unit;
		}else {
			productname = count+unit;
		}
		bundle.putString("product_name", productname);
		bundle.putString("product_id", Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
		// Null until Analysis_ChargrInfo has succeeded.
		bundle.putString("notify_uri", Notify_Url);
		
		String mGameName = Brasaria_Entry_Model.mActivity.getApplicationInfo().loadLabel(Brasaria_Entry_Model.mActivity.getPackageManager()).toString();
		Logs.i("info", "360 getPayIntent GameName ="+ mGameName);
		bundle.putString("app_name", mGameName);
		
		// app_user_name and app_user_id fall back to the 360 account name and id when the game has
		// no role yet. ROLE_NAME and ROLE_ID below send the game values as they are.
		String username = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName();
		if(Brasaria_Statics.IsNull(username)){
			username = UserName_360;
		}
		bundle.putString("app_user_name", username);
		String userid = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId();
		if (Brasaria_Statics.IsNull(userid)) {
			userid = UserID_360;
		}
		bundle.putString("app_user_id", userid);
		bundle.putString("app_ext_1", "");
		bundle.putString("app_ext_2", "");
		// 游戏订单号
		bundle.putString("app_order_id", Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId());
		// 自定义虚拟币个数
		bundle.putInt("PRODUCT_COUNT", Integer.valueOf(count));
		// 游戏当前所在服务器的ID
		bundle.putString("SERVER_ID", Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerId());
		// 游戏当前所在服务器的名称
		bundle.putString("SERVER_NAME", Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerName());
		// 虚拟币兑换比例
		bundle.putInt("EXCHANGE_RATE", Rate_360);
		// 游戏内自定义货币名称
		bundle.putString("GAMEMONEY_NAME", unit);
		// 游戏角色的ID
		bundle.putString("ROLE_ID", Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId());
		// 游戏内角色的名字
		bundle.putString("ROLE_NAME", Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName());
		// 角色等级，非数字时填 0
		String level = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleLv();
		// Same rule as sendRoleInfo: a missing or non-numeric level is sent as 0.
		int roleLevel = 0;
		if ((!Brasaria_Statics.IsNull(level)) && Brasaria_Statics.isNumeric(level)) {
			roleLevel = Integer.valueOf(level);
		}
		bundle.putInt("ROLE_GRADE", roleLevel);
		// 该字段暂设置为“1”
		bundle.putInt("ROLE_BALANCE", 1);
		// An empty VIP level falls back to the default message string rather than 0, since
		// ROLE_VIP is put as a string.
		String viplevel = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleVipLv();
		if (Brasaria_Statics.IsNull(viplevel)) {
			viplevel = Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "m360_default_msg");
		}
		bundle.putString("ROLE_VIP", viplevel);
		bundle.putString("ROLE_USERPARTY", Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "m360_default_msg"));
		// The finished bundle targets ContainerActivity; Pay adds function code 1025 on top before
		// starting it.
		Intent intent = new Intent(Brasaria_Entry_Model.mActivity,ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	private Intent getQuitIntent(boolean isLandScape) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation",isLandScape);
		// Built like the login bundle but with function code 2050; only Exit uses it.
		bundle.putInt("function_code",2050);
		bundle.putString("ui_background_pictrue","");

		Intent intent = new Intent(Brasaria_Entry_Model.mActivity,ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	/**
	 * 构造分享参数：标题、描述，本地图片存在时附带图片路径，否则传空字符串
	 * */
	private Intent getShareIntent(String title,String desc,String picture,boolean isLandScape) {
		// Unlike the other builders, this intent names no target class and puts its extras
		// directly on the intent instead of through a Bundle.
		Intent intent = new Intent();
		intent.putExtra("function_code", 2069);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("ui_background_pictrue", "");
		intent.putExtra("share_title", title);
		intent.putExtra("share_desc", desc);
		intent.putExtra("share_icon", "");
		if (picFileExists(picture)) {
			intent.putExtra("share_pic", picture);
		}else {
			intent.putExtra("share_pic", "");
		}
		return intent;
	}
	
	private boolean picFileExists(String filePath){
		boolean ret=false;
		try {
			// A null path makes the File constructor throw, which the catch treats as a missing
			// file, so the result is false.
			File file = new File(filePath);
			if(file.exists()){
				ret = true;
			}
		} catch (Exception e) {
			//抛异常就是不存在
		}
		Logs.i("info", "360 picture exist ret="+ret);
		return ret;
	}
	
	private void SwitchingLoginFail(){
		// Resets IsExecute and closes the loading dialog shown in mSwitchAccountCallback, then
		// reports a failed switch with null values.
		Brasaria_Statics.IsExecute = false;
		Brasaria_Loading.stop_Loading();
		Brasaria_Statics.mCallBackListener.Brasaria_SwitchingAccount(false,null,null);
	}
}
