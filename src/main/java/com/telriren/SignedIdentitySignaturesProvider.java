package com.telriren;

import android.content.Context;

/**
 * Like PackageSignaturesProvider, but always for SignedIdentityClient.packageName.
 */
public final class SignedIdentitySignaturesProvider implements ValueProvider {
    public final Context context;

    public SignedIdentitySignaturesProvider(Context context) {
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
