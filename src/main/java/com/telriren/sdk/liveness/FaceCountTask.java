/*
 * Main-thread task that hands a face count to the dispatcher's listener, skipping the call if the
 * listener was cleared after the task was posted.
 */
package com.telriren.sdk.liveness;

class FaceCountTask implements Runnable {
    final LivenessDispatcher owner;
    final int faceCount;

    FaceCountTask(LivenessDispatcher owner, int faceCount) {
        this.owner = owner;
        this.faceCount = faceCount;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onUpdateFaceCount(faceCount);
        }
    }
}
