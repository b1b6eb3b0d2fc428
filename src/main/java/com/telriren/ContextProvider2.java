package com.telriren;

import android.content.Context;

/**
 * Supplier that runs a query against the held context; any Throwable is turned into null.
 */
public final class ContextProvider2 implements Supplier {

    public final Context ctx;

    public ContextProvider2(Context context) {
        this.ctx = context;
    }

    @Override
    public final Object get() {
        Context context = this.ctx;
        try {
            // The final argument true is passed through to SecurityGuard2.query as is.
            return SecurityGuard2.getSettingValue(context, DeviceInfo.decrypt("1012170b001b10262b10", 104), true);
        } catch (Throwable th) {
            return null;
        }
    }
}
