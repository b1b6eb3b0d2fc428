/*
 * Queues each reply as an OnlineReplyTask on the detector's worker, in order with its other tasks.
 */
package com.telriren.sdk.liveness;

class OnlineCallbackAdapter implements OnlineCallback {
    final LivenessDetector owner;

    OnlineCallbackAdapter(LivenessDetector detector) {
        owner = detector;
    }

    @Override
    public void call(byte[] data) {
        owner.worker.enqueue(new OnlineReplyTask(this, data));
    }
}
