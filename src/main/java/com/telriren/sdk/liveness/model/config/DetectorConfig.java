/*
 * Detector configuration that pairs license text with a ModelsConfig. It is built through Builder,
 * which supplies a default ModelsConfig, and is passed around as a Parcelable. check rejects a
 * missing license before handing off to the models check.
 */
package com.telriren.sdk.liveness.model.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telriren.sdk.liveness.model.STException;

public class DetectorConfig implements IConfig {

    private String licenseContent;
    private ModelsConfig modelsConfig;

    protected DetectorConfig(Builder builder) {
        this.licenseContent = builder.licenseContent;
        this.modelsConfig = builder.modelsConfig;
    }

    /**
     * Reads the fields in writeToParcel order: the license string first, then the nested
     * ModelsConfig.
     */
    protected DetectorConfig(Parcel in) {
        this.licenseContent = in.readString();
        this.modelsConfig = in.readParcelable(ModelsConfig.class.getClassLoader());
    }

    public static final Creator<DetectorConfig> CREATOR = new DetectorConfigCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        this.licenseContent = parcel.readString();
        this.modelsConfig = parcel.readParcelable(ModelsConfig.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licenseContent);
        dest.writeParcelable(modelsConfig, flags);
    }

    @Override
    public boolean check() throws STException {
        // A null or zero-length license throws code 1000 before any model path is checked.
        if (TextUtils.isEmpty(licenseContent)) {
            throw new STException(1000, "license not found");
        }
        // A default-built ModelsConfig has every path null, so this throws code 1100 naming
        // hunterModelPath.
        modelsConfig.check();
        return true;
    }

    /**
     * Because it extends AbsLoadLLVM, creating the first Builder triggers STLiveness.loadLLVM.
     */
    public static class Builder extends AbsLoadLLVM {

        private String licenseContent;
        private ModelsConfig modelsConfig;

        public Builder() {

        }

        public Builder setLicenseContent(String licenseContent) {
            this.licenseContent = licenseContent;
            return this;
        }

        public Builder setModelsConfig(ModelsConfig modelsConfig) {
            this.modelsConfig = modelsConfig;
            return this;
        }

        public DetectorConfig build() {
            // If setModelsConfig was never called, an unset ModelsConfig is substituted so the
            // field is non-null, but check will still fail on its paths.
            if (modelsConfig == null) {
                modelsConfig = new ModelsConfig.Builder().build();
            }
            return new DetectorConfig(this);
        }
    }
}
