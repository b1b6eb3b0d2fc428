/*
 * Binder interface for a remote service; it declares no methods of its own.
 */
package com.telriren;

import android.os.IInterface;

public interface IRemoteService extends IInterface {
}
