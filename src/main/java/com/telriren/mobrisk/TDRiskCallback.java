package com.telriren.mobrisk;

/**
 * Receives the black box that TDRisk.getBlackBox(TDRiskCallback) produces.
 */
public interface TDRiskCallback {
    /**
     * Called with the black box string that getBlackBox produces.
     */
    void onEvent(String blackBox);
}
