/*
 * A Runnable that gives one set of callback arguments to each InvocationHandler copied from the
 * given queue. run drains the runner's own queue, so each handler is called at most once and a
 * second run does nothing. The first argument is always the string from decodeKey.
 */
package com.telriren;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 回调执行器
 */
public final class CallbackRunner implements Runnable {
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    public final String url;
    public final String method;
    public final String token;
    public final int code;
    public final int flags;
    public final String extra;
    public final String tag;

    public CallbackRunner(ConcurrentLinkedQueue bridges, String url, String method, String token, int code, String tag, int flags, String extra) {
        // Copying into the runner's own queue means later changes to the caller's queue do not
        // change who gets called.
        this.queue.addAll(bridges);
        this.url = url;
        this.method = method;
        this.token = token;
        this.code = code;
        this.flags = flags;
        this.extra = extra;
        this.tag = tag;
    }

    @Override
    public final void run() {
        InvocationHandler bridge = (InvocationHandler) queue.poll();
        while (bridge != null) {
            try {
                // The proxy and Method are passed as null, so handlers can only use the argument
                // array, in this order. A throwing handler is skipped and the rest still run.
                bridge.invoke(null, null, new Object[] {
                        decodeKey(),
                        url,
                        method,
                        token,
                        code,
                        tag,
                        flags,
                        extra
                });
            } catch (Throwable ignored) {}
            bridge = (InvocationHandler) queue.poll();
        }
    }

    /**
     * Uses the same hex-and-XOR chain as AbstractRequestTask.decode, but the first byte is XORed
     * with 106 and the mask 109 is used without change. len is fixed at 8 to match the 16 hex
     * digits.
     */
    public static String decodeKey() {
        try {
            java.lang.String encoded =
                    "056c515a7b6b7475";
            int key = 109;
            int prev = 106;

            int len = 8;
            char[] arr = encoded.toCharArray();
            byte[] result = new byte[len];
            java.lang.String chars = "0123456789abcdef";

            // hex to bytes
            for (int i = 0; i < len; i++) {
                int high = chars.indexOf(arr[i * 2]) << 4;
                int low = chars.indexOf(arr[i * 2 + 1]);
                result[i] = (byte) (high | low);
            }

            prev = result[0] ^ prev;
            result[0] = (byte) prev;
            for (int i = 1; i < len; i++) {
                prev = prev ^ result[i] ^ key;
                result[i] = (byte) prev;
            }

            return new java.lang.String(result, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
