package com.telriren;

/**
 * Holds one shared DefaultSupplier.
 */
public abstract class InstanceHolder {
    public static final DefaultSupplier INSTANCE = new DefaultSupplier();
}
