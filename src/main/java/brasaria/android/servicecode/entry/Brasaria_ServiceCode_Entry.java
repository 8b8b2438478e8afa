/*
 * Returns the service-code string resource, looked up through the activity given to the most
 * recent getInstance, so getInstance must run before the getter.
 */
package brasaria.android.servicecode.entry;

import android.app.Activity;

import brasaria.android.pay.Brasaria_GetResId;

/**
 * The game's service code, a setting of the app (string brasaria_service_code).
 */
public class Brasaria_ServiceCode_Entry {
	private static final Brasaria_ServiceCode_Entry sInstance = new Brasaria_ServiceCode_Entry();
	private Activity mActivity;

	public static Brasaria_ServiceCode_Entry getInstance(Activity activity) {
		sInstance.mActivity = activity;
		return sInstance;
	}

	public String Brasaria_getServiceCode(String str) {
		return Brasaria_GetResId.GetString(mActivity, "brasaria_service_code");
	}
}
