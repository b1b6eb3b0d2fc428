/*
 * Main-thread task that reports a colour stage to the dispatcher's listener as an
 * STLivenessStage.COLOR built from type, count and the colour array. It does nothing if the
 * listener was cleared after posting.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.constants.STLivenessStage;

class ColorTask implements Runnable {
    final LivenessDispatcher owner;
    final int type;
    final int count;
    final int[] color;

    ColorTask(LivenessDispatcher owner, int type, int count, int[] color) {
        this.owner = owner;
        this.type = type;
        this.count = count;
        this.color = color;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onUpdateStage(new STLivenessStage.COLOR(type, count, color));
        }
    }
}
