/*
 * Calls a native helper and stores its string result in slot 3 of the caller's array, or null when
 * the lock isn't taken, the call returns nothing or anything throws.
 */
package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class LockedFetchTask implements Runnable {
    /**
     * The caller's array is kept by reference and must hold at least four elements, or run throws
     * when it stores the result.
     */
    public final String[] values;

    public LockedFetchTask(Context context, String[] values) {
        this.values = values;
    }

    @Override
    public final void run() {
        ReentrantLock lock = new ReentrantLock();
        String token = null;
        try {
            // The wait for the lock is capped at 500 ms, and on timeout token stays null.
            if (lock.tryLock(500L, TimeUnit.MILLISECONDS)) {
                Object result = HelperJNI.invokeNative(70, null);
                if (result != null) {
                    // A non-String result throws ClassCastException, which is caught and leaves
                    // token null.
                    token = (String) result;
                }
            }
        } catch (Throwable th) {
        }
        // The lock is released only if it was acquired, since unlock would throw otherwise.
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
        // Slot 3 is written in every case, so a failed run replaces any earlier value with null.
        values[3] = token;
    }
}
