package com.telriren;

import android.content.Context;

/**
 * Looks up package info for a given name when asked, not when built.
 */
public final class PackageSignaturesProvider implements ValueProvider {
    public final String packageName;
    public final Context context;

    public PackageSignaturesProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Object provide() {
        try {
            // 64 is PackageManager.GET_SIGNATURES. Any failure, including an unknown package,
            // returns null.
            return context.getPackageManager().getPackageInfo(this.packageName, 64);
        } catch (Exception e) {
            return null;
        }
    }
}
