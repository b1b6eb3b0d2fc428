package com.telriren;

import android.content.Context;

/**
 * Supplies the app's source directory.
 */
public final class SourceDirSupplier implements Supplier {
    public final Context context;

    /**
     * The context is kept for every later get call; nothing is read from it here.
     */
    public SourceDirSupplier(Context context) {
        this.context = context;
    }

    /**
     * Factory form of the constructor; it adds no checks.
     */
    public static SourceDirSupplier create(Context context) {
        return new SourceDirSupplier(context);
    }

    @Override
    public Object get() {
        // Each call runs DeviceInfo.getSourceDir again, so results are not cached here.
        return DeviceInfo.getSourceDir(this.context);
    }
}
