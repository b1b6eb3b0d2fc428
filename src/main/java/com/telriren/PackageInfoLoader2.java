package com.telriren;

import android.content.Context;

/**
 * Like PackageInfoProvider3, but always for SignedIdentityClient.packageName.
 */
public final class PackageInfoLoader2 implements PhoneCountProvider {
    public final Context context;

    public PackageInfoLoader2(Context context) {
        this.context = context;
    }

    @Override
    public Object provide() {
        try {
            // Uses GET_SIGNATURES (64), and returns null on any failure.
            return context.getPackageManager().getPackageInfo(SignedIdentityClient.packageName, 64);
        } catch (Exception e) {
            return null;
        }
    }
}
