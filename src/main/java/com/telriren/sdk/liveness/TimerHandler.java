/*
 * Drives one BaseCountDownTimer by reposting message 1 to itself. Each message computes the time
 * left, calls onTick or onFinish, and schedules the next message so ticks stay aligned to the
 * interval.
 */
package com.telriren.sdk.liveness;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {
    final TimerScheduler.BaseCountDownTimer timer;

    TimerHandler(TimerScheduler.BaseCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        long millisLeft;
        // Locks the same monitor as the timer's synchronized start and cancel, so a cancel cannot
        // slip in between the check and the reposting.
        synchronized (this.timer) {
            if (this.timer.cancelled) {
                return;
            }
            millisLeft = this.timer.finishTime - SystemClock.elapsedRealtime();
            // Finishing posts no further message, so onFinish runs once per start.
            if (millisLeft <= 0) {
                this.timer.onFinish();
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                this.timer.onTick(millisLeft);
                long delay = SystemClock.elapsedRealtime() - lastTickStart;
                // With less than one interval left, the next message is aimed at the finish time:
                // 60 ms left and a 10 ms onTick give a 50 ms delay.
                if (millisLeft < this.timer.countdownInterval) {
                    long nextDelay = millisLeft - delay;
                    if (nextDelay < 0) {
                        nextDelay = 0;
                    }
                    sendMessageDelayed(obtainMessage(1), nextDelay);
                } else {
                    // skip whole intervals if onTick took longer than one interval
                    long nextDelay = this.timer.countdownInterval - delay;
                    // With a 100 ms interval and a 250 ms onTick, nextDelay goes -150, -50, 50, so
                    // the next tick is 50 ms away.
                    while (nextDelay < 0) {
                        nextDelay += this.timer.countdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(1), nextDelay);
                }
            }
        }
    }
}
