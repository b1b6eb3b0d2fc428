package com.telriren;

import android.content.Context;

/**
 * Supplies a DeviceInfo built from a wrapped application context on each get() call.
 */
public final class ContextProvider3 implements Supplier {
    public final Context appContext;

    public ContextProvider3(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public final Object get() {
        String[] names = DeviceInfo.KEYWORDS;
        // The names array is read but not used. The result depends only on appContext.
        return DeviceInfo.joinValues(DeviceInfoUtils.getSignature(this.appContext));
    }
}
