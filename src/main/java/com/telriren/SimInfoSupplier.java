/*
 * Supplier whose get calls DeviceInfo.getSimInfo with the stored context and config on every call,
 * with no caching.
 */
package com.telriren;

import android.content.Context;

/**
 * 收集设备信息
 */
public final class SimInfoSupplier implements Supplier {
    public final Context context;
    public final SdkConfig config;

    public SimInfoSupplier(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getSimInfo(context, config);
    }
}
