package com.telriren.liveness.core.api;

/**
 * Receives the end of a liveness check: its result, or an error code, message and business number.
 */
public interface TDShowLivenessCallback {
    void onSuccess(String result);

    /**
     * Failure path: the code and message describe the error, and bizNo is the check's business
     * number.
     */
    void onError(String code, String message, String bizNo);
}
