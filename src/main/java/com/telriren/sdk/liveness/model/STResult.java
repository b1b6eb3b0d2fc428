/*
 * Parcelable result holding a code, message and business id. The static block loads the native
 * library that the native toString and parcel methods link against, then sets CREATOR to rebuild
 * instances from a parcel.
 */
package com.telriren.sdk.liveness.model;

import android.os.Parcel;
import android.os.Parcelable;

public class STResult implements Parcelable {
    public int code;

    public String message;

    public String businessId;

    public STResult(int code, String message, String businessId) {
        this.code = code;
        this.message = message;
        this.businessId = businessId;
    }

    /**
     * Called by STResultCreator; reads the code first, then the message.
     */
    protected STResult(Parcel parcel) {
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    @Override
    public native String toString();

    @Override
    public native int describeContents();

    @Override
    public native void writeToParcel(Parcel parcel, int flags);

    public native void readFromParcel(Parcel parcel);

    public static final Creator<STResult> CREATOR;

    static {
        System.loadLibrary("llvmliveness");
        CREATOR = new STResultCreator();
    }
}
