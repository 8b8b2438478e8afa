/*
 * Keeps at most one progress dialog. Showing a new one first dismisses the old one, and
 * stop_Loading does nothing when none is open; both touch a dialog, so they belong on the UI
 * thread.
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The SDK's one loading dialog.
 */
public class Brasaria_Loading {
	private static ProgressDialog sDialog;

	public static void show_Loading(Activity activity, String msg, boolean cancelable) {
		stop_Loading();
		sDialog = new ProgressDialog(activity);
		sDialog.setMessage(msg);
		sDialog.setCancelable(cancelable);
		sDialog.show();
	}

	public static void stop_Loading() {
		if (sDialog != null) {
			sDialog.dismiss();
			sDialog = null;
		}
	}
}
