package com.telriren;

import android.os.SystemClock;

public final class LoadTask implements Runnable {
    public final LoadStatus status;

    public LoadTask(LoadStatus status) {
        this.status = status;
    }

    @Override
    public final void run() {
        // Runs the check before releasing waiters, so threads blocked on the latch wake only once
        // the check has finished.
        boolean success = status.check(status.key, SystemClock.elapsedRealtime());
        // Count down before the flags are cleared and the result stored, so a waiter may read
        // result before it is set.
        status.latch.countDown();
        status.loading.set(false);
        status.pending.set(false);
        status.result.set(success);
    }
}
