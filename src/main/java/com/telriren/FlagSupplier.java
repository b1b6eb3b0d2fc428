/*
 * Supplies a boolean from a stored setting: a decoded key is looked up through NameTables, a
 * decoded fallback is used when nothing is stored, and any nonzero number gives true.
 */
package com.telriren;

import android.content.Context;

public final class FlagSupplier implements Supplier {
    public final Context appContext;

    public FlagSupplier(Context context) {
        appContext = context;
    }

    @Override
    public Object get() {
        Context context = appContext;
        String key = StringCodec.decode("1c505e5a6661515e50474f5453", 39);
        String fallback = StringCodec.decode("41", 11);
        String stored = NameTables.getSettingValue(context, key, false);
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number;
        // nothing here catches it.
        return Integer.parseInt(stored != null ? stored : fallback) != 0;
    }
}
