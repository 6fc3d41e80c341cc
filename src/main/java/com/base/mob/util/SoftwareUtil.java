package com.base.mob.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SoftwareUtil {

	/**
	 * Hands the package file to the system installer; the context may be the Application, so a
	 * new task is asked for.
	 */
	public static void installSoftwareBySystem(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This mime type is what routes the view intent to the system package installer.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
