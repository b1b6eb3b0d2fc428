package com.telriren;

import android.content.Context;

/**
 * 获取Context信息
 */
public final class ContextInfoProvider3 implements Supplier {
    public final Context context;

    public ContextInfoProvider3(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfo.getDisplayInfo(context);
    }
}
