/*
 * Holds three thread pools and a dedicated looper thread. The static post() sends work to the
 * Handler of the shared ThreadPoolsHolder.INSTANCE, either at once or after a delay. The pools are
 * built in the constructor and exposed as final fields.
 */
package com.telriren;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final int DEFAULT_MODE;
    public final ThreadPoolExecutor cpuPool;
    public final ThreadPoolExecutor ioPool;
    public final ThreadPoolExecutor singlePool;
    public final Handler handler;

    static {
        DEFAULT_MODE = 0;
        decode("7c363736372031363a2a2a36310101312b2d3f2f", 22);
        decode("7c363736372031363a2a2a36310107393f3a383927", 22);
        decode("7c0e0f0e0f18090e0212120e09", 46);
    }

    public ThreadPools() {
        int cpu = Runtime.getRuntime().availableProcessors();
        // The work queue is unbounded, so ThreadPoolExecutor adds threads beyond the core size
        // only when the queue is full, which never happens. For example, 8 processors give 8
        // threads, not 11.
        cpuPool = new ThreadPoolExecutor(cpu, cpu + 3, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("7c2c2d2c2d3a2b2c2030302c2b", 12)));
        // For the same reason, this pool runs at most 2 threads at once.
        ioPool = new ThreadPoolExecutor(2, 4, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("7c181918190e1f18140404181f2f2f1f05031101", 56)));
        // With a single thread and a FIFO queue, tasks run one at a time in the order they were
        // submitted.
        singlePool = new ThreadPoolExecutor(1, 1, 1000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("7c5a5b5a5b4c5d5a5646465a5d", 122)));
        HandlerThread handlerThread = new HandlerThread(
                decode("7c575657564150575b4b4b57506066585e5b595846", 119));
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        // The thread must be started before getLooper(), which waits for the looper to exist and
        // returns null on a thread that was never started.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * A delay of zero or below posts immediately. The result is the Handler's boolean, which is
     * false when the looper is quitting.
     */
    public static boolean post(Runnable r, long delayMillis) {
        return delayMillis > 0 ? ThreadPoolsHolder.INSTANCE.handler.postDelayed(r, delayMillis)
                : ThreadPoolsHolder.INSTANCE.handler.post(r);
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key
    public static String decode(String encoded, int key) {
        try {
            final int len = encoded.length() / 2;
            final char[] chars = encoded.toCharArray();
            final byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            // The first byte is XORed with 0x08. Each later byte is XORed with the previous
            // decoded byte and with (key ^ 0x26). Any exception yields "".
            int s = key ^ 0x26;
            bytes[0] ^= 0x08;
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] ^= bytes[i - 1] ^ s;
            }
            return new String(bytes, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
