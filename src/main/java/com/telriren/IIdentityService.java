/*
 * Binder interface type for the identity service, adding nothing to IInterface.
 */
package com.telriren;

import android.os.IInterface;

public interface IIdentityService extends IInterface {

}
