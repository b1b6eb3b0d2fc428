package com.telriren.sdk.liveness;

class OnlineReplyTask implements CallbackWorker.WorkerTask {

    final OnlineCallbackAdapter adapter;
    /**
     * Kept as given, not copied, so the array must not change after the task is queued.
     */
    final byte[] data;

    OnlineReplyTask(OnlineCallbackAdapter owner, byte[] data) {
        adapter = owner;
        this.data = data;
    }

    @Override
    public void apply(LivenessDetector ld) {
        // Passes the upload reply straight to native code on the worker thread.
        ld.noc(data);
    }
}
