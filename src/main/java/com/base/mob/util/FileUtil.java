package com.base.mob.util;

import android.os.Environment;

import com.base.mob.AMApplication;

import java.io.File;

/**
 * The app keeps its folders under storeDir/rootPathName, where rootPathName is "rp" of
 * assets/cconfig.json.
 */
public class FileUtil {

	private static final String DOWNLOAD_DIR = "download";

	/**
	 * External storage when it is mounted and writable, otherwise the app's files dir; null when
	 * neither is there.
	 */
	public static String getStoreDir() {
		File dir = Environment.getExternalStorageDirectory();
		// Checked on every call, so once external storage is no longer writable, new paths go to
		// private storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && dir != null && dir.canWrite()) {
			return dir.getAbsolutePath();
		}
		return getPrivateStoreDir();
	}

	public static String getPrivateStoreDir() {
		AMApplication app = AMApplication.getInstance();
		return app == null || app.getFilesDir() == null ? null : app.getFilesDir().getAbsolutePath();
	}

	public static boolean isPrivateStoreDir(String path) {
		String privateDir = getPrivateStoreDir();
		// A null path, or no private dir, gives false.
		return path != null && privateDir != null && path.startsWith(privateDir);
	}

	/**
	 * Lets other processes read the path and pass through each parent up to and including
	 * untilRootPath.
	 */
	public static void changeFileCurrentAndParentPri(String path, String untilRootPath) {
		File file = new File(path);
		// Stops at the first parent outside untilRootPath, so untilRootPath itself is included:
		// storeDir/rp/download, storeDir/rp and storeDir are all opened.
		while (file != null && file.getAbsolutePath().startsWith(untilRootPath)) {
			// ownerOnly false: every user gets read, and execute to pass through folders.
			file.setReadable(true, false);
			file.setExecutable(true, false);
			file = file.getParentFile();
		}
	}

	/**
	 * rwxr-xr-x, so the package installer can read a file in private storage.
	 */
	public static void changeFilePermission755(String path) {
		File file = new File(path);
		file.setReadable(true, false);
		file.setExecutable(true, false);
		// Write stays owner only.
		file.setWritable(true, true);
	}

	/**
	 * size is in the unit of ADownloadable.size, taken as bytes.
	 */
	public static boolean isCurrentStorageEnough(int size) {
		String dir = getStoreDir();
		// No store dir, or less usable space than size, gives false.
		return dir != null && new File(dir).getUsableSpace() >= size;
	}

	public static String getDownloadDir(AMApplication imContext) {
		String storeDir = getStoreDir();
		if (storeDir == null) {
			return null;
		}
		File dir = new File(storeDir + File.separator + imContext.getContextRootPathName() + File.separator + DOWNLOAD_DIR);
		// An existing folder is used as it is; if mkdirs fails, the result is null.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The system installer reads the package from here.
		if (isPrivateStoreDir(storeDir)) {
			changeFileCurrentAndParentPri(dir.getAbsolutePath(), storeDir);
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Whether the file's folder exists, or can be made, and can be written.
	 */
	public static boolean isPathCanWrite(String filePath) {
		File dir = new File(filePath).getParentFile();
		// Folders that are missing get made as a side effect.
		return dir != null && (dir.exists() || dir.mkdirs()) && dir.canWrite();
	}

	/**
	 * The file under storeDir/rootPathName; null when that folder cannot be had.
	 */
	public static File getFilePath(String rootPathName, String fileName) {
		String storeDir = getStoreDir();
		if (storeDir == null) {
			return null;
		}
		File dir = new File(storeDir, rootPathName);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// Only the folder is made; the file itself is not created.
		return new File(dir, fileName);
	}
}
