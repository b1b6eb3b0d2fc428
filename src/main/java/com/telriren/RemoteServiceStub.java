package com.telriren;

import android.os.Binder;

/**
 * Binder base for the remote service; the interface comes from IRemoteIdService.
 */
public abstract class RemoteServiceStub extends Binder implements IRemoteIdService {
    public static final int CODE_DEFAULT;

    static {
        CODE_DEFAULT = 0;
    }
}
