package com.telriren;

import android.content.Context;

/**
 * Supplies the input method info, read when get() is called.
 */
public final class InputMethodInfoSupplier implements Supplier {
    public final Context context;

    public InputMethodInfoSupplier(Context context) {
        this.context = context;
    }

    /**
     * Only wraps the context, and collection does not start here.
     */
    public static InputMethodInfoSupplier of(Context context) {
        return new InputMethodInfoSupplier(context);
    }

    @Override
    public Object get() {
        // Reads on every get call, so each result reflects the input method state at that moment.
        return DeviceInfo.getInputMethodInfo(this.context);
    }
}
