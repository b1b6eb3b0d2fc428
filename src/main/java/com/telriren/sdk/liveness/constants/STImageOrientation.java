/*
 * Orientation codes 0 to 3, in the order up, left, down, right.
 */
package com.telriren.sdk.liveness.constants;

public @interface STImageOrientation {
    public static final int UP = 0;
    public static final int LEFT = 1;
    public static final int DOWN = 2;
    public static final int RIGHT = 3;
}
