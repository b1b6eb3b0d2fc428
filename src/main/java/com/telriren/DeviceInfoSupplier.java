package com.telriren;

/**
 * Supplies device info collected fresh on each get().
 */
public final class DeviceInfoSupplier implements Supplier {

    public static DeviceInfoSupplier create() {
        return new DeviceInfoSupplier();
    }

    @Override // com.telriren.Supplier
    public final Object get() {
        return DeviceInfo.getGlInfo();
    }
}
