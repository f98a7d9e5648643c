/*
 * Stand-in for the push plugin, which the maker's server delivers at run time: it logs the calls
 * it gets, and on init binds the device as the push service would, with a bind broadcast.
 */
package com.wiyun.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

public class PushPlugin {
    private static final String TAG = "PushPlugin";

    public static void init(Context ctx) {
        Log.i(TAG, "init");
        ctx.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(ctx.getPackageName())
                .putExtra("method", "bind"));
    }

    public static void bootinit(Context ctx) {
        Log.i(TAG, "bootinit");
    }

    public static void deinit() {
        Log.i(TAG, "deinit");
    }
}
