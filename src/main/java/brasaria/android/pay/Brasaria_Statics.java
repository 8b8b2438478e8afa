/*
 * Static state shared by the SDK and the adapter: the game's listener, the payment callback, the
 * sign-in entries and a busy flag. check copies mHashMap_Login, posts it through post on a worker
 * thread, then on the UI thread closes the loading dialog, clears the flag, stores the user and
 * reports to the listener. The payment methods read the order id from the model's current
 * ChargeInfo.
 */
package brasaria.android.pay;

import android.content.res.Configuration;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.android.view.Brasaria_Loading;
import brasaria.tools.android.logs.Logs;

/**
 * The SDK's shared state and its answers to the game: the login check against the SDK's server,
 * and the login, payment and exit results.
 */
public class Brasaria_Statics {
	public static Brasaria_CallBackListener mCallBackListener;
	/**
	 * Set by Brasaria_Pay; the payment methods below need it to be set.
	 */
	static Brasaria_PaymentCallBack mPaymentCallBack;
	/** What the channel's sign-in gives, sent to the server's login check. */
	public static HashMap<String, String> mHashMap_Login = new HashMap<String, String>();
	/** True while a login check runs. */
	public static boolean IsExecute = false;

	/**
	 * Reads the stored activity's current configuration, so Brasaria_Entry.getInstance must have
	 * run.
	 */
	public static boolean IsLANDSCAPE() {
		return Brasaria_Entry_Model.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean IsNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNumeric(String str) {
		// The whole string must be ASCII digits: "12" gives true, "" and "-1" give false, and null
		// throws.
		return str.matches("[0-9]+");
	}

	public static String GetEnableInterface(boolean userCenter, boolean switchAccount, boolean logout) {
		// Builds the JSON text by hand; for example true, false, true gives
		// {"userCenter":true,"switchAccount":false,"logout":true}.
		return "{\"userCenter\":" + userCenter + ",\"switchAccount\":" + switchAccount + ",\"logout\":" + logout + "}";
	}

	public static void loginCheck(String channel) {
		check(channel, false);
	}

	public static void switchloginCheck(String channel) {
		check(channel, true);
	}

	/**
	 * Sends the channel, its version and the sign-in's entries to the server's login check on a
	 * background thread, and answers on the UI thread.
	 */
	private static void check(String channel, final boolean switching) {
		IsExecute = true;
		// Copied so later changes to mHashMap_Login do not alter this request; channel and version
		// overwrite any entries with the same names.
		final Map<String, String> params = new HashMap<String, String>(mHashMap_Login);
		params.put("channel", channel);
		params.put("version", new Brasaria_Channels_Info().getChannelsVer());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject answer = post("login_check", params);
				Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// stop_Loading does nothing when no dialog is open, so this is safe to
						// call even if none was shown.
						Brasaria_Loading.stop_Loading();
						IsExecute = false;
						// Same rule as payments: no answer or no code counts as -1.
						int code = answer == null ? -1 : answer.optInt("code", -1);
						if (code == 0) {
							// Set before the callback so the game already sees a logged-in model,
							// for Brasaria_Logout or for Brasaria_Pay's userId.
							Brasaria_Entry_Model.getInstance().userInfo = new Brasaria_Entry_Model.UserInfo(answer);
							if (switching) {
								mCallBackListener.Brasaria_SwitchingAccount(true, answer.optString("token"), answer.toString());
							} else {
								mCallBackListener.Brasaria_LoginSuccess(answer.optString("token"), answer.toString());
							}
						} else if (switching) {
							// A failed switch leaves the previous userInfo in place.
							mCallBackListener.Brasaria_SwitchingAccount(false, null, null);
						} else {
							LoginFail(code);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Posts the form to the SDK's server; null when there is no answer or it is not JSON.
	 */
	static JSONObject post(String path, Map<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			// Builds a form body, for example {a=1, b=x y} gives a=1&b=x+y; pairs follow the map's
			// iteration order, which a HashMap does not fix.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			// The resource text is joined to path with nothing between, so it must end with its
			// own separator.
			String server = Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_server_url");
			HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
			// A silent server fails after 10 seconds while connecting, or after 10 seconds without
			// data while reading.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws on HTTP error statuses, so those also end in null.
			InputStream in = conn.getInputStream();
			String answer = new String(in.readAllBytes(), "UTF-8");
			in.close();
			Logs.i("info", "Brasaria_Statics " + path + ", answer == " + answer);
			// A body that is not a JSON object throws here and also gives null.
			return new JSONObject(answer);
		} catch (Exception e) {
			Logs.e("info", "Brasaria_Statics " + path + ", e == " + e);
			return null;
		}
	}

	/**
	 * Also called from check; resets the dialog and the busy flag before telling the game.
	 */
	public static void LoginFail(int code) {
		Brasaria_Loading.stop_Loading();
		IsExecute = false;
		mCallBackListener.Brasaria_LoginFail(code);
	}

	public static void PaymentSuccess() {
		// The order id comes from the current ChargeInfo; it is null before any order was created.
		mPaymentCallBack.Brasaria_PaymentSuccess(0, Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(), "");
	}

	public static void PaymentOrderSuccess() {
		mPaymentCallBack.Brasaria_OrderSuccess(0, Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(), "");
	}

	public static void PaymentFail(int code) {
		mPaymentCallBack.Brasaria_PaymentFail(code, Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(), "");
	}

	public static void exitGame() {
		mCallBackListener.Brasaria_ExitGame();
	}
}
