package com.telriren;

import android.os.IInterface;

/**
 * Marker type for Binder interfaces; it declares no methods of its own.
 */
public interface IPackageService extends IInterface {
}
