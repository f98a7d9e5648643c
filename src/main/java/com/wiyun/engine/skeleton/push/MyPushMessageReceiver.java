/*
 * Handles Baidu Frontia push callbacks and tags the device once binding completes. onBind calls
 * setOnlineTags, which gathers the app's version name and the BaiduMobAd_CHANNEL meta-data value
 * and sends them to PushManager.setTags. onSetTags then logs which tags succeeded and which
 * failed.
 */
package com.wiyun.engine.skeleton.push;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.wiyun.engine.skeleton.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

	/**
	 * Each value is added only when it is neither null nor empty, so the list holds zero, one or
	 * two tags. setTags is called even when the list is empty.
	 */
	private void setOnlineTags(Context context) {
		List<String> tags = new ArrayList<String>();
		String versionName = PackageUtils.getVersionName(context);
		// Concatenating with "" logs "null" instead of handing Log.d a null message, which throws.
		Log.d("=====versionName====", versionName + "");
		if (versionName != null && !("").equals(versionName)) {
			tags.add(versionName);
		}
		String channel = PackageUtils.getMetaValue(context,
				"BaiduMobAd_CHANNEL");
		Log.d("=====channel====", channel + "");
		if (channel != null && !("").equals(channel)) {
			tags.add(channel);
		}
		PushManager.setTags(context, tags);
	}

	/**
	 * Sends a list holding the single fixed tag sysNotifyTest through the same setTags call used
	 * for the online tags.
	 */
	private void setTestTag(Context context) {
		List<String> tags = new ArrayList<String>();
		tags.add("sysNotifyTest");
		PushManager.setTags(context, tags);
	}

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Tagging runs on every bind callback, whatever errorCode reports.
		setOnlineTags(context);
	}

	@Override
	public void onMessage(Context context, String message, String customContent) {

	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
		// Only logs the outcome; errorCode is not consulted.
		Log.d("=====sucessTags====", sucessTags + "");
		Log.d("=====failTags====", failTags + "");
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}
}
