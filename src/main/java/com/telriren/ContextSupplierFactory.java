package com.telriren;

import android.content.Context;

/**
 * Supplier that delegates to DeviceInfo.
 */
public final class ContextSupplierFactory implements Supplier {
    public final Context context;

    public ContextSupplierFactory(Context context) {
        this.context = context;
    }

    /**
     * Factory form of the constructor; it adds no checks.
     */
    public static ContextSupplierFactory create(Context context) {
        return new ContextSupplierFactory(context);
    }

    @Override
    public Object get() {
        // Each call runs DeviceInfo.getSourceDir again, so results are not cached here.
        return DeviceInfo.getSourceDir(this.context);
    }
}
