/*
 * Returns the device identifier that the system TelephonyManager reports for the given context.
 */
package com.wiyun.engine.skeleton.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class MobileUtils {

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
