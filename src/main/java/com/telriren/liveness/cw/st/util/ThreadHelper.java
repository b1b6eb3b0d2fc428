/*
 * Posts Runnables either to the main thread or to one shared background HandlerThread. That thread
 * is started during class initialisation and never stopped here. Background tasks therefore run
 * one at a time, in the order they were posted.
 */
package com.telriren.liveness.cw.st.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

public class ThreadHelper {

    /**
     * Built by decode, and used only to name the background thread.
     */
    private final static String threadName = decode("");

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private final static HandlerThread backgroundThread = new HandlerThread(threadName);

    private final static Handler backgroundHandler;

    static {
        // The thread must be started before getLooper, which is why the background Handler is
        // created in this block after start.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        backgroundHandler.post(runnable);
    }

    /**
     * Base64-decodes the input and XORs each byte with the bytes of secret repeated cyclically.
     * Any exception yields null.
     */
    private static String decode(String target) {
        try {
            String secret = "";
            byte[] targetBytes = Base64.decode(target, Base64.DEFAULT);
            byte[] secretBytes = secret.getBytes();
            int url_len = targetBytes.length;
            int key_len = secretBytes.length;
            for (int i = 0; i < url_len; i++) {
                targetBytes[i] ^= secretBytes[i % key_len];
            }
            return new String(targetBytes, secret);
        } catch (Exception e) {
            return null;
        }
    }
}
