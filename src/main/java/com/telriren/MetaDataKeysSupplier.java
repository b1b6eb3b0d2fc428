package com.telriren;

import android.content.Context;

/**
 * Supplies the meta-data keys of the held context, read when get() is called.
 */
public final class MetaDataKeysSupplier implements Supplier {
    public final Context context;

    public MetaDataKeysSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // The keys come from DeviceInfo.getMetaDataKeys at call time; this class keeps no result
        // between calls.
        return DeviceInfo.getMetaDataKeys(this.context);
    }
}
