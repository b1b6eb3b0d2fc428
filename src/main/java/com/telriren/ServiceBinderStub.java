package com.telriren;

import android.os.Binder;

/**
 * Binder base for IIdentityService. TRANSACTION_BASE is always 0.
 */
public abstract class ServiceBinderStub extends Binder implements IIdentityService {

    public static final int TRANSACTION_BASE;

    static {
        TRANSACTION_BASE = 0;
    }
}
