/*
 * Abstract Binder base that subclasses extend to serve IRemoteCallback calls.
 */
package com.telriren;

import android.os.Binder;

public abstract class ServiceStubBase extends Binder implements IRemoteCallback {

    public static final int CODE_NONE = 0;

}
