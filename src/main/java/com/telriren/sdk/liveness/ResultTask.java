/*
 * Main-thread task that delivers the final detection STResult to the listener's onResult. It is
 * skipped if the listener was cleared after posting.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.model.STResult;

class ResultTask implements Runnable {

    final LivenessDispatcher owner;
    final STResult result;

    ResultTask(LivenessDispatcher owner, STResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onResult(result);
        }
    }
}
