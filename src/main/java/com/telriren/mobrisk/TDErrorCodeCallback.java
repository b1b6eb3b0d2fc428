package com.telriren.mobrisk;

/**
 * Receives the error codes the SDK raises, with their messages.
 */
public interface TDErrorCodeCallback {
    /**
     * Registered through TDRisk.setOnErrorCodeListener, wrapped in a ResultHandler.
     */
    void onResult(int errorCode, String errorMessage);
}
