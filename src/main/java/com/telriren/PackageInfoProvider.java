/*
 * ValueProvider that looks up the package named by TrustServiceClient.packageName with its
 * signatures through the held context's PackageManager. It returns the PackageInfo, or null when
 * the lookup throws, for example when that package is not installed or the context is null.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInfoProvider implements ValueProvider {

    public final Context context;

    public PackageInfoProvider(final Context context) {
        this.context = context;
    }

    @Override
    public final Object provide() {
        try {
            return this.context.getPackageManager().getPackageInfo(TrustServiceClient.packageName, PackageManager.GET_SIGNATURES);
        } catch (final Exception e) {
            return null;
        }
    }
}
