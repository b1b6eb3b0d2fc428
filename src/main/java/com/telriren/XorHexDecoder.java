/*
 * Holds one more variant of the hex-then-chained-XOR string decoder, which differs from the others
 * only in its mask and seed.
 */
package com.telriren;

public abstract class XorHexDecoder {
    public static Class cachedClass;

    /**
     * Reads two hex digits per byte. Each later byte is then XORed with the previous decoded byte
     * and with key ^ 71, while byte 0 uses only the fixed seed. Because of this chain, changing
     * either constant changes every output byte.
     */
    public static String decodeHex(int key, String hex) {
        try {
            int byteLen = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] decoded = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                decoded[i] = (byte) (high | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
            }
            // Undo the chained XOR applied over the hex-decoded bytes
            byte keyByte = (byte) (key ^ 71);
            byte last = (byte) (decoded[0] ^ 0x20);
            decoded[0] = last;
            for (int i2 = 1; i2 < byteLen; i2++) {
                last = (byte) ((last ^ decoded[i2]) ^ keyByte);
                decoded[i2] = last;
            }
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
