/*
 * Unchecked exception carrying an integer code with its message; its class initializer loads the
 * native library that getCode is bound to.
 */
package com.telriren.sdk.liveness.model;

public class STException extends RuntimeException {
    private final int code;

    public STException(int code, String message) {
        super(message);
        this.code = code;
    }

    public STException(String message, int code) {
        super(message);
        this.code = code;
    }

    public native int getCode();

    static {
        System.loadLibrary("llvmliveness");
    }
}
