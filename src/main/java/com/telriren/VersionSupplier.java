/*
 * Reads a setting through NameTables.getSettingValue under a decoded key and falls back to a
 * decoded default when the lookup gives null. get parses the result with Integer.parseInt, so a
 * non-numeric value throws NumberFormatException to its caller.
 */
package com.telriren;

import android.content.Context;

public final class VersionSupplier implements Supplier {
    public final Context context;

    public VersionSupplier(Context context) {
        this.context = context;
    }

    public static VersionSupplier create(Context context) {
        return new VersionSupplier(context);
    }

    @Override
    public final Object get() {
        String key = "1066655e59686c606d6a62";
        String defaultValue = "41";
        String decodedKey = DeviceInfo.decrypt(key, 22);
        String decodedDefault = DeviceInfo.decrypt(defaultValue, 91);
        String value = NameTables.getSettingValue(this.context, decodedKey, false);
        if (value == null) {
            value = decodedDefault;
        }
        return Integer.parseInt(value);
    }
}
