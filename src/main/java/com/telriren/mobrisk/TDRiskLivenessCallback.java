package com.telriren.mobrisk;

/**
 * Receives the end of a liveness check: its result, or an error code, message and sequence id.
 */
public interface TDRiskLivenessCallback {
    void onSuccess(String result);

    /**
     * Reports a failed check. The code is a string, so callers pass it on as text.
     */
    void onError(String code, String message, String seqId);
}
