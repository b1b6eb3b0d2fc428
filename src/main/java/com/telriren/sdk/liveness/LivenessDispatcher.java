/*
 * Forwards liveness events from the detector to a listener on the main thread. attach registers
 * this dispatcher as the detector's listener. Each notify method wraps its arguments in a small
 * Runnable task and posts it to a Handler on the main looper. The task checks the listener again
 * when it runs. detach clears both listener and handler, so events sent after it are dropped.
 */
package com.telriren.sdk.liveness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telriren.sdk.liveness.model.Location;
import com.telriren.sdk.liveness.model.STResult;

public class LivenessDispatcher {
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread calls
     * notify.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile because notify methods run on other threads and detach can clear the listener at
     * any moment. Tasks read it again at run time because it may have become null after posting.
     */
    volatile OnLivenessListener listener;
    /**
     * Package-visible so FaceRectTask can check whether the detector has stopped.
     */
    LivenessDetector controller;

    public void attach(Context context, LivenessDetector controller) {
        this.controller = controller;
        // A null controller is stored without any registration.
        if (this.controller != null) {
            this.controller.setListener(this);
        }
    }

    public void reset() {
    }

    public void setListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    /**
     * After detach the handler is null. Each notify method reads the handler once, so a detach
     * while a worker thread is inside it drops the event instead of throwing.
     */
    public void detach() {
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The code becomes an STResult only when the task runs on the main thread.
     */
    public void notifyInit(int code) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new InitTask(this, code));
        }
    }

    public void notifyFaceCount(int count) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new FaceCountTask(this, count));
        }
    }

    public void notifyFaceRect(Location[] rect) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new FaceRectTask(this, rect));
        }
    }

    public void notifyResult(STResult result) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new ResultTask(this, result));
        }
    }

    /**
     * first and last become ColorTask's type and count.
     */
    public void notifyColor(int first, int last, int[] colors) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new ColorTask(this, first, last, colors));
        }
    }

    /**
     * Only stage values 1, 2, 4 and 8 produce a callback; StageTask drops any other value.
     */
    public void notifyStage(int stage, int[] times) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new StageTask(this, stage, times));
        }
    }

    public void notifyUpload(int uploadType, byte[] body) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new UploadTask(this, uploadType, body));
        }
    }

    public void notifyQualityStatus(int qualityStatus) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new QualityStatusTask(this, qualityStatus));
        }
    }

    public void notifyOptionalServerResult(STResult serverResult) {
        Handler current = handler;
        if (listener != null && current != null) {
            current.post(new OptionalServerResultTask(this, serverResult));
        }
    }
}
