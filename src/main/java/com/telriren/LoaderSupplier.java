package com.telriren;

/**
 * Supplier that defers to DeviceInfo.getHookFlags() each time get() is called.
 */
public final class LoaderSupplier implements Supplier {

    public static LoaderSupplier create() {
        return new LoaderSupplier();
    }

    @Override
    public final Object get() {
        return DeviceInfo.getHookFlags();
    }
}
