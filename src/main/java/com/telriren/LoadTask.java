package com.telriren;

import android.os.SystemClock;

public final class LoadTask implements Runnable {
    public final AppInitializer status;

    public LoadTask(AppInitializer status) {
        this.status = status;
    }

    @Override
    public final void run() {
        // Runs the check and stores its result before releasing waiters, so threads blocked on the
        // latch wake only once the result is set.
        boolean success = status.initSafely(status.sdkConfig, SystemClock.elapsedRealtime());
        status.inProgress.set(false);
        status.ready.set(false);
        status.initialized.set(success);
        status.fetchLatch.countDown();
    }
}
