package com.telriren;

/**
 * A one-method value source that SecurityGuard2.invokeMatching hands to the native engine, which
 * calls its method by name.
 */
public interface PhoneCountProvider {
    Object provide();
}
