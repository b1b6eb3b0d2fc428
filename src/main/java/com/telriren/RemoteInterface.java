package com.telriren;

import android.os.IInterface;

/**
 * Marker type for the binder interface that RemoteInterfaceProxy implements; it declares no methods of its own.
 */
public interface RemoteInterface extends IInterface {
}
