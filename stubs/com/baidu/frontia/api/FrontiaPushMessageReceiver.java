/*
 * Stand-in for the push service's client library, which can't be had here: a receiver that turns
 * the push service's broadcasts (ACTION, with the kind of message in the "method" extra) into the
 * callbacks an app overrides.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.baidu.frontia.api.PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        int error = intent.getIntExtra("error_code", 0);
        String requestId = intent.getStringExtra("request_id");
        if ("bind".equals(method)) {
            onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("unbind".equals(method)) {
            onUnbind(context, error, requestId);
        } else if ("message".equals(method)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if ("notification_clicked".equals(method)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        } else if ("set_tags".equals(method)) {
            onSetTags(context, error, intent.getStringArrayListExtra("success_tags"),
                    intent.getStringArrayListExtra("fail_tags"), requestId);
        } else if ("del_tags".equals(method)) {
            onDelTags(context, error, intent.getStringArrayListExtra("success_tags"),
                    intent.getStringArrayListExtra("fail_tags"), requestId);
        } else if ("list_tags".equals(method)) {
            onListTags(context, error, intent.getStringArrayListExtra("tags"), requestId);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContent);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
