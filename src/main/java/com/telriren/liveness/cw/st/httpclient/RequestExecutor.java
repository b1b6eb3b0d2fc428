/*
 * Runs the SDK's HTTP work on one shared thread pool. initExecutor creates the pool once.
 * submitTask wraps a JSON body in an HttpRequestTask and submitTasks wraps form fields in a
 * JsonResultTask, and each queues its task on the pool. Until initExecutor has been called, both
 * submit methods return without doing anything, so neither a request nor a callback happens.
 */
package com.telriren.liveness.cw.st.httpclient;

import com.telriren.NamedThreadFactory;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {
    /**
     * The field is null until initExecutor runs, which is the only place it is assigned.
     */
    private static ExecutorService executor = null;

    /**
     * Decoded once, when the class is first loaded, with the routine below.
     */
    static final String endpointSuffix = decodeString("",101);

    /**
     * Synchronized so that concurrent first calls create a single pool. Later calls keep the
     * existing one.
     */
    public static synchronized void initExecutor() {
        if (executor == null) {
            // Because the deque is unbounded, extra work waits in the queue instead of starting
            // new threads, so the pool stays at its three core threads and the maximum of ten is
            // not reached.
            executor = new ThreadPoolExecutor(3, 10, 8L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory("liveness-request"));
        }
    }

    public static void submitTask(String endpointTemplate, String json, int timeout,
                                  ApiRequests.Callback callback) {
        if (executor == null) {
            return;
        }
        HttpRequestTask task = new HttpRequestTask(
                endpointTemplate,
                json,
                callback,
                timeout);
        executor.submit(task);

    }

    public static void submitTasks(String parts, Map<String, FormPart> data,
                                   int timeout,
                                   ApiRequests.Callback callback) {
        if (executor == null) {
            return;
        }

        JsonResultTask task = new JsonResultTask(parts, data, callback, timeout);
        executor.submit(task);

    }

    /**
     * Hex-decodes the input, then un-chains each byte by XOR with the previous byte and the key.
     **/
    private static String decodeString(String cipher, int key) {
        byte[] return_buffer = null;

        try {
            int len = cipher.length() / 2;
            char[] buffer = cipher.toCharArray();
            return_buffer = new byte[len];

            for (int i = 0; i < len; i++) {
                return_buffer[i] = (byte) ((((byte) "".indexOf(buffer[i * 2])) << 4) | ((byte) "".indexOf(buffer[i * 2 + 1])));
            }

            // Same scheme as in ApiRequests but with its own constants. For example, key 101 gives
            // the mask 0x48 ^ 0x65 = 0x2d.
            byte encrydata_byte_tmp = (byte) (0x17 ^ return_buffer[0]);
            return_buffer[0] = encrydata_byte_tmp;
            byte rawData_byte_tmp = (byte) (0x48 ^ key);
            for (int i = 1; i < len; i++) {
                byte b_tmp = return_buffer[i];
                return_buffer[i] = (byte) (encrydata_byte_tmp ^ b_tmp ^ rawData_byte_tmp);
                encrydata_byte_tmp = b_tmp;
            }
            return new String(return_buffer, "");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
