package com.telriren;

import android.content.Context;

/**
 * Supplier that returns DeviceInfo.getLibraryPathInfo for the held context on each get().
 */
public final class LibraryPathInfoSupplier implements Supplier {
    public final Context context;

    /**
     * Stores the context only; no path lookup runs until get() is called.
     */
    public LibraryPathInfoSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getLibraryPathInfo(this.context);
    }
}
