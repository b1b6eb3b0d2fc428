/*
 * Holds the five model file paths the detector needs. Values are set through Builder, which does
 * no validation, copied through the Parcelable methods, and verified only when check runs. The
 * parcel layout is hunterModelPath first, then align, head pose, pageant and eye state. The Parcel
 * constructor, readFromParcel and writeToParcel must all keep that order.
 */
package com.telriren.sdk.liveness.model.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telriren.sdk.liveness.model.STException;

public class ModelsConfig implements IConfig {

    private String alignModelPath;
    private String headPoseModelPath;
    private String pageantModelPath;
    private String eyeStateModelPath;
    private String hunterModelPath;

    private ModelsConfig(Builder builder) {
        this.alignModelPath = builder.alignModelPath;
        this.headPoseModelPath = builder.headPoseModelPath;
        this.pageantModelPath = builder.pageantModelPath;
        this.eyeStateModelPath = builder.eyeStateModelPath;
        this.hunterModelPath = builder.hunterModelPath;
    }

    private ModelsConfig() {
    }

    /**
     * Reads in writeToParcel order. Because every field is a string, swapping two reads would
     * silently put one model path in another field.
     */
    protected ModelsConfig(Parcel in) {
        this.hunterModelPath = in.readString();
        this.alignModelPath = in.readString();
        this.headPoseModelPath = in.readString();
        this.pageantModelPath = in.readString();
        this.eyeStateModelPath = in.readString();
    }

    public static final Creator<ModelsConfig> CREATOR = new ModelsConfigCreator();

    /**
     * Checks the paths in a fixed order and throws at the first missing one, so the message names
     * only that path, always with code 1100. Example: with only hunter and align set, the error
     * names headPoseModelPath.
     */
    @Override
    public boolean check() throws STException {
        if(TextUtils.isEmpty(hunterModelPath)){
            throw new STException("hunterModelPath can not be null", 1100);
        }
        if(TextUtils.isEmpty(alignModelPath)){
            throw new STException("alignModelPath can not be null", 1100);
        }
        if(TextUtils.isEmpty(headPoseModelPath)){
            throw new STException("headPoseModelPath can not be null", 1100);
        }
        if(TextUtils.isEmpty(pageantModelPath)){
            throw new STException("pageantModelPath can not be null", 1100);
        }
        if(TextUtils.isEmpty(eyeStateModelPath)){
            throw new STException("eyeStateModelPath can not be null", 1100);
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills this instance in place, using the same field order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        this.hunterModelPath = parcel.readString();
        this.alignModelPath = parcel.readString();
        this.headPoseModelPath = parcel.readString();
        this.pageantModelPath = parcel.readString();
        this.eyeStateModelPath = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor and
        // readFromParcel read back.
        dest.writeString(hunterModelPath);
        dest.writeString(alignModelPath);
        dest.writeString(headPoseModelPath);
        dest.writeString(pageantModelPath);
        dest.writeString(eyeStateModelPath);
    }

    /**
     * Fluent builder: each setter stores its value and returns this for chaining, and any path not
     * set stays null. As an AbsLoadLLVM subclass, its first use triggers STLiveness.loadLLVM.
     */
    public static final class Builder extends AbsLoadLLVM{

        private String alignModelPath;
        private String headPoseModelPath;
        private String pageantModelPath;
        private String eyeStateModelPath;
        private String hunterModelPath;

        public Builder(){
        }

        public Builder setAlignModelPath(String alignModelPath) {
            this.alignModelPath = alignModelPath;
            return this;
        }

        public Builder setHeadPoseModelPath(String headPoseModelPath) {
            this.headPoseModelPath = headPoseModelPath;
            return this;
        }

        public Builder setPageantModelPath(String pageantModelPath) {
            this.pageantModelPath = pageantModelPath;
            return this;
        }

        public Builder setEyeStateModelPath(String eyeStateModelPath) {
            this.eyeStateModelPath = eyeStateModelPath;
            return this;
        }

        public Builder setHunterModelPath(String hunterModelPath) {
            this.hunterModelPath = hunterModelPath;
            return this;
        }

        /**
         * Copies the current values without checking them, so an incomplete config fails only
         * later, in check.
         */
        public ModelsConfig build(){
            return new ModelsConfig(this);
        }
    }
}
