/*
 * Caches the app's version name from the package manager behind a double-checked lock, so later
 * calls skip both the lock and the lookup once a value is stored.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public abstract class AppVersionHelper {
    public static volatile String versionName;

    public static String getVersionName(Context context) {
        if (versionName == null) {
            synchronized (AppVersionHelper.class) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // A thread that waited on the lock queries again but keeps the value the first
                    // thread stored.
                    if (packageInfo != null && versionName == null) {
                        versionName = packageInfo.versionName;
                    }
                } catch (Throwable unused) {
                }
            }
        }
        // Returns "" while the lookup failed or gave null, so callers never get null; a null
        // result is retried on the next call.
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }
}
