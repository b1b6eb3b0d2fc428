/*
 * Supplies the device's current keyboard type through the Supplier interface, reading it from the
 * resource configuration of the context it was built with.
 */
package com.telriren;

import android.content.Context;

public final class KeyboardTypeProvider implements Supplier {
    public final Context appContext;

    public KeyboardTypeProvider(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Static factory, equivalent to calling the constructor.
     */
    public static KeyboardTypeProvider create(Context appContext) {
        return new KeyboardTypeProvider(appContext);
    }

    @Override
    public final Object get() {
        // The value is the Configuration.keyboard int, boxed to an Integer.
        return this.appContext.getResources().getConfiguration().keyboard;
    }
}
