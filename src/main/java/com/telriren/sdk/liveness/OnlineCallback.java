/*
 * Receives the reply bytes for an upload request passed to uploadData.
 */
package com.telriren.sdk.liveness;

public interface OnlineCallback {
    void call(byte[] message);
}
