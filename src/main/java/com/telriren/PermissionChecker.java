package com.telriren;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * Gate of the installed-package scan: from API 30 the app must hold QUERY_ALL_PACKAGES.
 */
public abstract class PermissionChecker {
    public static boolean check(Context context) {
        // Below API 30 the permission is not asked for, so the check passes.
        return !PermissionUtils.isApiLevelAtLeast(Build.VERSION_CODES.R)
                || PermissionUtils.hasPermission(context, Manifest.permission.QUERY_ALL_PACKAGES);
    }
}
