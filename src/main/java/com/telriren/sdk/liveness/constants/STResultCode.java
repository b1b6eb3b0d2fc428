/*
 * Result codes as int constants in an annotation type. OK is 0, and every failure is a distinct
 * nonzero value.
 */
package com.telriren.sdk.liveness.constants;

public @interface STResultCode {

    public static final int OK = 0;
    /**
     * Values are grouped by range: general codes from 1000 to 1100, timeout codes from 3000 to
     * 3023, and license codes from 6005 to 6037 apart from LICENSE_NOT_FOUND at 1000.
     */
    public static final int LICENSE_NOT_FOUND                         = 1000;
    public static final int SYSTEM_ERROR                              = 1010;
    public static final int UNSUPPORTED_SYSTEM_ARCH                   = 1020;
    /**
     * Listing order is not numeric order (here 1040 comes before 1030), so look values up by name
     * rather than by position.
     */
    public static final int INVALID_INPUT_DATA                        = 1040;
    public static final int TRACKING_LOST                             = 1030;
    public static final int SAMPLE_COLOR_FAILED                       = 1050;
    public static final int OTHER_ERROR                               = 1100;
    public static final int LICENSE_NO_MATCH_CAPABILITY               = 6006;
    public static final int LICENSE_MISS_CRITICAL_KEY                 = 6008;
    public static final int LOAD_LICENSE_FAILED                       = 6005;
    public static final int LICENSE_EXPIRED                           = 6031;
    public static final int LICENSE_APPID_NOT_MATCH                   = 6033;
    public static final int LICENSE_NO_MATCH_UUID                     = 6032;
    public static final int LICENSE_PLATFORM_UNSUPPORTED              = 6035;
    public static final int LICENSE_NOT_ACTIVE                        = 6036;
    public static final int LICENSE_NOT_ACTIVATED                     = 6037;
    /**
     * Timeout codes named for motions run from 3020 to 3023, with the color timeout at 3010. A new
     * code must not reuse any value already listed here.
     */
    public static final int LIVE_YAW_TIMEOUT                          = 3023;
    public static final int LIVE_COLOR_TIME_OUT                       = 3010;
    public static final int LIVE_MOUTH_TIMEOUT                        = 3020;
    public static final int LIVE_NOD_TIMEOUT                          = 3021;
    public static final int LIVE_BLINK_TIMEOUT                        = 3022;
    public static final int ONLINE_TIME_OUT                           = 3000;
    public static final int READY_TIME_OUT                            = 3001;
    public static final int SILENT_TIME_OUT                           = 3002;
}
