package com.wiyun.sdk;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Tests share one process: this waits for an update check still running, then gives the SDK's
 * static state the values of a new process.
 */
public class SdkState {

    public static void reset() throws Exception {
        if (UpdateChecker.worker != null) {
            UpdateChecker.worker.join(10000);
        }
        UpdateChecker.worker = null;
        for (Field f : WiGameBootstrap.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == HashMap.class ? new HashMap<Object, Object>()
                        : f.getType() == boolean.class ? (Object) false : null);
            }
        }
        Field instance = PluginLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PiracyCheck.cracked = PiracyCheck.isCracked(RuntimeEnvironment.getApplication());
    }
}
