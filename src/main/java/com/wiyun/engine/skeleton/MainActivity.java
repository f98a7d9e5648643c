package com.wiyun.engine.skeleton;

import android.app.Activity;
import android.os.Bundle;

import com.wiyun.engine.skeleton.utils.PackageUtils;
import com.wiyun.sdk.WiGameBootstrap;

/**
 * Launcher: sets the game SDK going with the app key, secret and channel of the manifest.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WiGameBootstrap.initialize(this, PackageUtils.getMetaValue(this, "app_key"),
				PackageUtils.getMetaValue(this, "app_secret"),
				PackageUtils.getMetaValue(this, "BaiduMobAd_CHANNEL"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		WiGameBootstrap.setCurrentActivity(this);
	}
}
