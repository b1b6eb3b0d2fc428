/*
 * Looks up package info with signatures for one fixed package name, deferring the PackageManager
 * query until provide() is called. Each call queries again, and nothing is cached between calls.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageSignaturesProvider implements ValueProvider {
    public final String packageName;
    public final Context context;

    /**
     * Arguments come context first, the reverse of the field order.
     */
    public PackageSignaturesProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Object provide() {
        try {
            // Any failure, including an unknown package,
            // returns null.
            return context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }
}
