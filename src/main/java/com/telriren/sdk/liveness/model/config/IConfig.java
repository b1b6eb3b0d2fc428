/*
 * Parcelable configuration contract whose check validates contents and throws STException on
 * failure.
 */
package com.telriren.sdk.liveness.model.config;

import android.os.Parcelable;

import com.telriren.sdk.liveness.model.STException;

public interface IConfig extends Parcelable {

    boolean check() throws STException;
}
