package com.telriren;

import android.content.Context;

/**
 * Supplies whatever DeviceInfo.getInstallTimes returns for the held context.
 */
public final class InstallTimesSupplier implements Supplier {
    public final Context context;

    /**
     * Stores the context only; the install times are read later, on each get().
     */
    public InstallTimesSupplier(final Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getInstallTimes(context);
    }
}
