/*
 * Holds the asset names of five model files as public static constants. Each is produced by one of
 * two private decoders when the class is first initialised.
 */
package com.telriren.liveness.cw.st.constants;

import android.util.Base64;

public class ModelFiles {
    // model asset file names
    public static final String hunterModel = decodeHexKeyed("", 122);
    public static final String alignModel = decodeHexKeyed("", 116);
    public static final String eyeStateModel = decodeHexKeyed("", 56);
    public static final String headPoseModel = decodeBase64Xor("");
    public static final String pageantModel = decodeHexKeyed("", 26);

    /**
     * Same pair-to-byte step and chained XOR as the other decoders in this module, but with mask
     * key XOR 93 and first-byte constant 109. Input encoded for another class's constants decodes
     * differently here.
     */
    private static String decodeHexKeyed(String hex, int key) {
        // 十六进制解码后，逐字节与前一密文字节及密钥异或还原
        try {
            int n = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                int high = "".indexOf(chars[i * 2]) << 4;
                int low = "".indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte mask = (byte) (key ^ 93);
            byte firstValue = (byte) (bytes[0] ^ 109);
            bytes[0] = firstValue;
            byte prev = firstValue;
            for (int j = 1; j < n; j++) {
                byte temp = bytes[j];
                bytes[j] = (byte) (prev ^ temp ^ mask);
                prev = temp;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 followed by a repeating-key XOR over every byte; returns null on any exception.
     */
    private static String decodeBase64Xor(String encoded) {
        // base64解码后，对每字节循环异或密钥
        try {
            byte[] content = Base64.decode(encoded, Base64.DEFAULT);
            byte[] XOR_KEY_BYTES = "".getBytes();
            int XOR_KEY_BYTES_length = XOR_KEY_BYTES.length;
            for (int i = 0, size = content.length; i < size; i++) {
                content[i] ^= XOR_KEY_BYTES[i % XOR_KEY_BYTES_length];
            }
            return new String(content, "");
        } catch (Exception e) {
            return null;
        }
    }
}
