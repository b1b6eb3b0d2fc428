/*
 * Looks up this app's own PackageInfo through the context's PackageManager, with no flags, and
 * returns null instead of throwing when the lookup or the context fails.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInfoLoader implements ValueProvider {
    public final Context context;

    public PackageInfoLoader(Context context) {
        this.context = context;
    }

    @Override
    public final Object provide() {
        try {
            PackageManager pm = this.context.getPackageManager();
            return pm.getPackageInfo(this.context.getPackageName(), 0);
        }
        catch (Exception ignored) {
            return null;
        }
    }
}
