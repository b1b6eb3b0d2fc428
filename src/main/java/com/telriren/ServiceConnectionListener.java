package com.telriren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ServiceConnectionListener implements ServiceConnection
{
    public final RemoteServiceBinder owner;
    
    public ServiceConnectionListener(final RemoteServiceBinder owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        final RemoteServiceBinder owner = this.owner;
        final BinderCallTask task = new BinderCallTask(this, componentName, binder);
        if (owner.executor == null) {
            owner.executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }
        owner.executor.submit(task);
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
    }
}
