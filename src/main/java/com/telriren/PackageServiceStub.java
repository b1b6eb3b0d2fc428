/*
 * Binder base for IPackageService that exposes transaction code 0 as TRANSACTION_invoke.
 */
package com.telriren;

import android.os.Binder;

public abstract class PackageServiceStub extends Binder implements IPackageService {
    public static final int TRANSACTION_invoke;

    static {
        TRANSACTION_invoke = 0;
    }
}
