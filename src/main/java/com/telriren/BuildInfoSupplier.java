package com.telriren;

/**
 * Supplies the build info, read afresh on every get call.
 */
public final class BuildInfoSupplier implements Supplier {

    /**
     * Holds no state, so every instance behaves the same.
     */
    public static BuildInfoSupplier create() {
        return new BuildInfoSupplier();
    }

    @Override
    public final Object get() {
        return DeviceInfo.getBuildInfo();
    }
}
