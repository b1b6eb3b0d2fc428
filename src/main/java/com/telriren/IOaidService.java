/*
 * Declares no methods beyond those inherited from IInterface, so an implementer only needs
 * asBinder.
 */
package com.telriren;

import android.os.IInterface;

public interface IOaidService extends IInterface {

}
