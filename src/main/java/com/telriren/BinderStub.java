/*
 * Abstract Binder base implementing IRemoteService, exposing a transaction code fixed at zero.
 */
package com.telriren;

import android.os.Binder;

public abstract class BinderStub extends Binder implements IRemoteService {
    public static final int TRANSACTION_CODE;

    static {
        TRANSACTION_CODE = 0;
    }
}
