/*
 * Main-thread task that delivers a server result to the listener's onOptionalServerResult, unless
 * the listener was cleared after posting. The result is passed on as given.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.model.STResult;

class OptionalServerResultTask implements Runnable {

    final LivenessDispatcher owner;
    final STResult stResult;

    OptionalServerResultTask(LivenessDispatcher owner, STResult stResult) {
        this.owner = owner;
        this.stResult = stResult;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onOptionalServerResult(stResult);
        }
    }
}
