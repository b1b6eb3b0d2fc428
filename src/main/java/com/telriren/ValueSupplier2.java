package com.telriren;

/**
 * Supplies the config's current value at each call, not at construction.
 */
public final class ValueSupplier2 implements Supplier {
    public final SdkConfig config;

    public ValueSupplier2(SdkConfig sdkConfig) {
        this.config = sdkConfig;
    }

    @Override
    public final Object get() {
        return this.config.value;
    }
}
