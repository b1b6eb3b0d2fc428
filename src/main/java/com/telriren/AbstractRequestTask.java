/*
 * Runs a server request on a pool thread and turns the reply into a ResponseHolder. send queues
 * requestAndNotify, which calls performRequest to build the call from the subclass hooks, post it
 * through HttpUtil and read the JSON reply. When both data and sign fields are present,
 * performRequest hands them to a native call and parses the result. Failures arrive as
 * ShellException: the first failure for an engine sets its state to 2 and sends a new
 * AppInfoRequestTask that shares the same latch, and a later failure finishes the engine with
 * false. decode turns the hex constants into field names.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class AbstractRequestTask {
    public final SdkConfig config;

    public AbstractRequestTask(SdkConfig config) {
        this.config = config;
    }

    public abstract String getUrl();

    public abstract String getMethod();

    public abstract Map getParams();

    /**
     * Returns null unless a subclass overrides it, and that null is passed as is to HttpUtil.post.
     */
    public Map getHeaders() {
        return null;
    }

    public abstract byte[] getBody();

    public abstract String getPath();

    /**
     * Runs on the calling thread. performRequest wraps every other Throwable, so only
     * ShellException is caught here. With a null handler, a failure is dropped and no retry or
     * finish happens.
     */
    public final void requestAndNotify(ResponseHandler handler) {
        try {
            ResponseHolder response = performRequest();
            if (handler != null) {
                handler.handle(response);
            }
        } catch (ShellException e) {
            if (handler != null) {
                int code = e.code;
                String message = e.getMessage();
                // Locale.US keeps the digits of the code in the same form whatever the device
                // locale.
                handler.engine.loader.lastError = String.format(Locale.US,
                        ResponseHandler.decode("600a3022393c386a4416213c3c7d2a606b2a77", 69), code, message);
                DeviceInfoEngine engine = handler.engine;
                CountDownLatch latch = handler.latch;
                // the first failure sends a new request, a later one finishes the session
                if (engine.counter.incrementAndGet() > 1) {
                    engine.finish(false, latch);
                } else {
                    synchronized (engine.lock) {
                        engine.state = 2;
                    }
                    // The new handler reuses the same latch, so whichever attempt finishes the
                    // engine releases the thread waiting on it.
                    new AppInfoRequestTask(engine.sdkConfig).send(new ResponseHandler(engine, latch));
                }
            }
        }
    }

    public final void send(ResponseHandler handler) {
        Runnable runnable = () -> requestAndNotify(handler);
        try {
            // Errors from execute, such as a rejected task, are swallowed, so the handler is never
            // called and no retry or finish happens.
            ThreadPoolsHolder.INSTANCE.cpuPool.execute(runnable);
        } catch (Throwable e) {
            // ignored
        }
    }

    /**
     * Results come in two kinds. A reply whose index is not 200 throws ShellException with the key
     * as message and the index as code. Any other Throwable, including bad JSON, becomes
     * ShellException with code -1.
     */
    public final ResponseHolder performRequest() {
        try {
            SdkConfig config = this.config;
            String url = getUrl();
            String method = getMethod();
            Map params = getParams();
            Map headers = getHeaders();
            byte[] body = getBody();
            String contentType = getPath();
            DecodedEntry response = HttpUtil.post(
                    config, url, method, params,
                    headers, body,
                    2, contentType);
            if (response.index != 200) {
                throw new ShellException(response.key, response.index);
            }
            decode("2c65797d292b6e6f7a33", 118);
            response.toString();
            JSONObject json = new JSONObject((String) response.value);
            String status = json.optString(decode("2762656f", 97));
            String msg = json.optString(decode("296c7264766266", 107));
            // The data field is only read when the status matches the decoded constant. Any other
            // status yields a holder with a null payload.
            if (!TextUtils.isEmpty(status) && status.equals(decode("743636", 57))) {
                String data = json.optString(decode("367372627d7c", 107));
                String sign = json.optString(decode("365c5f4f5b5d4c7666", 68));
                // Both sign and data must be non-empty. Native call 75 receives them as [data,
                // sign]. A result that is not a String falls through to the null payload, and a
                // String that is not JSON throws, which ends up as code -1.
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(data)) {
                    Object nativeResult =
                            HelperJNI.invokeNative(75, new Object[]{data, sign});
                    if (nativeResult instanceof String) {
                        String decrypted = (String) nativeResult;
                        JSONObject jaData = new JSONObject(decrypted);
                        decode("2c64787c283a736b222a6f6e7e616036", 119);
                        jaData.toString();
                        ResponseHolder holder = new ResponseHolder(status, msg,
                                jaData);

                        return holder;
                    }
                }

                return new ResponseHolder(status, msg, null);
            }

            return new ResponseHolder(status, msg, null);
        } catch (ShellException e) {
            throw e;
        } catch (Throwable e) {
            throw new ShellException(e.getMessage(), -1);
        }
    }

    /**
     * Each pair of lowercase hex digits becomes one byte. The first byte is XORed with 68, and
     * each later byte with the previous output byte and (key ^ 15). For example, "0000" with key
     * 15 gives 68 and then 68 ^ 0 ^ 0 = 68. An odd final digit is ignored. An empty string fails
     * at result[0] and returns "".
     */
    public static String decode(String encoded, int key) {
        try {
            int len = encoded.length() / 2;
            char[] arr = encoded.toCharArray();
            byte[] result = new byte[len];
            String chars = "0123456789abcdef";

            // hex to bytes
            for (int i = 0; i < len; i++) {
                int high = chars.indexOf(arr[i * 2]) << 4;
                int low = chars.indexOf(arr[i * 2 + 1]);
                result[i] = (byte) (high | low);
            }

            int prev = 68;
            prev = result[0] ^ prev;
            result[0] = (byte) prev;
            for (int i = 1; i < len; i++) {
                prev = prev ^ result[i] ^ (key ^ 15);
                result[i] = (byte) prev;
            }

            return new String(result, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
