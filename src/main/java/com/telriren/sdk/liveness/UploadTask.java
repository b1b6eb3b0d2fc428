package com.telriren.sdk.liveness;

/**
 * Passes an upload's type and bytes to the app's listener together with the detector's online
 * callback, and does nothing if either the listener or the detector is missing.
 */
class UploadTask implements Runnable {

    final LivenessDispatcher owner;
    final int type;
    final byte[] body;

    UploadTask(LivenessDispatcher owner, int type, byte[] body) {
        this.owner = owner;
        this.type = type;
        this.body = body;
    }

    @Override
    public void run() {
        if (owner.listener != null && owner.controller != null) {
            owner.listener.uploadData(type, body, owner.controller.onlineCallback);
        }
    }
}
