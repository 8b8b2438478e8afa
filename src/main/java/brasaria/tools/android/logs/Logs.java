/*
 * Passes tag and message straight to android.util.Log at info or error level.
 */
package brasaria.tools.android.logs;

import android.util.Log;

/**
 * The SDK's log lines, written to the Android log.
 */
public class Logs {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
