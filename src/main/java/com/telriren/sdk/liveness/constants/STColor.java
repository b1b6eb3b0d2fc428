/*
 * Color constants as packed ARGB ints. Color.rgb sets alpha to 255, while NONE is 0, which is
 * fully transparent.
 */
package com.telriren.sdk.liveness.constants;

import android.graphics.Color;

public @interface STColor {
    public static final int NONE = 0;
    public static final int BLUE = Color.rgb(85, 0, 255);
    public static final int GREEN = Color.rgb(102, 255, 0);
    public static final int YELLOW = Color.rgb(230, 255, 0);
    public static final int RED = Color.rgb(255, 0, 0);
}
