/*
 * Static Android helpers that ask the system about the running app: whether its process is in the
 * foreground, and the path of its installed package file. Both take the package name from the
 * given context.
 */
package com.base.mob.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class MobUtil {

	/**
	 * 判断程序是否运行于前台
	 *
	 * @param context
	 * @return true: 运行于前台; false: 运行于非前台
	 */
	public static boolean isClientProcessInFront(Context context) {
		ActivityManager actManager = (ActivityManager) context.
				getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		String pkgName = context.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = actManager.getRunningAppProcesses();
		// The system may report no process list, which counts as not in the foreground.
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Matches only a process named exactly like the package, so a process with another
			// name never counts.
			if (appProcess.processName.equals(pkgName)) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String getSoftareInstalledPath(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			return applicationInfo.sourceDir;
		} catch (Exception e) {
		}
		// Reached when the package lookup throws, for example if the name is not found.
		return null;
	}
}
