/*
 * Supplies display details by passing the stored Context to DeviceInfo.getDisplayInfo on every get
 * call.
 */
package com.telriren;

import android.content.Context;

/**
 * 获取Context信息
 */
public final class DisplayInfoSupplier implements Supplier {
    public final Context context;

    public DisplayInfoSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfo.getDisplayInfo(context);
    }
}
