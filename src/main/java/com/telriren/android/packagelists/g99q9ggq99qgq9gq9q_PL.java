/*
 * Reads results from PackageScanner's shared static state: the scan output, the package list of
 * running tasks, and whether a package name is in the shared packageNames set. The membership
 * check holds PackageScanner.LOCK and runs a scan first when that set is empty.
 */
package com.telriren.android.packagelists;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.telriren.PackageScanner;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class g99q9ggq99qgq9gq9q_PL {
    private static String n0(Context context) {
        return PackageScanner.scan(context);
    }

    private static String n1(Context context, ActivityManager activityManager) {
        return PackageScanner.runningTaskPackages(activityManager);
    }

    private static void n100() {
        StringBuilder initBuilder = PackageScanner.result;
    }

    private static boolean n3(Context context, String packageName) {
        boolean contains = false;
        ReentrantLock lock;
        boolean locked;
        try {
            lock = PackageScanner.LOCK;
            // The wait is capped at 50 ms; if the lock stays busy or the wait is interrupted, the
            // check answers false instead of blocking the caller.
            locked = lock.tryLock(50L, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            return contains;
        }
        if (locked) {
            try {
                HashSet set = PackageScanner.packageNames;
                // The set was read before this scan, so the lookup sees new names only if the scan
                // fills this same set object.
                if (set.size() == 0) {
                    PackageScanner.scan(context);
                }
                if (!TextUtils.isEmpty(packageName) && set.contains(packageName)) {
                    contains = true;
                }
            } catch (Throwable th) {
                // An exception inside the locked section releases the lock here and returns
                // whatever contains held at that point.
                if (locked) {
                    PackageScanner.LOCK.unlock();
                }
                return contains;
            }
        }
        // The lock is released only when tryLock actually acquired it.
        if (locked) {
            lock.unlock();
        }
        return contains;
    }
}
