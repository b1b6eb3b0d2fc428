/*
 * Looks up PackageInfo for a fixed package name through the PackageManager of the stored Context,
 * with no extra flags.
 */
package com.telriren;

import android.content.Context;

/**
 * 普通类：获取包信息
 */
public final class PackageInfoByNameProvider implements ValueProvider {
    public final Context context;
    public final String packageName;

    public PackageInfoByNameProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Object provide() {
        try {
            return context.getPackageManager().getPackageInfo(this.packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
