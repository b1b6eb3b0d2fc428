/*
 * Runnable posted by LivenessManager.setResult that passes the result to the callback's onSuccess
 * if a callback is set.
 */
package com.telriren.liveness.core.api;

class SuccessNotifier implements Runnable {

    final String result;
    final LivenessManager manager;
    SuccessNotifier(LivenessManager manager,String result) {
        this.manager=manager;
        this.result=result;
    }

    @Override
    public void run() {
        if (manager.callback != null) {
            manager.callback.onSuccess(result);
        }
    }


}
