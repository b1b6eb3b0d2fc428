package com.telriren;

/**
 * Immutable record of an index, a key and a value, with the value stored as an Object but always
 * set from a String.
 */
public final class DecodedEntry {

    public final int index;
    public final String key;
    public final Object value;

    public DecodedEntry(String key, int index, String value) {
        this.index = index;
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // The label pieces are decoded on every call, so toString costs three decodes each time.
        return decode("6e4d7c785959786d656779786d5d42656f3674", 85) + index + '\'' + decode("007b256061744a49632d6d", 76)
                + key + '\'' + decode("00712f6a6b7e4f50766039", 70) + value + '}';
    }

    // Decodes a hex string with a chained XOR key
    public static String decode(String encoded, int key) {
        try {
            char[] chars = encoded.toCharArray();
            int len = chars.length / 2;
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte k = (byte) (key ^ 0x3b);
            byte last = (byte) (bytes[0] ^ 0x2c);
            bytes[0] = last;
            for (int i = 1; i < len; i++) {
                last = (byte) (last ^ bytes[i] ^ k);
                bytes[i] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
