package com.telriren;

import android.content.Context;

/**
 * Supplies a setting value read through the held context; any Throwable is turned into null.
 */
public final class SettingValueSupplier implements Supplier {

    public final Context context;

    public SettingValueSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // Catching Throwable also turns Errors into null, so get() never throws.
        try {
            // The final argument true is passed through to NameTables.getSettingValue as is.
            return NameTables.getSettingValue(context, DeviceInfo.decrypt("1012170b001b10262b10", 104), true);
        } catch (Throwable th) {
            return null;
        }
    }
}
