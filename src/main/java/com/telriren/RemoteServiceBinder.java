package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binds to a remote service described by the subclass's intent. Reports to the fallback recorder
 * when the bind is refused.
 */
public abstract class RemoteServiceBinder extends AbstractTokenProvider {
    public ThreadPoolExecutor executor;
    /**
     * Always 0. It is final and assigned only here.
     */
    public static final int bindCount;

    static {
        bindCount = 0;
    }

    public RemoteServiceBinder(Context context, EventRecorder fallbackRecorder) {
        super(context, fallbackRecorder);
        this.executor = null;
    }

    /**
     * Decodes a fixed 25-byte string and discards the result, so its only effect is the decoding
     * work, plus a stack trace if decoding fails.
     */
    public static void warmUp() {
        try {
            char[] chars = "020a2b3823363a797f303d3c373a2b213a3d727a3b3439353d".toCharArray();
            byte[] bytes = new byte[25];
            int index;
            for(index = 0; index < 25; ++index) {
                bytes[index] = ((byte)("0123456789abcdef".indexOf(chars[index * 2]) << 4 | "0123456789abcdef".indexOf(chars[index * 2 + 1])));
            }

            byte mask = ((byte)60);
            bytes[0] = ((byte)(bytes[0] ^ 81));
            for(index = 1; index < 25; ++index) {
                bytes[index] = ((byte)(bytes[index] ^ mask ^ bytes[index - 1]));
            }

            new String(bytes, "UTF-8");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public abstract Intent createIntent();

    public abstract void onBinderReady(IBinder binder);

    @Override  // com.telriren.AbstractTokenProvider
    public final void start(ThreadPoolExecutor executor) {
        // Stored before binding so the connection callbacks can use it.
        this.executor = executor;
        try {
            Intent intent = this.createIntent();
            // Flag 1 is Context.BIND_AUTO_CREATE. A false return means the system refused the
            // bind. Any exception, such as a SecurityException, is swallowed and the recorder is
            // not notified.
            if(!this.context.bindService(intent, new ServiceConnectionListener(this), 1)) {
                RemoteServiceBinder.warmUp();
                EventRecorder recorder = this.recorder;
                if(recorder != null) {
                    recorder.record(this);
                }
            }
        }
        catch(Throwable ignored) {
        }
    }
}
