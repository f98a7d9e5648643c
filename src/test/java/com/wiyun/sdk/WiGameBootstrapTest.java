/*
 * Robolectric tests for WiGameBootstrap's start-up paths: initialize with a valid or malformed app
 * key, bootInit run twice, and the activity and network helpers. Each test checks two things:
 * WiGameBootstrap's static fields, and the ordered log lines that classes with a tag ending in
 * "Plugin" write, gathered by pluginCalls from ShadowLog. The bootstrap's state is static, so
 * setUp calls SdkState.reset before each test.
 */
package com.wiyun.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import com.wiyun.plugin.ExtensionPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiGameBootstrapTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // This runs first so that classes and maps loaded by an earlier test can't pass or break
        // the next test's asserts.
        SdkState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The plugin stand-ins' log lines, "Tag: message", in order. */
    static List<String> pluginCalls() {
        List<String> calls = new ArrayList<String>();
        // ShadowLog holds every Log call of the current test in call order, and the tag filter
        // drops lines from any other tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith("Plugin")) {
                calls.add(item.tag + ": " + item.msg);
            }
        }
        return calls;
    }

    @Test
    public void initializeLoadsAndInitsEveryPlugin() {
        WiGameBootstrap.initialize(app, "key1", "secret1", "chan1");

        List<String> inits = new ArrayList<String>();
        for (String call : pluginCalls()) {
            // This keeps only the init lines. The expected order is GameSdk, Analytics, Push,
            // Extension, then the extra plugin, and only Analytics is given the channel.
            if (call.contains(": init")) {
                inits.add(call);
            }
        }
        assertEquals(Arrays.asList("GameSdkPlugin: init key1 secret1", "AnalyticsPlugin: init key1 secret1 chan1",
                "PushPlugin: init", "ExtensionPlugin: init key1 secret1", "ExtraPlugin: init"), inits);
        assertEquals("com.wiyun.common.wrapper.WiGameCallbackWrapper", WiGameBootstrap.callbackWrapperClass.getName());
        assertEquals(ExtensionPlugin.ExtensionActivity.class, WiGameBootstrap.exchangedActivities.get("WiGameActivity"));
        assertEquals(4, WiGameBootstrap.defaultActivities.size());
        assertEquals(13, WiGameBootstrap.annotatedMethods.size());
        assertEquals("onScoreSubmitted", WiGameBootstrap.annotatedMethods.get("onScoreSubmitted").getName());
    }

    @Test
    public void initializeWithAMalformedKeyShowsTheToastAndSetsNothingUp() {
        WiGameBootstrap.initialize(app, "not a key!", "secret1", "chan1");

        // With a key of the wrong form, the toast is the only effect, so the context, the game
        // class and the plugin log all stay empty.
        assertEquals("您的appKey有问题，请检查你的应用配置是否正确。", ShadowToast.getTextOfLatestToast());
        assertNull(WiGameBootstrap.appContext);
        assertNull(WiGameBootstrap.wiGameClass);
        assertTrue(pluginCalls().isEmpty());
    }

    @Test
    public void bootInitLoadsAndBootinitsWithoutInit() {
        WiGameBootstrap.bootInit(app);

        // Entry 0 is the exchangeActivities line, so subList(1, 5) takes the four bootinit lines,
        // whose order differs from init's.
        assertEquals(Arrays.asList("GameSdkPlugin: bootinit", "PushPlugin: bootinit", "ExtensionPlugin: bootinit",
                "AnalyticsPlugin: bootinit"), pluginCalls().subList(1, 5));
        // Splitting at " [" drops the printed key set, whose HashMap order is not fixed.
        assertEquals("ExtensionPlugin: exchangeActivities", pluginCalls().get(0).split(" \\[")[0]);
        assertTrue(WiGameBootstrap.pluginClasses.containsKey("extra"));
        assertNull(UpdateChecker.worker);

        // A second start after bootInit does nothing.
        WiGameBootstrap.bootInit(app);
        // There are still five lines, all from the first call: one exchange and four bootinits.
        assertEquals(5, pluginCalls().size());
    }

    @Test
    public void currentActivityAndNetworkReachTheGameSdk() {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        WiGameBootstrap.initialize(first, "key1", "secret1", "chan1");
        WiGameBootstrap.setCurrentActivity(second);

        // Both activities are plain Activity, so this shows only that setActivity reached the game
        // SDK, not which activity it was given.
        assertTrue(pluginCalls().contains("GameSdkPlugin: setActivity android.app.Activity"));
        // The activity given to initialize is still returned after setCurrentActivity.
        assertSame(first, WiGameBootstrap.getActivity());
        assertTrue(WiGameBootstrap.isNetworkAvailable());
        // Robolectric starts with a connected network, and clearing the active network makes the
        // answer false.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(WiGameBootstrap.isNetworkAvailable());
    }
}
