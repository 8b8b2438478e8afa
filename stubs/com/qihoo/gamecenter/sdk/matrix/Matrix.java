/*
 * Stand-in for the 360 SDK (sign-in, billing and its screens are the 360 service's own and are not
 * rebuilt). invokeActivity opens the SDK's screen with the given intent and, once it returns,
 * answers by its function_code: sign-in (257) and switch (258) succeed with a new access token,
 * pay (1025) answers unpaid, quit (2050) answers "which" 2, share (2069) answers done. Only a
 * test's own call of setAnswer gives another answer. The other calls are recorded in sRecords.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Matrix {
	public static final List<String> sRecords = new ArrayList<String>();
	private static final Map<Integer, String> sAnswers = new HashMap<Integer, String>();
	private static Activity sActivity;
	private static CPCallBackMgr.MatrixCallBack sCallBack;

	/** For a test's own call only: the answer, null included, to the next call of a function code. */
	public static void setAnswer(int functionCode, String answer) {
		sAnswers.put(functionCode, answer);
	}

	/** Asks the game for an account switch, as the 360 SDK does from its own screens. */
	public static void requestSwitchAccount() {
		sCallBack.execute(sActivity, 258, "");
	}

	private static synchronized void record(String call) {
		sRecords.add(call);
	}

	public static void initInApplication(Context context) {
		record("initInApplication");
	}

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
		sActivity = activity;
		sCallBack = callBack;
		record("setActivity");
		callBack.execute(activity, 2091, "");
	}

	public static void invokeActivity(Activity activity, Intent intent, final IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		if (intent.getComponent() == null) {
			intent.setClass(activity, ContainerActivity.class);
		}
		activity.startActivity(intent);
		boolean given = sAnswers.containsKey(functionCode);
		String answer = sAnswers.remove(functionCode);
		if (!given) {
			switch (functionCode) {
			case 257:
			case 258:
				answer = "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
				break;
			case 1025:
				answer = "{\"error_code\":-1,\"error_msg\":\"unpaid\"}";
				break;
			case 2050:
				answer = "{\"which\":2}";
				break;
			default:
				answer = "{\"errno\":0}";
				break;
			}
		}
		record("invokeActivity:" + functionCode);
		final String reply = answer;
		// Like the SDK, it answers once its screen has closed, on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(reply);
			}
		});
	}

	public static void statEventInfo(Context context, HashMap<String, Object> eventParams) {
		record("statEventInfo:" + eventParams.get("type") + ":" + eventParams.get("rolelevel"));
	}

	public static void setKillAppTag(boolean kill) {
		record("setKillAppTag:" + kill);
	}

	public static void destroy(Activity activity) {
		record("destroy");
	}

	public static void onStart(Activity activity) {
		record("onStart");
	}

	public static void onResume(Activity activity) {
		record("onResume");
	}

	public static void onPause(Activity activity) {
		record("onPause");
	}

	public static void onStop(Activity activity) {
		record("onStop");
	}

	public static void onRestart(Activity activity) {
		record("onRestart");
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		record("onActivityResult:" + requestCode);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		record("onNewIntent");
	}
}
