/*
 * Receives the bound service's binder and hands it to another thread that waits on a one-slot
 * blocking queue. A second binder blocks in put until the first one is taken, and disconnects are
 * ignored.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ConnectionWatcher implements ServiceConnection {
    public boolean connected = false;
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
