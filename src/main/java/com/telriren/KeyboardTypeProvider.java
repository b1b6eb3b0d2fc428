package com.telriren;

import android.content.Context;

/**
 * Supplies the hardware keyboard type from the current resource configuration each time get() is
 * called.
 */
public final class KeyboardTypeProvider implements Supplier {
    public final Context appContext;

    public KeyboardTypeProvider(Context appContext) {
        this.appContext = appContext;
    }

    public static KeyboardTypeProvider create(Context appContext) {
        return new KeyboardTypeProvider(appContext);
    }

    @Override
    public final Object get() {
        String[] names = DeviceInfo.KEYWORDS;
        // The value is the Configuration.keyboard int, boxed to an Integer; names is read but not
        // used.
        return this.appContext.getResources().getConfiguration().keyboard;
    }
}
