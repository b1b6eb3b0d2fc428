package com.telriren;

/**
 * Utility / compatibility support.
 */
public final class Backport0 {

    /**
     * No state or behaviour; the class holds nothing.
     */
    public Backport0() {
    }
}
