/*
 * Motion flags, each a distinct single bit, so several can be OR-ed into one mask; for example,
 * BLINK | NOD is 5.
 */
package com.telriren.sdk.liveness.constants;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface STMotion {
    public static final int BLINK = 0x1;
    public static final int MOUTH = 0x02;
    public static final int NOD = 0x04;
    public static final int YAW = 0x08;
}
