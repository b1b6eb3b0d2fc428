package com.telriren.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Does the uni-app host's part under Robolectric: reads the plugin registration, starts the hooks
 * class, creates the module with its instance and context, and calls its JS methods by name with
 * JSON arguments, printing what they return and what their callbacks get.
 * Run it with example/run.sh, which passes the calls as -Dcalls="method json method json ...".
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {
    /**
     * Callback payloads from every call, in arrival order. This list's own monitor guards it, and
     * awaitCallback waits on that monitor.
     */
    public final List<Object> callbacks = new ArrayList<>();
    public UniModule module;
    /**
     * Activities the plugin started that came up through launchStartedActivities, in launch order.
     */
    public final List<Activity> activities = new ArrayList<>();
    /**
     * Exceptions from activities that failed to come up; launching goes on with the next intent.
     */
    public final List<Throwable> failures = new ArrayList<>();

    /** Loads the plugin as uni-app would: registration file, hooks class, module and its instance. */
    public UniAppHost start() throws Exception {
        // A device that has been up a while: the SDK ignores a liveness start within a second of boot.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Only the first native plugin in the registration file is loaded, and only its first
        // plugin entry becomes the module.
        Application application = RuntimeEnvironment.getApplication();
        JSONObject plugin;
        try (InputStream in = application.getAssets().open("dcloud_uniplugins.json")) {
            plugin = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("nativePlugins").getJSONObject(0);
        }
        // Both classes need a public no-argument constructor. The hooks get onCreate before the
        // module exists, as in the host.
        UniAppHookProxy hooks = (UniAppHookProxy) Class.forName(plugin.getString("hooksClass")).newInstance();
        hooks.onCreate(application);
        module = (UniModule) Class.forName(plugin.getJSONArray("plugins").getJSONObject(0).getString("class")).newInstance();
        // setup() creates, starts and resumes the page, so the module's instance sees a resumed
        // activity.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        module.mUniSDKInstance = new UniSDKInstance(page);
        return this;
    }

    /**
     * Calls a JS method by name (a regular expression matching the whole name). A JSON argument goes to a JSONObject parameter; a callback
     * parameter collects what it is invoked with. uiThread methods run on the main looper, the
     * others on a thread of their own. Returns what the method returns.
     */
    public Object call(String name, String json) throws Exception {
        Method method = null;
        // String.matches must match the whole name. If several annotated methods match, the last
        // one getMethods lists wins.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().matches(name) && m.isAnnotationPresent(UniJSMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(name);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Each JSONObject parameter gets its own parse of the same JSON. Parameters of any
            // other type are passed as null.
            if (types[i] == JSONObject.class) {
                args[i] = JSON.parseObject(json);
            } else if (types[i] == UniJSCallback.class) {
                // Every callback of every call feeds the shared list. notifyAll wakes
                // awaitCallback without waiting out its 50 ms.
                args[i] = (UniJSCallback) data -> {
                    synchronized (callbacks) {
                        callbacks.add(data);
                        callbacks.notifyAll();
                    }
                };
            }
        }
        Method target = method;
        // One-element arrays because the thread's lambda can only capture effectively final
        // locals.
        Object[] result = new Object[1];
        if (method.getAnnotation(UniJSMethod.class).uiThread()) {
            // Invoked on the test thread, which serves as the main looper here. Work the method
            // posts runs only when the looper is idled.
            result[0] = target.invoke(module, args);
            ShadowLooper.idleMainLooper();
            launchStartedActivities();
        } else {
            Exception[] failure = new Exception[1];
            // join() makes the thread's writes to result and failure visible here. Only Exceptions
            // are carried back.
            Thread thread = new Thread(() -> {
                try {
                    result[0] = target.invoke(module, args);
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            thread.start();
            thread.join();
            if (failure[0] != null) {
                // A reflective call wraps the method's own exception in InvocationTargetException,
                // and it is rethrown as is.
                throw failure[0];
            }
        }
        return result[0];
    }

    /**
     * Does the system's part for the activities the plugin starts: creates, starts and resumes each
     * one. An activity that fails to come up is recorded with its exception and printed.
     */
    public void launchStartedActivities() {
        Intent next;
        // Drains every started intent, including ones queued by activities launched earlier in
        // this loop.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                // Needs an explicit intent: the class is loaded from the component name and must
                // be an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent is passed along so the launched activity's getIntent() carries the
                // plugin's extras.
                activities.add(Robolectric.buildActivity(type, next).setup().get());
            } catch (Throwable e) {
                failures.add(e);
                System.out.println(next.getComponent().getShortClassName() + " failed: " + e);
            }
            // Idling after each launch runs what the new activity posted before the next intent is
            // taken.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits up to timeoutMs for the next callback payload, keeping the main looper running. */
    public Object awaitCallback(int index, long timeoutMs) throws InterruptedException {
        // nanoTime is used for the deadline because wall-clock changes cannot move it. index
        // counts payloads across all calls.
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (System.nanoTime() < end) {
            synchronized (callbacks) {
                if (callbacks.size() > index) {
                    return callbacks.get(index);
                }
                // wait releases the monitor so a callback can add. The 50 ms cap lets the looper
                // be idled between waits.
                callbacks.wait(50);
            }
            // Callbacks posted to the main looper run only here, so the looper must be idled while
            // waiting.
            ShadowLooper.idleMainLooper();
        }
        // Timeout gives null, and so does a callback invoked with null.
        return null;
    }

    /** The example: one call per line of the file -Dcalls names, a method name, a tab, its JSON. */
    @Test
    public void run() throws Exception {
        start();
        int received = 0;
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("calls")))) {
            // The limit of 2 keeps tabs inside the JSON intact. A line with no tab calls with
            // "{}".
            String[] call = line.split("\t", 2);
            Object returned = call(call[0], call.length > 1 ? call[1] : "{}");
            System.out.println(call[0] + " returned " + JSON.toJSONString(returned));
            // One payload is awaited per callback-taking call, up to 15 s. A second payload from
            // the same call is taken by the next await.
            if (takesCallback(call[0])) {
                System.out.println(call[0] + " callback " + JSON.toJSONString(awaitCallback(received++, 15000)));
            }
        }
    }

    /**
     * Unlike call, any public method whose name matches counts here, annotated or not.
     */
    boolean takesCallback(String name) {
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().matches(name) && java.util.Arrays.asList(m.getParameterTypes()).contains(UniJSCallback.class)) {
                return true;
            }
        }
        return false;
    }
}
