package com.telriren;

import android.os.Binder;

/**
 * Binder base; invoke uses transaction code 0.
 */
public abstract class Stub extends Binder implements RemoteServiceInterface {
    public static final int TRANSACTION_invoke;

    static {
        TRANSACTION_invoke = 0;
    }
}
