/*
 * Pixel format codes 0 to 5. With no @Retention given, the annotation defaults to CLASS retention.
 */
package com.telriren.sdk.liveness.constants;

public @interface STPixelFormat {
    public static final int GRAY8 = 0;
    public static final int YUV420P = 1;
    public static final int NV12 = 2;
    public static final int NV21 = 3;
    public static final int BGRA8888 = 4;
    public static final int BGR888 = 5;
}
