/*
 * Declares a single no-argument callback, onBound, for implementers.
 */
package com.telriren;

public interface BindCallback {

    public void onBound();

}
