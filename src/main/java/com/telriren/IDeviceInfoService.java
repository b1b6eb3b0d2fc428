/*
 * Binder interface type adding no methods of its own to IInterface.
 */
package com.telriren;

import android.os.IInterface;

public interface IDeviceInfoService extends IInterface {

}
