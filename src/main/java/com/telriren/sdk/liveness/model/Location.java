package com.telriren.sdk.liveness.model;

/**
 * A face rectangle that the detection engine reports for a frame; the engine fills it and the
 * screens only pass it on.
 */
public class Location {
}
