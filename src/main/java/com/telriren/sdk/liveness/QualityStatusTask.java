package com.telriren.sdk.liveness;

/**
 * Delivers the quality status value unchanged on the main thread.
 */
class QualityStatusTask implements Runnable {

    final LivenessDispatcher owner;
    final int qulityStatus;

    QualityStatusTask(LivenessDispatcher owner, int qulityStatus) {
        this.owner = owner;
        this.qulityStatus = qulityStatus;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onUpdateQualityStatus(qulityStatus);
        }
    }
}
