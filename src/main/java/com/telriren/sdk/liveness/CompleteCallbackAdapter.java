/*
 * Adapts a TimeoutListener to the TickListener interface, so a plain timeout can reuse the
 * countdown machinery.
 */
package com.telriren.sdk.liveness;

class CompleteCallbackAdapter implements TimerScheduler.TickListener {
    final TimerScheduler outer;
    final TimerScheduler.TimeoutListener listener;

    CompleteCallbackAdapter(TimerScheduler outer, TimerScheduler.TimeoutListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    /**
     * Ticks are ignored, and only the finish is reported, as onTimeout.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onTimeout();
        }
    }
}
