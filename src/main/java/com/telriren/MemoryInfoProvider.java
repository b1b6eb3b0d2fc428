package com.telriren;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Supplies total and available memory, read through the context's ActivityManager.
 */
public final class MemoryInfoProvider implements Supplier {
    public final Context context;

    public MemoryInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // The ActivityManager is fetched anew on every get() rather than held by the supplier.
        return DeviceInfo.getMemoryInfo((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    }
}
