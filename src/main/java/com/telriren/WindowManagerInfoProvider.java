/*
 * Supplies screen details by passing the stored WindowManager to DeviceInfo.getScreenInfo on every
 * get call.
 */
package com.telriren;

import android.view.WindowManager;

/**
 * 获取窗口信息
 */
public final class WindowManagerInfoProvider implements Supplier {
    public final WindowManager windowManager;

    public WindowManagerInfoProvider(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @Override
    public Object get() {
        return DeviceInfo.getScreenInfo(windowManager);
    }
}
