package com.telriren;

import android.content.Context;

/**
 * Defers device info collection until get() is called.
 */
public final class ContextHolder implements Supplier {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    /**
     * Only wraps the context, and collection does not start here.
     */
    public static ContextHolder of(Context context) {
        return new ContextHolder(context);
    }

    @Override
    public Object get() {
        return DeviceInfo.getInputMethodInfo(this.context);
    }
}
