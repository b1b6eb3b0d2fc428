package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Supplies the package that installed the app, as the package manager records it.
 */
public final class ManagerStringSupplier implements Supplier {
    public final Context context;
    public final ApplicationInfo appInfo;

    public ManagerStringSupplier(Context context, ApplicationInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Same as the constructor; each call returns a new instance.
     */
    public static ManagerStringSupplier create(Context context, ApplicationInfo appInfo) {
        return new ManagerStringSupplier(context, appInfo);
    }

    @Override
    public final Object get() {
        // getInstallerPackageName returns null when no installer is recorded, and throws
        // IllegalArgumentException for a package name that is not installed.
        return context.getPackageManager().getInstallerPackageName(appInfo.packageName);
    }
}
