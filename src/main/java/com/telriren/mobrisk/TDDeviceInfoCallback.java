package com.telriren.mobrisk;

/**
 * Receives the answer to TDRisk.getDeviceInfo: the sign, package name, app sign, version, the
 * request status and the device value.
 */
public interface TDDeviceInfoCallback {
    /**
     * Called through the DeviceInfoEventHandler that wraps this callback.
     */
    void onResult(String sign, String packageName, String appSign, int version, TDDeviceAPIStatus status, String device);
}
