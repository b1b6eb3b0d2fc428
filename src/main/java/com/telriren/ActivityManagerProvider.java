package com.telriren;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Supplier that wraps DeviceInfo.getMemoryInfo on the given ActivityManager. The context argument is not
 * stored.
 */
public final class ActivityManagerProvider implements Supplier {

    public final ActivityManager manager;

    public ActivityManagerProvider(Context context, ActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getMemoryInfo(this.manager);
    }
}
