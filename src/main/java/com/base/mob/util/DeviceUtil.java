/*
 * Static helpers for reading device traits: screen size class, emulator detection, density, CPU
 * ABIs, and system properties read by reflection, including MIUI detection. It also builds a UUID
 * from hashed identifiers plus random bits, and converts between dp and px using the application's
 * display density.
 */
package com.base.mob.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.base.mob.util.security.SecurityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public class DeviceUtil {
    
	/**
	 * 是否是平板，不是手机
	 * @param context
	 * @return
	 */
	public static boolean isTablet(Context context) {
		// The masked size class is compared numerically, so large and xlarge both count as tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static boolean isEmulator(Context context) {
		// 模拟器是使用的Android SDK(高性能)
		if (Build.MODEL.equalsIgnoreCase("sdk") || Build.MODEL.equalsIgnoreCase("google_sdk")) {
			return true;
		}
		// 平板或能取到IMEI的设备不视为模拟器
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// Past the model check, a device counts as an emulator only if it is not a tablet and
		// reports no IMEI.
		if (isTablet(context) || !StringUtil.isEmptyString(imei)) {
			return false;
		}

		return true;
	}

	/**
	 * 获取系统DisplayMetrics的densityDpi
	 * @param metrics
	 * @return
	 */
	public static int getDensityDpi(DisplayMetrics metrics) {
		// Falls back to 160 dpi if the field cannot be read.
		int density = DisplayMetrics.DENSITY_DEFAULT;
		try {
			Field field = metrics.getClass().getField("densityDpi");
			density = field.getInt(metrics);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return density;
	}

	/**
	 * 获取cpu 支持的所有应用程序二进制接口
	 * @return
	 */
	public static String getCpuAbi() {
		String cpuAbi = "";
		// Before Lollipop, CPU_ABI and CPU_ABI2 are joined with "|", and blank values are dropped,
		// e.g. "armeabi-v7a|armeabi". CPU_ABI2 is read by reflection, so a missing field only
		// drops that half.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// CPU_ABI 支持的指令集之一
			cpuAbi = Build.CPU_ABI;
			if (cpuAbi == null || cpuAbi.trim().length() == 0) {
				cpuAbi = "";
			}
			// CPU_ABI2 支持的指令集之一
			String cpuAbi2 = null;
			try {
				cpuAbi2 = Build.class.getField("CPU_ABI2").get(null).toString();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (cpuAbi2 == null || cpuAbi2.trim().length() == 0) {
				cpuAbi2 = null;
			}

			if (cpuAbi2 != null) {
				cpuAbi += ("|" + cpuAbi2);
			}
		} else {
			// From Lollipop on, every SUPPORTED_ABIS entry is joined with "|", with no trailing
			// separator. An empty array gives "".
			StringBuilder builder = new StringBuilder();
			String[] allCpuAbis = Build.SUPPORTED_ABIS;
			if (allCpuAbis != null && allCpuAbis.length > 0) {
				for (int i = 0; i < allCpuAbis.length; ++i) {
					if (i == allCpuAbis.length - 1) {
						builder.append(allCpuAbis[i]);
					} else {
						builder.append(allCpuAbis[i]).append("|");
					}
				}
			}
			cpuAbi = builder.toString();
		}
		return cpuAbi;
	}

	/**
	 * 读取系统属性
	 * @param key
	 * @return
	 */
	public static String getSystemProperties(String key) {
		String value = null;
		try {
			Class<?> mClassType = Class.forName("android.os.SystemProperties");
			Method mGetMethod = mClassType.getDeclaredMethod("get", String.class);
			// Invokes the static SystemProperties.get; the result stays null if any reflective
			// step throws.
			value = (String) mGetMethod.invoke(mClassType, key);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return value;
	}

	/**
	 * 是否为MIUI系统
	 * 
	 * @return
	 */
	public static boolean checkMIUISystem() {
		String miuiName = getSystemProperties("ro.miui.ui.version.name");
		String miuiCode = getSystemProperties("ro.miui.ui.version.code");

		// Either property being non-empty is enough.
		return !StringUtil.isEmptyString(miuiName) || !StringUtil.isEmptyString(miuiCode);
	}

	public static String createUuid(Context context, String imei, String mac) {
		StringBuilder sb = new StringBuilder();
		if (null != imei) {
			sb.append(imei);
		} else {
			sb.append("");
		}

		if (mac != null) {
			sb.append(mac);
		} else {
			sb.append("");
		}

		// Null IMEI or MAC contribute nothing. The first 16 characters of the MD5 string are kept,
		// and a hash of 15 characters or fewer is replaced by 16 zeros.
		String md5Str = SecurityUtil.md5Encode(sb.toString());
		if (md5Str.length() > 15) {
			md5Str = md5Str.substring(0, 16);
		} else {
			md5Str = "0000000000000000";
		}

		// 产生随机数
		SecureRandom random = new SecureRandom();
		// A random non-negative value below 2^64 in hex has at most 16 digits, and fewer when it
		// has leading zeros. The total length is therefore at most 32, not always 32.
		String randomStr = new BigInteger(64, random).toString(16);

		// 连接字符串，16+16
		return md5Str + randomStr;
	}

	public static final int computeDisplaySW(int packedSize) {
		// The packed value holds SW times 4096 plus W, with W below 4096. For example,
		// 360*4096+1080 = 1475640 gives SW 360 and W 1080.
		return packedSize / 0x1000;
	}

	public static final int computeDisplayW(int packedSize) {
		return packedSize % 0x1000;
	}
	
	/** 
	 * 根据手机的分辨率从 dp(密度无关像素) 的单位 转成为 px(像素) 
	 */
	public static int dip2px(Context context, float dpValue) {
		// Scale is dpi/160: at 480 dpi, 10 dp becomes 30 px. Adding 0.5 before truncating rounds
		// positive values to the nearest integer.
		final float scale = getDpi(context) / DisplayMetrics.DENSITY_DEFAULT;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = getDpi(context) / DisplayMetrics.DENSITY_DEFAULT;
		// Inverse of dip2px: at 480 dpi, 30 px becomes 10 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 
	 * 获取屏幕密度dpi
	 * @param context
	 * @return
	 */
	public static float getDpi(Context context) {
		// Reads the application context's metrics, so the given context only needs to reach its
		// application.
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	/**
	 * 获取手机屏幕宽度（px）
	 * @param activity
	 * @return
	 */
	public static int getDisplayWidthPX(Activity activity) {
		Point outSize = new Point();
		// Both size methods fill a new Point from the default display and return one coordinate.
		activity.getWindowManager().getDefaultDisplay().getSize(outSize);
		return outSize.x;
	}
	/**
	 * 获取手机屏幕高度（px）
	 * @param activity
	 * @return
	 */
	public static int getDisplayHeightPX(Activity activity) {
		Point outSize = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(outSize);
		return outSize.y;
	}
}
