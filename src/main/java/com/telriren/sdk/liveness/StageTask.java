/*
 * Main-thread task that turns a stage code and its int array into the matching STLivenessStage and
 * passes it to the listener, if one is still set.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.constants.STLivenessStage;

class StageTask implements Runnable {
    final LivenessDispatcher owner;
    final int stage;
    final int[] stages;

    StageTask(LivenessDispatcher owner, int stage, int[] stages) {
        this.owner = owner;
        this.stage = stage;
        this.stages = stages;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            // Codes 1, 2, 4 and 8 map to BLINK, MOUTH, NOD and YAW, each built with its own code.
            // Any other code, such as 3, matches no case and produces no callback.
            switch (stage) {
                case 1:
                    owner.listener.onUpdateStage(new STLivenessStage.BLINK(1, stages));
                    break;
                case 2:
                    owner.listener.onUpdateStage(new STLivenessStage.MOUTH(2, stages));
                    break;
                case 4:
                    owner.listener.onUpdateStage(new STLivenessStage.NOD(4, stages));
                    break;
                case 8:
                    owner.listener.onUpdateStage(new STLivenessStage.YAW(8, stages));
                    break;
            }
        }
    }
}
