package com.telriren;

/**
 * Supplier that returns the string it was constructed with, unchanged.
 */
public final class StringHolder implements Supplier {

    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
