/*
 * Rebuilds strings from lowercase hex using a chained XOR, and runs decode on three fixed inputs
 * once when the class is initialised.
 */
package com.telriren;

public abstract class StringDecryptor {
    static {
        decode("5558554e455f4e1a4154185856171d5c545c5f5d1f1b5b5e424952591e1d40411c1d404243504b5e5242", 13);
        decode("711839030100012530393b", 117);
        decode("575e5b474c575c6a675c", 8);
    }

    /** 十六进制解码后做链式异或还原字符串 */
    public static String decode(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] decrypted = new byte[len];
            for (int i = 0; i < len; i++) decrypted[i] = (byte) (("0123456789abcdef".indexOf(hexChars[i << 1]) << 4) | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            // The key byte is key ^ 0x59 and the first byte is masked with 0x36. Each later byte
            // XORs the previous output, so one wrong digit corrupts everything after it. Empty
            // input fails at index 0 and returns "".
            byte keyByte = (byte) (key ^ 0x59), previousByte = (byte) (decrypted[0] ^ 0x36);
            decrypted[0] = previousByte;
            for (int i = 1; i < len; i++) {
                previousByte = (byte) (previousByte ^ decrypted[i] ^ keyByte);
                decrypted[i] = previousByte;
            }
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
