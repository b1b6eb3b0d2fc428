package com.telriren;

import android.os.Binder;

/**
 * Binder base for the remote service; the interface comes from RemoteServiceInterface3.
 */
public abstract class RemoteServiceStub extends Binder implements RemoteServiceInterface3 {
    public static final int CODE_DEFAULT;

    static {
        CODE_DEFAULT = 0;
    }
}
