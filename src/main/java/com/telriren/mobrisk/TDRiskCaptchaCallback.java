package com.telriren.mobrisk;

/**
 * Receives the states of a captcha: shown, passed with its token, or failed.
 */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    /**
     * Called when the captcha fails, with a numeric code and a message.
     */
    void onFailed(int errorCode, String errorMessage);
}
