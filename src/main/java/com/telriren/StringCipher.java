package com.telriren;

/**
 * DEFAULT_VALUE is always 0.
 */
public abstract class StringCipher {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        decode(34, "1e58535d435f5f");
    }

    // Decodes a hex string with a chained XOR key
    public static String decode(int key, String encoded) {
        try {
            char[] chars = encoded.toCharArray();
            int len = chars.length / 2;
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            // A bad hex digit makes indexOf return -1, which corrupts the byte without raising an
            // error.
            byte k = (byte) (key ^ 0x6a);
            byte last = (byte) (bytes[0] ^ 0x4a);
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
