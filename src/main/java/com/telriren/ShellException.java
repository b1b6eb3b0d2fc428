package com.telriren;

/**
 * A failed request, with the HTTP status or -1 when the request itself failed.
 */
public final class ShellException extends RuntimeException {
    /**
     * Set once at construction. The constructor accepts any int without checking it.
     */
    public final int code;

    public ShellException(String message, int code) {
        super(message);
        this.code = code;
    }
}
