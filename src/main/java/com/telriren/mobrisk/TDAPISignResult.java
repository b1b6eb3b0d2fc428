package com.telriren.mobrisk;

/**
 * A sign, with the code and message of the request that produced it.
 */
public final class TDAPISignResult {
    public final String sign;
    public final int code;
    public final String message;

    /**
     * A plain value holder; every field is final and set only here.
     */
    public TDAPISignResult(String sign, int code, String message) {
        this.sign = sign;
        this.code = code;
        this.message = message;
    }
}
