package com.telriren;

/**
 * Whether a captcha is on screen; set when one is shown and cleared by CaptchaCallbackProxy.
 */
public abstract class CaptchaSession {
    /**
     * volatile so a write on one thread is seen by readers on others without a lock.
     */
    public static volatile boolean inProgress;
}
