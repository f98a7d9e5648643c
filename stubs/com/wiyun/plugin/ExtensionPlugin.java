/*
 * Stand-in for the extension plugin, which the maker's server delivers at run time: it logs the
 * calls it gets and replaces the default WiGameActivity with its own subclass.
 */
package com.wiyun.plugin;

import android.content.Context;
import android.util.Log;

import com.wiyun.sdk.activity.WiGameActivity;

import java.util.HashMap;

public class ExtensionPlugin {
    private static final String TAG = "ExtensionPlugin";

    public static class ExtensionActivity extends WiGameActivity {
    }

    public static void init(Context ctx, String appKey, String appSecret) {
        Log.i(TAG, "init " + appKey + " " + appSecret);
    }

    public static void bootinit(Context ctx) {
        Log.i(TAG, "bootinit");
    }

    public static HashMap<String, Class<?>> exchangeActivities(HashMap<String, Class<?>> defaults) {
        Log.i(TAG, "exchangeActivities " + defaults.keySet());
        HashMap<String, Class<?>> map = new HashMap<String, Class<?>>();
        map.put("WiGameActivity", ExtensionActivity.class);
        return map;
    }
}
