/*
 * Wraps a raw IBinder as an IOaidService and hands it back through asBinder. It also carries a
 * static helper that turns hex-encoded text into a string.
 */
package com.telriren;

import android.os.IBinder;

public final class OaidServiceProxy implements IOaidService {
    public final IBinder binder;

    public OaidServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    // Decodes a hex string obfuscated with a chained XOR.
    public static String decode(String encoded, int key) {
        try {
            // Each pair of hex digits gives one byte, and an odd trailing digit is ignored. A
            // character outside lowercase hex makes indexOf return -1, which sets every bit of
            // that byte.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The first byte is XORed with a fixed constant. Each later byte is XORed with the
            // previous decoded byte and a mask taken from the key, so every output byte depends on
            // all the bytes before it.
            byte mask = (byte) (key ^ 0x5f);
            byte current = (byte) (bytes[0] ^ 0x79);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
