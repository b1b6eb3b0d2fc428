package com.telriren.mobrisk;

/**
 * Code and message of a device-info request; the SDK's success code is 0.
 */
public final class TDDeviceAPIStatus {
    public final int code;
    public final String message;

    /**
     * Both values are fixed at construction.
     */
    public TDDeviceAPIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
