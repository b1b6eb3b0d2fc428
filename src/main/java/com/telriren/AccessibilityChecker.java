package com.telriren;

import android.content.Context;

/**
 * Supplies the enabled accessibility services.
 */
public final class AccessibilityChecker implements Supplier {
    /**
     * Held only for get; nothing is collected when the object is built.
     */
    public final Context context;

    public AccessibilityChecker(Context context) {
        this.context = context;
    }

    /**
     * Only wraps the context. Each get call collects afresh.
     */
    public static AccessibilityChecker create(Context context) {
        return new AccessibilityChecker(context);
    }

    @Override
    public final Object get() {
        return DeviceInfo.getAccessibilityServices(context);
    }
}
