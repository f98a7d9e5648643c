/*
 * Stand-in for the analytics plugin, which the maker's server delivers at run time: it logs the
 * calls it gets.
 */
package com.wiyun.plugin;

import android.content.Context;
import android.util.Log;

public class AnalyticsPlugin {
    private static final String TAG = "AnalyticsPlugin";

    public static void init(Context ctx, String appKey, String appSecret, String channel) {
        Log.i(TAG, "init " + appKey + " " + appSecret + " " + channel);
    }

    public static void bootinit(Context ctx) {
        Log.i(TAG, "bootinit");
    }
}
