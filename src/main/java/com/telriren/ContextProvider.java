package com.telriren;

import android.content.Context;

/**
 * Supplier that defers building DeviceInfo from the stored context until get() is called.
 */
public final class ContextProvider implements Supplier {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getMetaDataKeys(this.context);
    }
}
