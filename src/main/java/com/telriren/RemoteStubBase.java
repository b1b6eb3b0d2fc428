package com.telriren;

import android.os.Binder;

/**
 * Binder base for the IPackageNameService side of the binder interface.
 */
public abstract class RemoteStubBase extends Binder implements IPackageNameService {

    /**
     * Placeholder transaction code with no dispatch attached here.
     */
    public static final int CODE_NONE = 0;

}
