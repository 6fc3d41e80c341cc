package com.base.mob.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	private static final String LOCAL_ICON_PREFIX = "icon://";

	/**
	 * JPEG of the bitmap, its quality lowered step by step until it fits in maxKb (or reaches the
	 * lowest step).
	 */
	public static byte[] compressImage(Bitmap bm, int maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Each pass re-encodes the whole bitmap, so there are at most 10 encodes (quality 100, 90,
		// …, 10). With maxKb 50 the limit is 51200 bytes. At quality 10 the result is returned
		// even if it is still larger.
		while (baos.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			// The buffer is emptied so the next encode replaces the previous one instead of being
			// appended to it.
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * PNG when the name ends with ".png", JPEG otherwise.
	 */
	public static void saveBitmapToLocal(Bitmap bm, File file, String fileName) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			// fileName only chooses the format. The data always goes to file.
			bm.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * The package file path of an "icon://" url.
	 */
	public static String getLocalIconPath(String iconUrl) {
		return iconUrl.substring(LOCAL_ICON_PREFIX.length());
	}

	/**
	 * The launcher icon of a package file, as PNG data.
	 */
	public static InputStream getApkLauncherIconInputStream(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		// Resources of an uninstalled package are read from these paths.
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		Drawable icon = appInfo.loadIcon(pm);
		// Drawables with no intrinsic size report -1, and createBitmap throws for a width or
		// height below 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * Fresco uri of a resource of this app.
	 */
	public static String generateLocalResUri(Context context, int resId) {
		return "res://" + context.getPackageName() + "/" + resId;
	}
}
