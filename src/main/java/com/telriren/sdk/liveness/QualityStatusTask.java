/*
 * Main-thread task that passes a quality status code to the listener's onUpdateQualityStatus. It
 * is skipped if the listener was cleared after the task was posted.
 */
package com.telriren.sdk.liveness;

class QualityStatusTask implements Runnable {

    final LivenessDispatcher owner;
    final int qualityStatus;

    QualityStatusTask(LivenessDispatcher owner, int qualityStatus) {
        this.owner = owner;
        this.qualityStatus = qualityStatus;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onUpdateQualityStatus(qualityStatus);
        }
    }
}
