/*
 * Runs WorkerTask callbacks one at a time on a private background HandlerThread, handing each the
 * LivenessDetector it holds only weakly. The constructor starts the thread and binds a
 * WorkerHandler to its looper. post and enqueue wrap tasks in Messages for that handler. shutdown
 * drops pending messages and quits the looper, and any post after it is ignored.
 */
package com.telriren.sdk.liveness;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CallbackWorker {

    /**
     * The thread is named with the creation time in milliseconds. The field initializer runs
     * before the constructor body, so the thread exists when the constructor starts it.
     */
    private HandlerThread thread = new HandlerThread(String.valueOf(System.currentTimeMillis()));
    private WorkerHandler handler;

    /**
     * actionType becomes Message.what, which handleMessage ignores. After shutdown has cleared the
     * handler, the task is silently discarded.
     */
    public void post(int actionType, WorkerTask task) {
        if (handler != null) {
            Message message = Message.obtain(handler, actionType, task);
            handler.sendMessage(message);
        }
    }

    public void enqueue(WorkerTask task) {
        post(0, task);
    }

    public void shutdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (thread != null) {
            // Quitting ends the thread's loop. The field is not cleared, so this worker cannot be
            // started again.
            thread.quit();
        }
    }

    public CallbackWorker(LivenessDetector controller) {
        // The thread must be started before getLooper, which returns null for a thread that has
        // not been started.
        thread.start();
        handler = new WorkerHandler(thread.getLooper(), controller);
    }

    public interface WorkerTask {
        void apply(LivenessDetector detector);
    }

    public class WorkerHandler extends Handler {
        /**
         * Weak, so the worker never keeps the detector alive; once it is collected, tasks receive
         * null.
         */
        WeakReference listenerRef;

        WorkerHandler(Looper looper, LivenessDetector controller) {
            super(looper);
            listenerRef = new WeakReference(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages whose obj is not a WorkerTask are ignored. Exceptions are printed and
            // swallowed, so one failing task does not end the worker thread.
            if (msg.obj instanceof WorkerTask) {
                try {
                    WorkerTask task = (WorkerTask) msg.obj;
                    task.apply((LivenessDetector) listenerRef.get());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
