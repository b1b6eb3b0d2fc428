/*
 * Returns the milliseconds since a start time taken from SystemClock.elapsedRealtime, boxed as a
 * Long through Supplier.
 */
package com.telriren;

import android.os.SystemClock;

public final class ElapsedTimeSupplier implements Supplier {
    public final long startTime;

    public ElapsedTimeSupplier(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final Object get() {
        // Example: a start of 5000 with the clock at 4000 gives -1000, which becomes 1; exactly 0
        // is kept.
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        if (elapsed < 0) {
            elapsed = 1;
        }
        // Whether or not this block throws, elapsed is returned unchanged.
        try {
            char[] data = "217956555c534201115040401416594952010148515d0a".toCharArray();
            byte[] bytes = new byte[23];
            for (int i = 0; i < 23; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(data[(i * 2)]) << 4) | "0123456789abcdef".indexOf(data[(i * 2) + 1])) & 255);
            }
            byte b = (byte) 85;
            bytes[0] = (byte) ((bytes[0] ^ 98) & 255);
            for (int i2 = 1; i2 < 23; i2++) {
                bytes[i2] = (byte) ((((bytes[i2] ^ bytes[i2 - 1]) ^ b) & 255) & 255);
            }
            new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elapsed;
    }
}
