package com.telriren;

import android.content.Context;

/**
 * Supplier that delegates to DeviceProbe.
 */
public final class ContextInfoSupplier implements Supplier {
    public final Context context;

    public ContextInfoSupplier(Context context) {
        this.context = context;
    }

    public static ContextInfoSupplier create(Context context) {
        return new ContextInfoSupplier(context);
    }

    @Override
    public Object get() {
        // The keys array is read but not used; the result comes only from DeviceProbe.probe.
        Context context = this.context;
        String[] keys = DeviceInfo.KEYWORDS;
        return DeviceProbe.buildReport(context);
    }
}
