package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Supplies the host app's package name, version code and version name, in that order.
 */
public final class ShellInitProvider implements Supplier {
    public final Context context;
    public final SdkConfig sdkConfig;

    public ShellInitProvider(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public final Object get() {
        // -1 stays if the package lookup throws. The package name and version name are still
        // returned with it.
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Throwable ignored) {
        }
        return DeviceInfo.joinValues(context.getPackageName(), versionCode, AppVersionHelper.getVersionName(context));
    }
}
