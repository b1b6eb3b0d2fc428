/*
 * Exposes an SdkConfig's value field as a Supplier, reading it anew on each get.
 */
package com.telriren;

public final class ConfigValueSupplier implements Supplier {
    public final SdkConfig config;

    public ConfigValueSupplier(SdkConfig sdkConfig) {
        this.config = sdkConfig;
    }

    @Override
    public final Object get() {
        return this.config.value;
    }
}
