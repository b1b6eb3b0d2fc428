package com.telriren;

import android.content.Context;

import java.util.HashMap;

/**
 * Supplier that reads one entry from a settings map and yields "" when the map is null or empty.
 */
public final class SettingsProvider implements Supplier {

    public final Context context;

    public SettingsProvider(Context context) {
        this.context = context;
    }

    public static SettingsProvider create(Context context) {
        return new SettingsProvider(context);
    }

    @Override
    public final Object get() {
        HashMap settingsMap = DeviceInfoUtils.collectNetworkInterfaces(this.context, DeviceInfo.decrypt("101c11", 100));
        // If the map is non-empty but lacks the key, this returns null, not "".
        return (settingsMap == null || settingsMap.size() <= 0) ? "" : (String) settingsMap.get(DeviceInfo.decrypt("10535e", 43));
    }
}
