/*
 * Stand-in for the game SDK plugin, which the maker's server delivers at run time: it logs the
 * calls it gets and answers isNetworkAvailable from ConnectivityManager.
 */
package com.wiyun.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class GameSdkPlugin {
    private static final String TAG = "GameSdkPlugin";

    public static void init(Context ctx, String appKey, String appSecret) {
        Log.i(TAG, "init " + appKey + " " + appSecret);
    }

    public static void bootinit(Context ctx) {
        Log.i(TAG, "bootinit");
    }

    public static void setActivity(Activity activity) {
        Log.i(TAG, "setActivity " + activity.getClass().getName());
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
