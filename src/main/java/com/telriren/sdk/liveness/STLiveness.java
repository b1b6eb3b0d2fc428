/*
 * Public entry point that wraps one LivenessDetector and its LivenessDispatcher. init reports a
 * missing native library or an invalid config through onInit. Otherwise it stops any previous
 * detector and builds and attaches a new detector, which it prepares. input forwards frames and
 * silently drops them before init, while setTargetRect and start throw IllegalStateException
 * before init. destroy detaches the dispatcher and stops the detector, and a later init creates
 * fresh ones.
 */
package com.telriren.sdk.liveness;

import android.content.Context;
import android.graphics.Rect;

import com.telriren.sdk.liveness.model.STException;
import com.telriren.sdk.liveness.model.config.DetectorConfig;

public class STLiveness {
    private LivenessDetector mLD;
    private LivenessDispatcher mEventDispenser = new LivenessDispatcher();

    private static boolean isLoadLLVM;
    static {
        loadLLVM();
        isLoadLLVM = false;
    }
    /**
     * Each call retries the load until one succeeds; a failure is swallowed and the method returns
     * false.
     */
    public static boolean loadLLVM() {
        if (!isLoadLLVM) {
            try {
                System.loadLibrary("llvmliveness");
                isLoadLLVM = true;
            } catch (UnsatisfiedLinkError error) {
            }
        }
        return isLoadLLVM;
    }
    public static String getVersion() {
        return "3.4.0.c024.1";
    }

    /**
     * Both fields are nulled after release, so a second call does nothing.
     */
    public void destroy() {
        if(mEventDispenser != null){
            mEventDispenser.detach();
            mEventDispenser = null;
        }

        if(mLD != null){
            mLD.stop();
            mLD = null;
        }
    }

    /**
     * Failures are reported only through listener.onInit, and the method then returns without
     * stopping or replacing the current detector.
     */
    public void init(Context applicationContext, DetectorConfig detectorConfig, OnLivenessListener listener) {
        if (!LivenessDetector.nativeLoaded) {
            listener.onInit(ResultCodes.unsupportedArchResult);
            return;
        }
        try {
            detectorConfig.check();
        } catch (STException e) {
            e.printStackTrace();
            listener.onInit(ResultCodes.resultForCodeWithMessage(e.getCode(), e.getLocalizedMessage()));
            return;
        }
        // A detector from an earlier init is stopped, and a dispatcher released by destroy() is
        // replaced, before the new detector is attached.
        if (mLD != null) {
            mLD.stop();
        }
        if (mEventDispenser == null) {
            mEventDispenser = new LivenessDispatcher();
        }
        mLD = new LivenessDetector(applicationContext);
        mEventDispenser.attach(applicationContext, mLD);
        mEventDispenser.setListener(listener);
        mLD.prepare(detectorConfig);
    }

    /**
     * Unlike setTargetRect and start, this does not throw before init; frames are simply dropped.
     */
    public void input(byte[] data, int orientation, int colorRes, int mirror, int faceCount) {
        if (mLD != null) {
            mLD.feedFrame(data, orientation, colorRes, mirror, faceCount);
        }
    }

    public void setTargetRect(Rect rect) {
        if(mLD != null){
            mLD.setTargetRect(rect);
        } else {
            throw new IllegalStateException("Please call init(...) first.");
        }
    }

    public void start() {
        if(mLD != null){
            mLD.start();
        } else {
            throw new IllegalStateException("Please call init(...) first.");
        }
    }
}
