package com.telriren;

import android.content.Context;

/**
 * Supplies the app's signing value, read from the wrapped application context on each get() call.
 */
public final class SignatureSupplier implements Supplier {
    /**
     * Stored as given; the constructor does not convert it to the application context.
     */
    public final Context appContext;

    public SignatureSupplier(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object get() {
        // No caching: every get() reads the signature again.
        return DeviceInfo.joinValues(DeviceInfoUtils.getSignature(this.appContext));
    }
}
