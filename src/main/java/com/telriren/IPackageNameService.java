package com.telriren;

import android.os.IInterface;

/**
 * Marker interface for binder-backed remote services; it adds no methods of its own.
 */
public interface IPackageNameService extends IInterface {
}
