/*
 * Abstract Binder base for IDeviceInfoService, holding one transaction code constant set to zero.
 */
package com.telriren;

import android.os.Binder;

public abstract class RemoteBinderStub extends Binder implements IDeviceInfoService {
    public static final int TRANSACTION_DEFAULT;

    static {
        TRANSACTION_DEFAULT = 0;
    }
}
