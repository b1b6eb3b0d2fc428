package com.telriren;

/**
 * Abstract so it cannot be instantiated; it only holds the shared engine.
 */
public abstract class DeviceInfoEngineHolder {

    /**
     * Created eagerly when this class loads, with one instance per class loader.
     */
    public static final DeviceInfoEngine INSTANCE = new DeviceInfoEngine();
}
