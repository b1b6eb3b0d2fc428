package com.telriren;

import android.content.Context;

/**
 * 收集设备信息
 */
public final class InfoProvider implements Supplier {
    public final Context context;
    public final SdkConfig config;

    public InfoProvider(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getSimInfo(context, config);
    }
}
