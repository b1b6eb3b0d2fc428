package com.telriren.sdk.liveness;

public abstract class NativeRefCounter {
    private static int refCount;
    private static native void ni();
    private static native void ndi();

    // ni() runs on the first acquire, ndi() once the count drops back to zero
    static synchronized void acquire() {
        // Checks <= 0 rather than == 0, so ni() also runs again if the count went negative.
        if (refCount <= 0) {
            ni();
        }
        refCount++;
    }

    static synchronized void release() {
        // Releasing without a matching acquire drives the count negative, and ndi() then runs on
        // each further release.
        refCount--;
        if (refCount <= 0) {
            ndi();
        }
    }
}
