package com.telriren;

/**
 * Holds the one AppInitializer that initWithOptions configures.
 */
public abstract class InstanceHolder {
    public static final AppInitializer instance = new AppInitializer();
}
