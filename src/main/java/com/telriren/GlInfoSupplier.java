package com.telriren;

/**
 * Supplies the GL renderer, vendor and version, read afresh on each get().
 */
public final class GlInfoSupplier implements Supplier {

    public static GlInfoSupplier create() {
        return new GlInfoSupplier();
    }

    @Override
    public final Object get() {
        // Holds nothing; every call queries DeviceInfo again, so results can differ.
        return DeviceInfo.getGlInfo();
    }
}
