/*
 * Parcelable.Creator behind ModelsConfig.CREATOR, used when DetectorConfig reads its nested
 * parcelable: createFromParcel delegates to the Parcel constructor.
 */
package com.telriren.sdk.liveness.model.config;

import android.os.Parcel;
import android.os.Parcelable;

class ModelsConfigCreator implements Parcelable.Creator<ModelsConfig> {
    @Override
    public ModelsConfig createFromParcel(Parcel source) {
        return new ModelsConfig(source);
    }

    @Override
    public ModelsConfig[] newArray(int size) {
        return new ModelsConfig[size];
    }
}
