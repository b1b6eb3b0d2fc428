/*
 * Abstract Binder base implementing IOaidService, with transaction id constant 0.
 */
package com.telriren;

import android.os.Binder;

public abstract class OaidServiceStub extends Binder implements IOaidService {
    public static final int TRANSACTION_ID = 0;
}
