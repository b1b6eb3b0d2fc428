/*
 * Fetches package info with signatures for the package named by SignedIdentityClient's static
 * field. That field is read on each provide() call, so a change to it affects later calls.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;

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
            // Returns null on any failure.
            return context.getPackageManager().getPackageInfo(SignedIdentityClient.packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }
}
