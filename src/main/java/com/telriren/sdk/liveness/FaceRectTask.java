/*
 * Main-thread task that passes face locations to the listener only while a listener is set and a
 * detector is attached and not stopped. The locations array must also be non-null. Otherwise the
 * update is dropped, so frames that arrive after stopping reach no one.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.model.Location;

class FaceRectTask implements Runnable {

    final LivenessDispatcher owner;
    final Location[] locations;

    FaceRectTask(LivenessDispatcher owner, Location[] locations) {
        this.owner = owner;
        this.locations = locations;
    }

    @Override
    public void run() {
        if (owner.listener != null
                && owner.controller != null
                && !owner.controller.isStopped()) {
            if (locations != null) {
                owner.listener.onUpdateFaceRect(locations);
            }
        }
    }
}
