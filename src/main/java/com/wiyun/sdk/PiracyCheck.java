package com.wiyun.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wiyun.engine.skeleton.utils.MD5;
import com.wiyun.engine.skeleton.utils.PackageUtils;

/**
 * Flags a run whose signing certificate is missing or whose MD5 differs from the digest the app
 * declares in its "signature_md5" meta-data. Decided once, when the class is first used.
 */
public class PiracyCheck {
    public static boolean cracked = isCracked(WiGameBootstrap.appContext);

    static boolean isCracked(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return true;
            }
            return !MD5.toMD5(info.signatures[0].toCharsString()).equals(PackageUtils.getMetaValue(ctx, "signature_md5"));
        } catch (Exception e) {
            return true;
        }
    }
}
