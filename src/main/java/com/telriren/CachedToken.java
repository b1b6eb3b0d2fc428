/*
 * Holds an immutable token string with a timestamp and a count. toString joins the three with two
 * separators produced by decode, which turns hex digit pairs into bytes, rebuilds them as a
 * running XOR chain and reads the result as UTF-8.
 */
package com.telriren;

public final class CachedToken {

    public final long timestamp;
    public final String value;
    public final int count;

    public CachedToken(String token, long ts, int count) {
        this.value = token;
        this.timestamp = ts;
        this.count = count;
    }

    /** Decodes a hex string whose bytes are chained together with XOR. */
    public static String decode(String encoded, int key) {
        try {
            // An odd trailing digit is dropped by the halving. A non-lowercase-hex digit makes
            // indexOf return -1, which turns that byte's nibbles to all ones. Empty input fails at
            // bytes[0] and is caught, returning "".
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x10);
            byte current = (byte) (bytes[0] ^ 0x10);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                // Each output byte is the previous output XOR input XOR mask. For example, "0a0b"
                // with key 0x10 gives mask 0, then 0x1a, then 0x1a^0x0b = 0x11.
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String toString() {
        // A null value prints as "null" rather than throwing.
        return value
                + decode("3445", 85)
                + timestamp
                + decode("340f", 31)
                + count;
    }
}
