/*
 * Lists the running app processes as a map from process name to a display label.
 */
package com.zalrovik.game.tank3D;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;

public class QueryRunningAppInfo {
	/**
	 * The running app processes, keyed by process name; the value is the app's label where the
	 * package manager knows it, else the process name.
	 */
	public static HashMap<String, String> QuertRunningAppInfos(Activity activity) {
		HashMap<String, String> infos = new HashMap<String, String>();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = activity.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null list from the system gives an empty map.
		if (processes == null) {
			return infos;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			String label = process.processName;
			try {
				// The process name is tried as a package name; a process such as a.b:remote has no
				// package by that name, so it keeps its process name as the label.
				label = pm.getApplicationInfo(process.processName, 0).loadLabel(pm).toString();
			} catch (PackageManager.NameNotFoundException e) {
			}
			// A repeated process name keeps the last label put.
			infos.put(process.processName, label);
		}
		return infos;
	}
}
