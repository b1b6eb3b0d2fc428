/*
 * Binder interface for a remote callback; it declares no methods of its own.
 */
package com.telriren;

import android.os.IInterface;

public interface IRemoteCallback extends IInterface {
}
