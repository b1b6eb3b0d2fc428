/*
 * Loads a cached token for the SDK configuration. applyConfig validates through the parent and
 * reloads the cache through a CachedConfigLoader. If no unexpired token is cached, it starts a
 * request with startLoad, or registers for onBound when there is no network. state is guarded by
 * lock: 1 or 2 means a request is in flight, and finish sets 8 for success or 4 for failure.
 * checkReady waits up to five seconds on the shared one-shot latch, then decides from the cached
 * token.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceInfoEngine extends RiskEngine implements BindCallback {
    /**
     * checkReady reads this without the lock, so volatile makes writes done under lock visible
     * there.
     */
    public volatile int state = 0;
    public final AtomicInteger counter = new AtomicInteger(0);
    public CachedConfigLoader loader;
    public TokenRecord tokenRecord;
    /**
     * Counts down only once, so after the first finish every later wait on it returns at once.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    public final Object lock = new Object();

    /**
     * Reads two lowercase hex digits per byte, XORs the first byte with 99 and each later byte
     * with the already decoded byte before it and with k. A trailing odd character is dropped,
     * other characters give wrong bytes rather than an exception, and an empty input fails on
     * bytes[0] and returns "".
     */
    public static String decode(String s, int k) {
        try {
            int len = s.length() / 2;
            char[] data = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(data[(i * 2)]) << 4) | "0123456789abcdef".indexOf(data[(i * 2) + 1])) & 255);
            }
            byte b = (byte) k;
            bytes[0] = (byte) ((bytes[0] ^ 99) & 255);
            for (int i2 = 1; i2 < len; i2++) {
                bytes[i2] = (byte) ((((bytes[i2] ^ bytes[i2 - 1]) ^ b) & 255) & 255);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final Object getError() {
        return validateConfig();
    }

    /**
     * Unlike startLoad, this sets state even while a request is running and waits on its own fresh
     * latch for at most five seconds.
     */
    public final void fetchConfig() {
        synchronized (lock) {
            state = 1;
        }
        CountDownLatch latch = new CountDownLatch(1);
        new AppInfoRequestTask(this.sdkConfig).send(new ResponseHandler(this, latch));
        try {
            latch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Returns null when every check passes, otherwise the message of the first failing check, in
     * the order appId, appKey, endpoint, native endpoint check.
     */
    public final String validateConfig() {
        if (TextUtils.isEmpty(sdkConfig.appId)) {
            return decode("13282a3f23322e6b70236a7c31243d346e", 57);
        }
        if (TextUtils.isEmpty(sdkConfig.appKey)) {
            return decode("003325242539346676256c7a37223b3268", 63);
        }
        if (TextUtils.isEmpty(sdkConfig.endpoint)) {
            return decode("0268794257652030632a3c71647d742e", 121);
        }
        String endpoint = sdkConfig.endpoint;
        ErrorTags tag;
        synchronized (this) {
            // native check of the endpoint
            Object result = HelperJNI.invokeNative(58, new Object[]{endpoint});
            // A null or a false native result leads to the same message; only true passes.
            if (result != null) {
                if (!(Boolean) result) {
                    tag = ErrorTags.EMPTY_RESULT;
                } else {
                    tag = null;
                }
            } else {
                tag = ErrorTags.NULL_RESULT;
            }
        }
        if (tag != null) {
            return decode("021908332614514609135c5e1f050d0542", 8);
        }
        return null;
    }

    /**
     * The check and the state change share the lock, so two concurrent callers send only one
     * request.
     */
    public final void startLoad() {
        synchronized (this.lock) {
            if (state != 1 && state != 2) {
                state = 1;
            } else {
                return;
            }
        }
        new AppInfoRequestTask(sdkConfig).send(new ResponseHandler(this, this.latch));
    }

    @Override
    public final boolean applyConfig(Map params, int mode) {
        // The mode argument is ignored; the parent always receives 1.
        boolean result = super.applyConfig(params, 1);
        this.loader = new CachedConfigLoader(AppContextHolder.getContext(), this.sdkConfig);
        if (result) {
            this.loader.reload();
            CachedToken token = this.loader.cachedRecord;
            // A cached value whose timestamp is still in the future counts as valid, so no request
            // is made.
            if (token != null && !TextUtils.isEmpty(token.value) && (token == null || token.timestamp > System.currentTimeMillis())) {
                Log.i(decode("377e757b657979", 110), decode("37126651150d494b05051f5651041402041402", 2));
                this.inProgress.set(false);
                return true;
            }
            Context context = AppContextHolder.getContext();
            // With a network type of -1 no request is sent; the error is recorded and this object
            // is registered, so onBound starts the load later.
            if (NetworkTypeUtil.getNetworkType(context) != -1) {
                startLoad();
            } else {
                this.loader.lastError = decode("2d6709084d57455e5b5f0d054a47464d40515b4047", 70);
                ReceiverRegistrar.register(context, this);
            }
        }
        this.inProgress.set(false);
        return true;
    }

    public final void reportStatus(String message, int statusCode) {
        // The task works on its own copy; only the copied entries leave the queue, so a callback
        // added meanwhile stays for the task scheduled with it.
        CallbackRunner task = new CallbackRunner(this.queue, "", "", "", 0, "", statusCode, message);
        this.queue.removeAll(task.queue);
        ThreadPoolsHolder.INSTANCE.cpuPool.execute(task);
    }

    /**
     * The state change and the count-down happen under one lock, so checkReady's locked re-read
     * cannot see a loading state after the latch is released.
     */
    public final void finish(boolean success, CountDownLatch latch) {
        synchronized (this.lock) {
            this.state = success ? 8 : 4;
            latch.countDown();
        }
    }

    @Override
    public final void onBound() {
        startLoad();
    }

    /**
     * The check outside the lock avoids locking on the common path; it is checked again inside the
     * lock, and the wait itself runs outside it.
     */
    public final boolean checkReady(boolean allowRetry) {
        if (this.state == 1 || this.state == 2) {
            boolean loading;
            synchronized (this.lock) {
                loading = this.state == 1 || this.state == 2;
            }
            if (loading) {
                try {
                    // Waits outside lock, so finish can take lock and count down.
                    this.latch.await(5000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        }
        CachedToken token = this.loader.cachedRecord;
        if (token == null || TextUtils.isEmpty(token.value)) {
            String template = decode("226745435345160052455858194b206d5841481c06545244444e5f584d48074e13", 69);
            String msg = this.loader.lastError;
            if (msg == null) {
                msg = "";
            }
            reportStatus(String.format(template, msg), 1000);
            return false;
        }
        CachedToken token2 = this.loader.cachedRecord;
        // Only a record with count 0 is accepted; any other count reports status 1005.
        if (token2 != null && token2.count == 0) {
            // Example: a timestamp one second in the past with allowRetry true fetches again, then
            // rechecks with retries off. At most one extra fetch happens, and a still-expired
            // token reports 1000.
            if (token2 != null && token2.timestamp <= System.currentTimeMillis()) {
                if (allowRetry) {
                    fetchConfig();
                    return checkReady(false);
                }
                String template2 = decode("225674726274273163746969287a11497c6d6f63753037656375757f6e697c79367f22", 116);
                String msg2 = this.loader.lastError;
                if (msg2 == null) {
                    msg2 = "";
                }
                reportStatus(String.format(template2, msg2), 1000);
                return false;
            }
            return true;
        }
        reportStatus(decode("22193b3d2d3b687e2c3b262667354f1d283c3b343178773e3f3f2661", 59), 1005);
        return false;
    }
}
