/*
 * Stand-in for the push service's client library, which can't be had here. setTags does the
 * service's part: it keeps the device's tags and answers the app with a set-tags broadcast.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static void setTags(Context context, List<String> newTags) {
        synchronized (tags) {
            tags.addAll(newTags);
        }
        // Every tag is reported as set, with error code 0 and no failed tags.
        Intent answer = new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", "set_tags")
                .putExtra("error_code", 0)
                .putStringArrayListExtra("success_tags", new ArrayList<String>(newTags))
                .putStringArrayListExtra("fail_tags", new ArrayList<String>())
                .putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(answer);
    }
}
