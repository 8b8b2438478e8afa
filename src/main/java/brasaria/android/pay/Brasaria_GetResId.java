/*
 * Resolves resources by name in the app's own package. A missing name gives id 0, and GetString
 * then throws Resources.NotFoundException.
 */
package brasaria.android.pay;

import android.content.Context;

/**
 * Looks the app's resources up by name, so that the SDK's code needs no R of its own.
 */
public class Brasaria_GetResId {
	public static int GetId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String GetString(Context context, String name) {
		return context.getString(GetId(context, name, "string"));
	}
}
