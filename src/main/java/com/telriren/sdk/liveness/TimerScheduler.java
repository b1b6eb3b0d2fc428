/*
 * Keeps countdown timers in a process-wide singleton, keyed by integer slots the caller chooses,
 * so starting a timer in a slot replaces the one there. startTimer wraps a timeout listener in
 * CompleteCallbackAdapter with 100 ms ticks and goes through startCountdown. startCountdown
 * cancels the old timer, builds and starts a CallbackTimer, and stores it. cancel() stops every
 * stored timer and empties the map.
 */
package com.telriren.sdk.liveness;

import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

public class TimerScheduler {
    private SparseArray timers = new SparseArray();

    private TimerScheduler() {
    }

    private void cancelTimer(BaseCountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void cancel() {
        for (int i = 0; i < this.timers.size(); i++) {
            int key = this.timers.keyAt(i);
            BaseCountDownTimer timer = (BaseCountDownTimer) this.timers.get(key);
            cancelTimer(timer);
        }
        this.timers.clear();
    }

    public void startCountdown(int index, long millisInFuture, long countDownInterval, TickListener listener) {
        // A null listener does nothing and leaves any timer already in that slot running.
        if (listener != null) {
            BaseCountDownTimer timer = (BaseCountDownTimer) this.timers.get(index);
            cancelTimer(timer);
            // If millisInFuture is zero or less, start() calls onFinish at once, before the timer
            // is stored.
            timer = (BaseCountDownTimer) new CallbackTimer(this, millisInFuture, countDownInterval, listener).start();
            this.timers.put(index, timer);
        }
    }

    public void startTimer(int index, long millisInFuture, TimeoutListener timeoutListener) {
        if (timeoutListener != null) {
            CompleteCallbackAdapter completeCallbackAdapter = new CompleteCallbackAdapter(this, timeoutListener);
            startCountdown(index, millisInFuture, 100L, completeCallbackAdapter);
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static abstract class BaseCountDownTimer {
        /**
         * Handler's no-argument constructor binds to the current thread's Looper, so timers must
         * be built on a Looper thread, and their callbacks run on that thread.
         */
        private Handler handler = new TimerHandler(this);
        private final long millisInFuture;
        final long countdownInterval;
        long finishTime;
        boolean cancelled = false;

        public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
            this.millisInFuture = millisInFuture;
            this.countdownInterval = countDownInterval;
        }

        public final synchronized BaseCountDownTimer start() {
            this.cancelled = false;
            if (millisInFuture <= 0) {
                onFinish();
                return this;
            }
            this.finishTime = SystemClock.elapsedRealtime() + millisInFuture;
            this.handler.sendMessage(handler.obtainMessage(1));
            return this;
        }

        public final synchronized void cancel() {
            this.cancelled = true;
            // The flag also stops a message that has already been dispatched, because the handler
            // checks it under the same lock.
            this.handler.removeMessages(1);
        }

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();
    }

    /**
     * The holder class makes the JVM create the single instance lazily and thread-safely on the
     * first getInstance().
     */
    private static abstract class DeviceInfoEngineHolder {
        private static TimerScheduler instance = new TimerScheduler();
    }

    public static TimerScheduler getInstance() {
        return DeviceInfoEngineHolder.instance;
    }
}
