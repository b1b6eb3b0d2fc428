package com.telriren;

import android.os.SystemClock;

/**
 * Supplies the wall-clock time of the last device boot, in milliseconds.
 */
public final class StartupChecker implements Supplier {
    public static StartupChecker create() {
        return new StartupChecker();
    }

    @Override
    public final Object get() {
        // Counts deep sleep too. Example: currentTimeMillis 1,000,000 and elapsedRealtime 400,000
        // give 600,000. The value shifts if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
