/*
 * Parcelable.Creator behind DetectorConfig.CREATOR: createFromParcel rebuilds through the Parcel
 * constructor, and newArray allocates a sized array.
 */
package com.telriren.sdk.liveness.model.config;

import android.os.Parcel;
import android.os.Parcelable;

class DetectorConfigCreator implements Parcelable.Creator<DetectorConfig> {
    @Override
    public DetectorConfig createFromParcel(Parcel source) {
        return new DetectorConfig(source);
    }

    @Override
    public DetectorConfig[] newArray(int size) {
        return new DetectorConfig[size];
    }
}
