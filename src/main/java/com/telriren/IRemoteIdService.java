/*
 * Marker interface for a binder-backed remote service that adds no methods to IInterface.
 */
package com.telriren;

import android.os.IInterface;

public interface IRemoteIdService extends IInterface {
}
