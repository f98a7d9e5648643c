package com.wiyun.engine.skeleton;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start for the README (not a test: it checks nothing). Launches the launcher activity
 * as Android would, lets the update check finish and prints the app's log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("UpdateChecker")) {
                t.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
