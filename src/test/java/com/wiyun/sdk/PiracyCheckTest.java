package com.wiyun.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.wiyun.engine.skeleton.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PiracyCheckTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        SdkState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void flagsAMissingOrForeignSignatureOnly() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = null;
        assertTrue(PiracyCheck.isCracked(app));

        Signature own = new Signature("a1b2c3d4");
        info.signatures = new Signature[] {own};
        assertTrue(PiracyCheck.isCracked(app));

        info.applicationInfo.metaData.putString("signature_md5", MD5.toMD5(own.toCharsString()));
        assertFalse(PiracyCheck.isCracked(app));
    }

    @Test
    public void flaggedRunsClearThePluginDirectoryOnceAndACleanRunClearsTheMark() throws Exception {
        SharedPreferences sp = app.getSharedPreferences(UpdateChecker.PREFS_NAME, Context.MODE_PRIVATE);
        File dir = app.getDir(PluginLoader.PLUGIN_DIR, Context.MODE_PRIVATE);
        assertTrue(PiracyCheck.cracked);

        WiGameBootstrap.bootInit(app);
        assertArrayEquals(new String[0], dir.list());
        assertFalse(sp.getBoolean("firstcrack", true));

        SdkState.reset();
        WiGameBootstrap.bootInit(app);
        assertEquals(5, dir.list().length);

        SdkState.reset();
        PiracyCheck.cracked = false;
        WiGameBootstrap.bootInit(app);
        assertFalse(sp.contains("firstcrack"));
    }
}
