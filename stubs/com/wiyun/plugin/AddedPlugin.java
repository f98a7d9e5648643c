/*
 * Stand-in for a plugin that only the update server lists, which the maker's server delivers at
 * run time: it logs the calls it gets.
 */
package com.wiyun.plugin;

import android.content.Context;
import android.util.Log;

public class AddedPlugin {
    private static final String TAG = "AddedPlugin";

    public static void init(Context ctx) {
        Log.i(TAG, "init");
    }

    public static void deinit() {
        Log.i(TAG, "deinit");
    }
}
