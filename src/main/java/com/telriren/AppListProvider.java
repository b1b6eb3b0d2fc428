package com.telriren;

import android.content.Context;

/**
 * Supplies the installed-package scan of PackageScanner.
 */
public final class AppListProvider implements Supplier {
    /**
     * Held for get; the scan runs on each get call, not at construction.
     */
    public final Context context;

    public AppListProvider(Context context) {
        this.context = context;
    }

    public static AppListProvider create(Context context) {
        return new AppListProvider(context);
    }

    @Override
    public final Object get() {
        return PackageScanner.scan(context);
    }
}
