/*
 * Stand-in for a bundled plugin that is none of the four built-ins, which the maker's server delivers at
 * run time: it logs the calls it gets.
 */
package com.wiyun.plugin;

import android.content.Context;
import android.util.Log;

public class ExtraPlugin {
    private static final String TAG = "ExtraPlugin";

    public static void init(Context ctx) {
        Log.i(TAG, "init");
    }

    public static void deinit() {
        Log.i(TAG, "deinit");
    }
}
