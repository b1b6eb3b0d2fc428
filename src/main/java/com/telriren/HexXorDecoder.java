/*
 * Turns a lowercase hex string into text by parsing byte pairs and then undoing a chained XOR
 * keyed by the int argument.
 */
package com.telriren;

/**
 * 将十六进制密文解码
 */
public abstract class HexXorDecoder {
    public static String decode(int i, String str) {
        try {
            int len = str.length() / 2;
            char[] cArr = str.toCharArray();
            byte[] result = new byte[len];
            for (int i2 = 0; i2 < len; i2++) {
                int i3 = i2 * 2;
                // Each pair of hex digits becomes one byte, high digit first, so "4a" gives 0x4a;
                // an odd trailing digit is ignored.
                result[i2] = (byte) ("0123456789abcdef".indexOf(cArr[i3 + 1]) | ("0123456789abcdef".indexOf(cArr[i3]) << 4));
            }
            byte key = (byte) (i ^ 0x63);
            byte b = (byte) (result[0] ^ 0x31);
            result[0] = b;
            for (int i6 = 1; i6 < len; i6++) {
                // Each output byte mixes the previous output byte, the current input byte and the
                // key, so the bytes must be decoded in order from the start. Input shorter than
                // two characters fails on the first byte and returns an empty string.
                b = (byte) (b ^ result[i6] ^ key);
                result[i6] = b;
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
