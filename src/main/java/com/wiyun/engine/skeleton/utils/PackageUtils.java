package com.wiyun.engine.skeleton.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PackageUtils {

	/**
	 * Returns the app's versionName, or null where the package is not found.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Returns the application meta-data string of that name, or null where it is absent.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
