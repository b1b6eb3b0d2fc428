/*
 * Face-status codes numbered 0 to 19 with no gaps, gathered in an annotation type so they can mark
 * int fields, parameters, methods and locals.
 */
package com.telriren.sdk.liveness.constants;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
public @interface STFaceStatus {
    // The values are consecutive rather than single bits, so unlike the STMotion flags they cannot
    // be OR-ed together and are compared for equality.
    public static final int ST_PHASE_STATUS_DETECTING = 0;
    public static final int ST_PHASE_STATUS_NOT_FOUND = 1;
    public static final int ST_PHASE_STATUS_OCCLUSION_BROW = 2;
    public static final int ST_PHASE_STATUS_OCCLUSION_EYE = 3;
    public static final int ST_PHASE_STATUS_OCCLUSION_NOSE = 4;
    public static final int ST_PHASE_STATUS_OCCLUSION_MOUTH = 5;
    public static final int ST_PHASE_STATUS_OCCLUSION_CHEEK = 6;
    // Occlusion codes occupy 2 to 6 and position codes occupy 7 to 12, each as a contiguous run.
    public static final int ST_PHASE_STATUS_POSITION_BACKWARD = 7;
    public static final int ST_PHASE_STATUS_POSITION_FORWARD = 8;
    public static final int ST_PHASE_STATUS_POSITION_UP = 9;
    public static final int ST_PHASE_STATUS_POSITION_DOWN = 10;
    public static final int ST_PHASE_STATUS_POSITION_LEFT = 11;
    public static final int ST_PHASE_STATUS_POSITION_RIGHT = 12;
    public static final int ST_PHASE_STATUS_HEADPOSE_ANGLE_FAIL = 13;
    public static final int ST_PHASE_STATUS_OVER_DARK = 14;
    public static final int ST_PHASE_STATUS_OVER_GLARE = 15;
    public static final int ST_PHASE_STATUS_TOO_BLUR = 16;
    public static final int ST_PHASE_STATUS_EYE_CLOSE = 17;
    public static final int ST_PHASE_STATUS_MOUTH_OPEN = 18;
    public static final int ST_PHASE_STATUS_MULTIPLE_FACE = 19;
}
