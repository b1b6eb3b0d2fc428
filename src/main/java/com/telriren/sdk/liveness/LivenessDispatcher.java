package com.telriren.sdk.liveness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telriren.sdk.liveness.model.Location;
import com.telriren.sdk.liveness.model.STResult;

/**
 * Forwards liveness events to an OnLivenessListener on the main thread. Each notify method posts a
 * task that re-reads the listener when it runs, so events queued before detach are dropped.
 */
public class LivenessDispatcher {
    private Handler handler = new Handler(Looper.getMainLooper());

    volatile OnLivenessListener listener;
    LivenessDetector controller;

    public void attach(Context context, LivenessDetector controller) {
        this.controller = controller;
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
     * After detach the handler is null, so any later notify call with a listener set again throws
     * NullPointerException.
     */
    public void detach() {
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void notifyInit(int code) {
        if (listener != null) {
            // Nothing is posted while no listener is set, so events raised before setListener are
            // lost rather than replayed.
            handler.post(new InitTask(this, code));
        }
    }

    public void notifyFaceCount(int count) {
        if (listener != null) {
            handler.post(new FaceCountTask(this, count));
        }
    }

    public void notifyFaceRect(Location[] rect) {
        if (listener != null) {
            handler.post(new FaceRectTask(this, rect));
        }
    }

    public void notifyResult(STResult result) {
        if (listener != null) {
            handler.post(new ResultTask(this, result));
        }
    }

    public void notifyColor(int first, int last, int[] colors) {
        if (listener != null) {
            handler.post(new ColorTask(this, first, last, colors));
        }
    }

    public void notifyStage(int stage, int[] times) {
        if (listener != null) {
            handler.post(new StageTask(this, stage, times));
        }
    }

    public void notifyUpload(int uploadType, byte[] body) {
        if (listener != null) {
            handler.post(new UploadTask(this, uploadType, body));
        }
    }

    public void notifyQualityStatus(int qulityStatus) {
        if (listener != null) {
            handler.post(new QualityStatusTask(this, qulityStatus));
        }
    }

    public void notifyOptionalServerResult(STResult serverResult) {
        if (listener != null) {
            handler.post(new OptionalServerResultTask(this, serverResult));
        }
    }
}
