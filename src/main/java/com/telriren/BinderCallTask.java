package com.telriren;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Hands a newly connected binder to its client off the main thread.
 */
public final class BinderCallTask implements Runnable {
    public final ServiceConnectionListener listener;
    public final ComponentName componentName;
    public final IBinder binder;

    public BinderCallTask(ServiceConnectionListener listener, ComponentName componentName, IBinder binder) {
        this.listener = listener;
        this.componentName = componentName;
        this.binder = binder;
    }

    /**
     * Runs on whichever thread executes the task. onBinderReady gets the binder alone, not the
     * component name.
     */
    @Override
    public final void run() {
        listener.owner.onBinderReady(binder);
    }
}
