package com.telriren;

/**
 * Supplier that defers to DeviceInfo.getHookFlags() each time get() is called.
 */
public final class HookFlagsSupplier implements Supplier {

    public static HookFlagsSupplier create() {
        return new HookFlagsSupplier();
    }

    @Override
    public final Object get() {
        // Holds nothing; each call reads the flags anew rather than caching them.
        return DeviceInfo.getHookFlags();
    }
}
