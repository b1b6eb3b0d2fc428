package com.telriren;

/**
 * A one-method value source that NameTables.invokeMatching hands to the native engine, which
 * calls its method by name.
 */
public interface ValueProvider {
    /**
     * The method must stay named provide, because the engine calls it by name.
     */
    Object provide();
}
