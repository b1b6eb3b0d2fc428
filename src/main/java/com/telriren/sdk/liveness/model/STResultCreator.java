/*
 * Parcelable.Creator for STResult: createFromParcel delegates to the protected Parcel constructor,
 * and newArray allocates an array of the requested size.
 */
package com.telriren.sdk.liveness.model;

import android.os.Parcel;
import android.os.Parcelable;

class STResultCreator implements Parcelable.Creator<STResult> {
    @Override
    public STResult createFromParcel(Parcel parcel) {
        return new STResult(parcel);
    }

    @Override
    public STResult[] newArray(int size) {
        return new STResult[size];
    }
}
