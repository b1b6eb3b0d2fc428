/*
 * Main-thread task that turns an init code into an STResult through ResultCodes.resultForCode and
 * passes it to the listener, if one is still set.
 */
package com.telriren.sdk.liveness;

class InitTask implements Runnable {
    final LivenessDispatcher owner;
    final int code;

    InitTask(LivenessDispatcher owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onInit(ResultCodes.resultForCode(code));
        }
    }
}
