/*
 * Concrete countdown timer that forwards each tick and the final finish from the shared handler
 * loop to a TickListener given at construction.
 */
package com.telriren.sdk.liveness;

class CallbackTimer extends TimerScheduler.BaseCountDownTimer {
    final TimerScheduler outer;
    final TimerScheduler.TickListener listener;

    CallbackTimer(TimerScheduler outer, long millisInFuture, long countDownInterval, TimerScheduler.TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null listener leaves the countdown running, but its callbacks do nothing.
        if (this.listener != null) {
            this.listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }
}
