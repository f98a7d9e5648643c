/*
 * Loads a game SDK and its optional plugins as classes from class loaders supplied by
 * PluginLoader, then drives them by method name through ReflectUtils.invoke (init, bootinit,
 * deinit, exchangeActivities). initialize checks the app key, keeps the activity weakly and runs
 * setupSdk with initialization on; bootInit runs the same setup without it, and only if no setup
 * has happened yet. setupSdk stores the credentials and builds annotatedMethods, then initClasses
 * loads each missing class and merges activity replacements into exchangedActivities. refreshSdks
 * later swaps named plugins in place, calling deinit on replaced or removed ones. All state lives
 * in public static fields shared by these methods.
 */
package com.wiyun.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.game.WiGameAchievementClient;
import com.wiyun.game.WiGameAllClient;
import com.wiyun.game.WiGameAppClient;
import com.wiyun.game.WiGameChallengeClient;
import com.wiyun.game.WiGameLeaderboardClient;
import com.wiyun.game.WiGameLoadSaveClient;
import com.wiyun.game.WiGameLoginClient;
import com.wiyun.game.WiGameLogoutClient;
import com.wiyun.game.WiGamePaymentCallback;
import com.wiyun.game.WiGameUserClient;
import com.wiyun.game.WiGameVirtualGoodsClient;
import com.wiyun.sdk.activity.CustomBorderlessDialog;
import com.wiyun.sdk.activity.CustomFullscreenActivity;
import com.wiyun.sdk.activity.CustomPortraitActivity;
import com.wiyun.sdk.activity.WiGameActivity;
import com.wiyun.sdk.util.AppKeyParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WiGameBootstrap {
    /**
     * Set to the application context on every setupSdk call; once non-null, bootInit returns
     * without doing anything.
     */
    public static Context appContext = null;
    /**
     * The three credentials are written by setupSdk only while initialized is false, and every
     * later init call reuses them.
     */
    public static String appKey = null;
    public static String appSecret = null;
    public static String appChannel = null;

    /**
     * Class of the main SDK plugin. If initClasses cannot load it, initClasses returns before any
     * other plugin class is loaded or initialized.
     */
    public static Class<?> wiGameClass = null;
    public static Class<?> extensionClass = null;
    public static Class<?> analyticsClass = null;
    public static Class<?> pushClass = null;
    /**
     * Classes of plugins other than the four with dedicated fields, keyed by plugin name.
     */
    public static HashMap<String, Class<?>> pluginClasses = new HashMap<String, Class<?>>();

    public static PluginLoader sdkLoader = null;
    /**
     * Collects the maps returned by each plugin's exchangeActivities; a later map overwrites
     * entries with the same key. Writes are synchronized on this map.
     */
    public static HashMap<String, Class<?>> exchangedActivities = new HashMap<String, Class<?>>();
    /**
     * Built-in activity classes keyed by simple name. initClasses fills it when it is empty, and
     * it is passed to every exchangeActivities call.
     */
    public static HashMap<String, Class<?>> defaultActivities = new HashMap<String, Class<?>>();
    /**
     * Maps each ApiMethod annotation name to its method; filled by registerAnnotatedMethods.
     */
    public static HashMap<String, Method> annotatedMethods = new HashMap<String, Method>();
    /**
     * Resolved from the main SDK's class loader together with the four method handles below, in
     * initClasses and again when refreshSdks reloads that plugin.
     */
    public static Class<?> callbackWrapperClass = null;
    public static Method setWrappedCallbackMethod = null;
    public static Method getWrappedCallbackMethod = null;
    public static Method setWrappedObjectMapMethod = null;
    public static Method setWrappedCallbackMapMethod = null;

    /**
     * Set only at the end of initialize; once true, setupSdk skips its first-time block.
     */
    private static boolean initialized = false;

    /**
     * Class loader of the main SDK plugin. It is passed as the parent loader for the other
     * plugins, so their classes can resolve through it.
     */
    private static ClassLoader sdkClassLoader = null;

    private static Class<?> loadSdkClass(String pluginName, ClassLoader parentCl) {
        return loadSdkClass(pluginName, parentCl, false);
    }

    /**
     * Returns null when the loader yields no class loader, the plugin info is missing or has an
     * empty class name, or the class is not found (which is logged).
     */
    private static Class<?> loadSdkClass(String pluginName, ClassLoader parentCl, boolean forceStable) {
        ClassLoader cl = sdkLoader.loadPlugin(appContext, pluginName, parentCl, forceStable);
        if (cl != null) {
            PluginLoader.PluginInfo info = sdkLoader.getPluginInfo(pluginName);
            if (info != null && !TextUtils.isEmpty(info.className)) {
                try {
                    return cl.loadClass(info.className);
                } catch (ClassNotFoundException e) {
                    Log.d("WGYSK", "Class " + info.className + " not found in sdk");
                }
            }
        }

        return null;
    }

    public static void setCurrentActivity(Activity activity) {
        ReflectUtils.invoke(wiGameClass, "setActivity", activity);
    }

    /**
     * Returns at once if initialize has finished or setupSdk has already set appContext. Otherwise
     * it runs setup with the static credentials as they stand and without init, then calls
     * bootinit on each loaded class in the order game, push, extension, analytics.
     */
    public static void bootInit(Context ctx) {
        if (initialized || appContext != null) {
            return ;
        }

        setupSdk(ctx, appKey, appSecret, appChannel, false);

        if (wiGameClass != null) {
            ReflectUtils.invoke(wiGameClass, "bootinit", ctx);
        }
        if (pushClass != null) {
            ReflectUtils.invoke(pushClass, "bootinit", ctx);
        }
        if (extensionClass != null) {
            ReflectUtils.invoke(extensionClass, "bootinit", ctx);
        }
    	if (analyticsClass != null) {
    		ReflectUtils.invoke(analyticsClass, "bootinit", ctx);
    	}
    }

    /**
     * When AppKeyParser.parse gives null or empty, only a toast is shown and nothing is set up.
     */
    public static void initialize(Context ctx, String appKey, String appSecret, String channel) {
    	if(TextUtils.isEmpty(AppKeyParser.parse(appKey))) {
    		try {
    			// Toast throws off the UI thread; the catch posts the thread-rule message to it instead.
    			Toast.makeText(ctx, "您的appKey有问题，请检查你的应用配置是否正确。", Toast.LENGTH_LONG).show();
    		} catch(Exception e) {
    			new Handler(Looper.getMainLooper()).post(new Runnable() {
    				public void run() {
    					Toast.makeText(ctx, "初始化函数必须在UIThread里运行", Toast.LENGTH_LONG).show();
    				}
    			});
    		}
    		return ;
    	}

        // Only an Activity is kept, and weakly, so getActivity returns null for other contexts or
        // once the activity has been collected.
        if (ctx instanceof Activity) {
			activityRef = new WeakReference<Activity>((Activity) ctx);
		}

		setupSdk(ctx, appKey, appSecret, channel, true);

        // Set after setupSdk so the first setupSdk still stores the passed credentials. A repeated
        // initialize skips that step but still re-runs every plugin's init through initClasses.
        initialized = true;
    }

    /**
     * The first-time block runs whenever initialized is false, so after bootInit a later
     * initialize runs it again. Its credentials replace the earlier ones, and the same annotated
     * methods are put into the map again under the same keys.
     */
    private static void setupSdk(Context ctx, String appKey, String appSecret, String channel, boolean shouldInitSdks) {
        appContext = ctx.getApplicationContext();
        if (!initialized) {
            WiGameBootstrap.appKey = appKey;
            WiGameBootstrap.appSecret = appSecret;
            WiGameBootstrap.appChannel = channel;

            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameAllClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameLoginClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameLogoutClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameAchievementClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameAppClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameChallengeClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameLeaderboardClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameLoadSaveClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGamePaymentCallback.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameUserClient.class);
            registerAnnotatedMethods(WiGameBootstrap.annotatedMethods, WiGameVirtualGoodsClient.class);

            sdkLoader = PluginLoader.getInstance(appContext);
            if (sdkLoader != null) {
                Log.d("WGYSK", "version=" + sdkLoader.version);
            }
        }

        // initClasses loads only what is not yet loaded, and calls init only when shouldInitSdks
        // is true.
        initClasses(ctx, shouldInitSdks);

        // When PiracyCheck.cracked is set, the first such run sets the firstcrack preference to
        // false and deletes every file in the plugin directory. Later cracked runs leave the files
        // alone while the flag stays false.
        if (PiracyCheck.cracked) {
            SharedPreferences sp = ctx.getSharedPreferences(UpdateChecker.PREFS_NAME, Context.MODE_PRIVATE);
            if (sp.getBoolean("firstcrack", true)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("firstcrack", false);
                editor.commit();

                File dir = ctx.getDir(PluginLoader.PLUGIN_DIR, Context.MODE_PRIVATE);
                for (File f : dir.listFiles()) {
                    f.delete();
                }
            }
        } else {
            // When not cracked, a stored false flag is removed, so the next cracked run counts as
            // the first again and deletes the plugin files again.
            SharedPreferences sp = ctx.getSharedPreferences(UpdateChecker.PREFS_NAME, Context.MODE_PRIVATE);
            if (!sp.getBoolean("firstcrack", true)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("firstcrack");
                editor.commit();
            }
        }

        if (shouldInitSdks) {
            // The update check runs only on the initialize path, after all classes have been
            // initialized.
            checkLastCheck();
        }
    }

    /**
     * Reloads each named plugin with forceStable set and initializes the new class. The main SDK
     * is handled first, so sdkClassLoader already points to its new loader when the other plugins
     * are loaded as its children.
     */
    public static void refreshSdks(Context ctx, Set<String> names) {
        sdkLoader = PluginLoader.getInstance(appContext);
        if (names.contains(PluginLoader.WIGAME)) {
            ClassLoader cl = sdkLoader.loadPlugin(ctx, PluginLoader.WIGAME, appContext.getClassLoader(), true);
            try {
                PluginLoader.PluginInfo info = sdkLoader.getPluginInfo(PluginLoader.WIGAME);
                Class<?> clazz = null;
                if (info.className != null) {
                    clazz = cl.loadClass(info.className);
                }

                // If the game SDK class cannot be loaded, the old wiGameClass, class loader and
                // wrapper methods stay as they were.
                if (clazz == null) {
                    return ;
                }

                // If any of these lookups throws, the exception is printed and wiGameClass and
                // sdkClassLoader keep their old values, because they are assigned only after all
                // four lookups succeed.
                callbackWrapperClass = cl.loadClass("com.wiyun.common.wrapper.WiGameCallbackWrapper");
                WiGameBootstrap.setWrappedCallbackMethod = callbackWrapperClass.getMethod("setWrappedCallback", Object.class);
                WiGameBootstrap.getWrappedCallbackMethod = callbackWrapperClass.getMethod("getWrappedCallback");
                WiGameBootstrap.setWrappedObjectMapMethod = callbackWrapperClass.getMethod("setWrappedObjectMap", HashMap.class);
                WiGameBootstrap.setWrappedCallbackMapMethod = callbackWrapperClass.getMethod("setWrappedCallbackMap", HashMap.class);
                WiGameBootstrap.wiGameClass = clazz;
                sdkClassLoader = cl;
                // The new main class gets init with the stored credentials, not bootinit.
                ReflectUtils.invoke(wiGameClass, "init", ctx, appKey, appSecret);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (names.contains(PluginLoader.EXTENSION)) {
            // Entries from the new extension's activity map are merged over the existing ones
            // rather than replacing the whole map.
            Class<?> clazz = loadSdkClass(PluginLoader.EXTENSION, sdkClassLoader, true);
            if (clazz != null) {
                WiGameBootstrap.extensionClass = clazz;
                HashMap<String, Class<?>> map = (HashMap<String, Class<?>>) ReflectUtils.invoke(extensionClass, "exchangeActivities", WiGameBootstrap.defaultActivities);
                if (map != null) {
                    synchronized(WiGameBootstrap.exchangedActivities) {
                        WiGameBootstrap.exchangedActivities.putAll(map);
                    }
                }
                ReflectUtils.invoke(extensionClass, "init", ctx, appKey, appSecret);
            }
        }

        if (names.contains(PluginLoader.PUSH)) {
        	// The old push class gets deinit only when a new one has actually loaded, just before
        	// init runs on the new class.
        	Class<?> oldPushClass = WiGameBootstrap.pushClass;
            Class<?> newPushClass = loadSdkClass(PluginLoader.PUSH, sdkClassLoader, true);
            if (newPushClass != null) {
            	if (oldPushClass != null) {
            		ReflectUtils.invoke(oldPushClass, "deinit");
            	}
            	WiGameBootstrap.pushClass = newPushClass;
                ReflectUtils.invoke(pushClass, "init", ctx);
            }
        } else {
	        // When push was not named in this refresh, it is torn down only if the loader no
	        // longer lists it.
	        if (!WiGameBootstrap.sdkLoader.plugins.containsKey(PluginLoader.PUSH) && WiGameBootstrap.pushClass != null) {
	        	ReflectUtils.invoke(WiGameBootstrap.pushClass, "deinit");
	            WiGameBootstrap.pushClass = null;
	        }
        }

        // Names are collected first and removed afterwards, because removing from pluginClasses
        // while iterating its keySet would throw ConcurrentModificationException.
        Set<String> deletedPlugins = new HashSet<String>();
        for (String s : WiGameBootstrap.pluginClasses.keySet()) {
        	if (!WiGameBootstrap.sdkLoader.plugins.containsKey(s)) {
        		ReflectUtils.invoke(WiGameBootstrap.pluginClasses.get(s), "deinit");
        		deletedPlugins.add(s);
        	}
		}

        for (String s : deletedPlugins) {
        	WiGameBootstrap.pluginClasses.remove(s);
        }

        for (String plugin : names) {
            // The four plugins with dedicated fields are skipped, matching case-insensitively.
            // Each other named plugin replaces its old class only if the new one loads: deinit on
            // the old class comes before init on the new one.
            if (!plugin.equalsIgnoreCase(PluginLoader.WIGAME) &&
                !plugin.equalsIgnoreCase(PluginLoader.EXTENSION)
                && !plugin.equalsIgnoreCase(PluginLoader.ANALYTICS)
                && !plugin.equalsIgnoreCase(PluginLoader.PUSH)) {
            	Class<?> oldClazz = null;
            	if (WiGameBootstrap.pluginClasses.containsKey(plugin)) {
            		oldClazz = WiGameBootstrap.pluginClasses.get(plugin);
            	}
                Class<?> clazz = loadSdkClass(plugin, sdkClassLoader, true);
                if (clazz != null) {
                	if (oldClazz != null) {
                		ReflectUtils.invoke(oldClazz, "deinit");
                	}
                    WiGameBootstrap.pluginClasses.put(plugin, clazz);
                    HashMap<String, Class<?>> map = (HashMap<String, Class<?>>) ReflectUtils.invoke(clazz, "exchangeActivities", WiGameBootstrap.defaultActivities);
                    if (map != null) {
                        synchronized(WiGameBootstrap.exchangedActivities) {
                            WiGameBootstrap.exchangedActivities.putAll(map);
                        }
                    }
                    ReflectUtils.invoke(clazz, "init", ctx);
                }
            }
        }
    }

    /**
     * A class is loaded only when its field is still null or its name is missing from
     * pluginClasses, so repeated calls only fill gaps. init runs on every loaded class whenever
     * shouldInitSdks is true.
     */
    private static void initClasses(Context ctx, boolean shouldInitSdks) {
        if (WiGameBootstrap.defaultActivities == null || WiGameBootstrap.defaultActivities.size() == 0) {
            HashMap<String, Class<?>> da = new HashMap<String, Class<?>>();
            da.put("WiGameActivity", WiGameActivity.class);
            da.put("CustomBorderlessDialog", CustomBorderlessDialog.class);
            da.put("CustomFullscreenActivity", CustomFullscreenActivity.class);
            da.put("CustomPortraitActivity", CustomPortraitActivity.class);
            WiGameBootstrap.defaultActivities = da;
        }

        // Loaded with the three-argument loadPlugin, without the forceStable flag that refreshSdks
        // passes.
        if (WiGameBootstrap.wiGameClass == null) {
            sdkClassLoader = sdkLoader.loadPlugin(ctx, PluginLoader.WIGAME, appContext.getClassLoader());
            try {
                PluginLoader.PluginInfo info = sdkLoader.getPluginInfo(PluginLoader.WIGAME);
                if (info.className != null) {
                    WiGameBootstrap.wiGameClass = sdkClassLoader.loadClass(info.className);
                }
                // The callback wrapper is looked up even when the plugin info has no class name.
                // Any failure here is printed and leaves wiGameClass as loaded so far.
                callbackWrapperClass = sdkClassLoader.loadClass("com.wiyun.common.wrapper.WiGameCallbackWrapper");
                WiGameBootstrap.setWrappedCallbackMethod = callbackWrapperClass.getMethod("setWrappedCallback", Object.class);
                WiGameBootstrap.getWrappedCallbackMethod = callbackWrapperClass.getMethod("getWrappedCallback");
                WiGameBootstrap.setWrappedObjectMapMethod = callbackWrapperClass.getMethod("setWrappedObjectMap", HashMap.class);
                WiGameBootstrap.setWrappedCallbackMapMethod = callbackWrapperClass.getMethod("setWrappedCallbackMap", HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without the main class, nothing further is loaded and no init call is made.
            if (WiGameBootstrap.wiGameClass == null) {
                Log.i("WGYSK", "Initliaze WiGame fails.");
                return ;
            }
        }

        // Each optional plugin is loaded only if the loader lists it and its field is still null.
        if (WiGameBootstrap.sdkLoader.plugins.containsKey(PluginLoader.PUSH) && WiGameBootstrap.pushClass == null) {
            WiGameBootstrap.pushClass = loadSdkClass(PluginLoader.PUSH, sdkClassLoader);
        }
        if (WiGameBootstrap.sdkLoader.plugins.containsKey(PluginLoader.ANALYTICS) && WiGameBootstrap.analyticsClass == null) {
        	WiGameBootstrap.analyticsClass = loadSdkClass(PluginLoader.ANALYTICS, sdkClassLoader);
        	if (WiGameBootstrap.analyticsClass != null) {
        		// The analytics activity replacements are merged only when its class has loaded.
        		HashMap<String, Class<?>> map = (HashMap<String, Class<?>>) ReflectUtils.invoke(analyticsClass, "exchangeActivities", WiGameBootstrap.defaultActivities);
                if (map != null) {
                    synchronized(WiGameBootstrap.exchangedActivities) {
                        WiGameBootstrap.exchangedActivities.putAll(map);
                    }
                }
        	}
        }
        if (WiGameBootstrap.sdkLoader.plugins.containsKey(PluginLoader.EXTENSION) && WiGameBootstrap.extensionClass == null) {
            WiGameBootstrap.extensionClass = loadSdkClass(PluginLoader.EXTENSION, sdkClassLoader);
            HashMap<String, Class<?>> map = (HashMap<String, Class<?>>) ReflectUtils.invoke(extensionClass, "exchangeActivities", WiGameBootstrap.defaultActivities);
            if (map != null) {
                synchronized(WiGameBootstrap.exchangedActivities) {
                    WiGameBootstrap.exchangedActivities.putAll(map);
                }
            }
        }
        // Remaining plugins are checked against the four built-in names case-insensitively and
        // loaded only once, keyed by their name.
        for (String plugin : WiGameBootstrap.sdkLoader.plugins.keySet()) {
            if (!plugin.equalsIgnoreCase(PluginLoader.WIGAME) &&
                !plugin.equalsIgnoreCase(PluginLoader.EXTENSION)
                && !plugin.equalsIgnoreCase(PluginLoader.PUSH)
                && !plugin.equalsIgnoreCase(PluginLoader.ANALYTICS)) {
                if (!WiGameBootstrap.pluginClasses.containsKey(plugin)) {
                    Class<?> clazz = loadSdkClass(plugin, sdkClassLoader);
                    if (clazz != null) {
                        WiGameBootstrap.pluginClasses.put(plugin, clazz);
                        HashMap<String, Class<?>> map = (HashMap<String, Class<?>>) ReflectUtils.invoke(clazz, "exchangeActivities", WiGameBootstrap.defaultActivities);
                        if (map != null) {
                            synchronized(WiGameBootstrap.exchangedActivities) {
                                WiGameBootstrap.exchangedActivities.putAll(map);
                            }
                        }
                    }
                }
            }
        }

        // Init order is game, analytics (which also receives the channel), push, extension, then
        // the remaining plugins, which receive only the context.
        if (shouldInitSdks) {
            ReflectUtils.invoke(wiGameClass, "init", ctx, appKey, appSecret);
            if (analyticsClass != null) {
                ReflectUtils.invoke(analyticsClass, "init", ctx, appKey, appSecret, appChannel);
            }
            if (pushClass != null) {
                ReflectUtils.invoke(pushClass, "init", ctx);
            }
            if (extensionClass != null) {
                ReflectUtils.invoke(extensionClass, "init", ctx, appKey, appSecret);
            }
            for (String plugin : pluginClasses.keySet()) {
                ReflectUtils.invoke(pluginClasses.get(plugin), "init", ctx);
            }
        }
    }

    /**
     * getMethods covers public methods, inherited ones included. A repeated annotation name
     * overwrites the earlier entry, so the class registered last in setupSdk wins.
     */
    private static void registerAnnotatedMethods(HashMap<String, Method> map, Class<?> clazz) {
        for (Method m : clazz.getMethods()) {
            ApiMethod annotation = m.getAnnotation(ApiMethod.class);
            if (annotation != null) {
                map.put(annotation.name(), m);
            }
        }
    }

    public static boolean isNetworkAvailable() {
        Boolean b = (Boolean) ReflectUtils.invoke(wiGameClass, "isNetworkAvailable", appContext);
        // A null result from the reflective call is reported as no network.
        return (b != null ? b.booleanValue() : false);
    }

    /**
     * Set only by initialize when it receives an Activity.
     */
    private static WeakReference<Activity> activityRef = null;
	public static Activity getActivity() {
		return ((activityRef != null) ? activityRef.get() : null);
	}

	private static void checkLastCheck() {
		SharedPreferences sp = appContext.getSharedPreferences(UpdateChecker.PREFS_NAME, Context.MODE_PRIVATE);
		long lastCheck = sp.getLong("lastcheck", 0);
		// lastcheck defaults to 0, so with no stored value the difference is the current epoch
		// time and the check runs; any stored time in the past also triggers it.
		if (System.currentTimeMillis() - lastCheck > 0) {
			UpdateChecker.check();
		}
	}
}
