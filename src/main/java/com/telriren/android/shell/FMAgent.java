/*
 * Static entry points for two modes, told apart by state. initWithOptions sets the mode to 0 and
 * configures the AppInitializer held by InstanceHolder. initSEWithOptions sets it to 1 and
 * configures the DeviceInfoEngine held by DeviceInfoEngineHolder. getBlackbox picks its token
 * source from whichever mode was set last. Callbacks are queued on the chosen engine and answered
 * by tasks posted to ThreadPools. Failures are reported as status codes 1000 or 1001, or through
 * notifyHandler with ErrorTags.
 */
package com.telriren.android.shell;

import android.content.Context;
import android.os.SystemClock;

import com.telriren.AppContextHolder;
import com.telriren.DeviceInfoEngineHolder;
import com.telriren.InstanceHolder;
import com.telriren.ReportUploadTask;
import com.telriren.RetryRunnable;
import com.telriren.DeviceInfoEngine;
import com.telriren.AppInitializer;
import com.telriren.SignTask;
import com.telriren.ThreadPools;
import com.telriren.ErrorTags;
import com.telriren.RiskEngine;

import java.lang.reflect.InvocationHandler;
import java.util.Locale;
import java.util.Map;

public class FMAgent {
    /**
     * The value is -1 until an init method runs, 0 after initWithOptions and 1 after
     * initSEWithOptions. It is volatile so getBlackbox on another thread sees the latest mode.
     */
    private static volatile int state = -1;

    /**
     * A null callback is ignored, so any handler already installed stays in place.
     */
    private static void setOnErrorCodeListener(InvocationHandler callback) {
        if (callback != null) {
            boolean enabled = RiskEngine.nativeLoaded;
            InstanceHolder.instance.handler = callback;
        }
    }

    private static void initWithOptions(Context context, Map<String, Object> options) throws IllegalArgumentException {
        state = 0;
        AppContextHolder.init(context);
        boolean enabled = RiskEngine.nativeLoaded;
        InstanceHolder.instance.applyConfig(options, 0);
    }

    private static String onEvent() {
        boolean enabled = RiskEngine.nativeLoaded;
        return InstanceHolder.instance.fetchToken();
    }

    private static void getDeviceInfo(InvocationHandler callback) {
        boolean enabled = RiskEngine.nativeLoaded;
        DeviceInfoEngine instance = DeviceInfoEngineHolder.INSTANCE;
        if (callback == null) {
            return;
        }
        // The callback is queued before any check runs. It therefore stays queued even when a
        // status is reported and the method returns early.
        instance.queue.offer(callback);
        if (!RiskEngine.nativeLoaded) {
            instance.reportStatus(DeviceInfoEngine.decode("30273f5b7527302d2d6c3e43273f5c6463632c7f7c333e35747637383539317a",
                    48), 1001);
            return;
        }
        if (!instance.guard.get()) {
            instance.reportStatus(DeviceInfoEngine.decode("30564e2a0456415c5c1d4f357d4c0407525a4c565c47400f460f46465c627f5c5d667e455c47405c1546094853120f405a150346414a0f02434c4148400b",
                    65), 1001);
            return;
        }
        // A non-null result from validateConfig is formatted into the message of status 1000.
        String blackbox = instance.validateConfig();
        if (blackbox != null) {
            instance.reportStatus(String.format(Locale.US,
                    DeviceInfoEngine.decode("227052544452011745524f4f0e5c3b754a455f575f16024341415e5a434345530f5c5704",
                            82), blackbox), 1000);
            return;
        }
        boolean scheduled;
        // The ready flag is one-shot: only the caller that flips it from false to true posts a
        // SignTask, and any other caller treats the work as already scheduled. A failed post
        // resets the flag so a later attempt can claim it.
        if (instance.ready.compareAndSet(false, true)) {
            scheduled = ThreadPools.post(new SignTask(instance, SystemClock.elapsedRealtime()), 0);
            if (!scheduled) {
                instance.ready.set(false);
            }
        } else {
            scheduled = true;
        }
        if (scheduled) {
            return;
        }
        // one more attempt before reporting the failure
        if (!instance.ready.compareAndSet(false, true)) {
            return;
        }
        // The retry takes a fresh elapsedRealtime timestamp. If this post also fails, ready is
        // cleared and status 1001 is reported.
        if (ThreadPools.post(new SignTask(instance, SystemClock.elapsedRealtime()), 0)) {
            return;
        }
        instance.ready.set(false);
        instance.reportStatus(DeviceInfoEngine.decode("303f27436d3f28353574267c3d3a30636d35352e3e29393e7b6e2f202d212962",
                40), 1001);
    }

    private static void initSEWithOptions(Context context, Map<String, Object> options) throws IllegalArgumentException {
        state = 1;
        AppContextHolder.init(context);
        boolean enabled = RiskEngine.nativeLoaded;
        DeviceInfoEngineHolder.INSTANCE.applyConfig(options, 1);
    }

    /**
     * Unlike getDeviceInfo, both checks run before queuing, so a rejected callback is never
     * queued. The handler is notified before the exception is thrown.
     */
    private static void onEvent(InvocationHandler callback) {
        boolean enabled = RiskEngine.nativeLoaded;
        AppInitializer instance = InstanceHolder.instance;
        if (callback == null) {
            return;
        }
        if (!instance.guard.get()) {
            instance.notifyHandler(ErrorTags.NOT_INITIALIZED);
            throw new IllegalStateException(AppInitializer.decode("7d73464b5d590a0c4d424f03064848526c71525368704b52494e521c0d484c4652580a084d5e7961424d47666258",
                    66));
        }
        if (!RiskEngine.nativeLoaded) {
            instance.notifyHandler(ErrorTags.NOT_ENABLED);
            throw new IllegalStateException(AppInitializer.decode("6149646f2e643776252c6d626f636b22663a76636e787c2f2961676c6221643776252c656f632f2370392b786a7c626564636b2e3871646576727f3d",
                    103));
        }
        instance.queue.offer(callback);
        // Posts a RetryRunnable and a ReportUploadTask with no delay, then sets loadState to 2.
        instance.schedule(new RetryRunnable(instance, false), 0);
        ThreadPools.post(new ReportUploadTask(instance), 0);
        instance.loadState.set(2);
    }

    private static String getBlackbox(Context context) {
        // Mode 0 returns fetchToken directly, which may be null.
        if (state == 0) {
            boolean enabled = RiskEngine.nativeLoaded;
            return InstanceHolder.instance.fetchToken();
        }
        if (state == 1) {
            boolean enabled = RiskEngine.nativeLoaded;
            // Mode 1 returns the name of tokenRecord when one exists. Otherwise, and in mode -1,
            // execution falls through to the empty string.
            String token = DeviceInfoEngineHolder.INSTANCE.tokenRecord == null ? null : DeviceInfoEngineHolder.INSTANCE.tokenRecord.name;
            if (token != null) {
                return token;
            }
        }
        return "";
    }
}
