package com.wiyun.sdk.activity;

import android.app.Activity;

/**
 * Host activity that plugins open; its window is set in the manifest.
 */
public class CustomFullscreenActivity extends Activity {
}
