package com.wiyun.engine.skeleton.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String tagsAfterBind() {
        app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", "bind"));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("=====sucessTags====").get(0).msg;
    }

    @Test
    public void bindTagsTheDeviceWithVersionNameAndChannel() {
        assertEquals("[1.0, official]", tagsAfterBind());
    }

    @Test
    public void withoutAChannelTheTagsCarryTheVersionNameAlone() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("BaiduMobAd_CHANNEL");
        assertEquals("[1.0]", tagsAfterBind());
        // On a device Log.d throws on a null message, which would end the bind before the tags.
        assertEquals("null", ShadowLog.getLogsForTag("=====channel====").get(0).msg);
    }
}
