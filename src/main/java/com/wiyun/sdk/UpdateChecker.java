package com.wiyun.sdk;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.skeleton.utils.PackageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches the plugin list from the update server named by the "update_server" meta-data, downloads
 * each plugin that is new or has a higher version than the one loaded, and hands them to
 * WiGameBootstrap.refreshSdks. The next check is due a day later.
 */
public class UpdateChecker {
    public static final String PREFS_NAME = "wigame_sdk";

    private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    static Thread worker = null;

    /**
     * Runs off the UI thread; a check still running is not started again.
     */
    public static synchronized void check() {
        if (worker != null && worker.isAlive()) {
            return ;
        }
        final Context ctx = WiGameBootstrap.appContext;
        worker = new Thread(new Runnable() {
            public void run() {
                update(ctx);
            }
        }, "UpdateChecker");
        worker.start();
    }

    private static void update(Context ctx) {
        String server = PackageUtils.getMetaValue(ctx, "update_server");
        try {
            byte[] list = fetch(server + PluginLoader.LIST_FILE);
            HashMap<String, PluginLoader.PluginInfo> fresh = new HashMap<String, PluginLoader.PluginInfo>();
            String version = PluginLoader.parse(new InputStreamReader(new ByteArrayInputStream(list), "UTF-8"), fresh);

            PluginLoader loader = PluginLoader.getInstance(ctx);
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            for (Map.Entry<String, PluginLoader.PluginInfo> e : fresh.entrySet()) {
                PluginLoader.PluginInfo old = loader.getPluginInfo(e.getKey());
                if (old == null || e.getValue().version > old.version) {
                    files.put(e.getKey(), fetch(server + PluginLoader.fileName(e.getKey())));
                }
            }

            File dir = ctx.getDir(PluginLoader.PLUGIN_DIR, Context.MODE_PRIVATE);
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                PluginLoader.copy(new ByteArrayInputStream(e.getValue()),
                        new FileOutputStream(new File(dir, PluginLoader.fileName(e.getKey()))));
            }
            PluginLoader.copy(new ByteArrayInputStream(list), new FileOutputStream(new File(dir, PluginLoader.LIST_FILE)));
            Log.i("WGYSK", "Plugin set " + version + ", updated " + files.keySet());

            WiGameBootstrap.refreshSdks(WiGameBootstrap.appContext, files.keySet());
            ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putLong("lastcheck", System.currentTimeMillis() + CHECK_INTERVAL).commit();
        } catch (Exception e) {
            Log.w("WGYSK", "Update check fails: " + e);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answers " + conn.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PluginLoader.copy(conn.getInputStream(), out);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
