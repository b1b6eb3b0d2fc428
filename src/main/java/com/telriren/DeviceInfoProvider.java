package com.telriren;

/**
 * Builds a fresh DeviceInfo on every get call.
 */
public final class DeviceInfoProvider implements Supplier {

    public static DeviceInfoProvider create() {
        return new DeviceInfoProvider();
    }

    @Override
    public final Object get() {
        return DeviceInfo.getBuildInfo();
    }
}
