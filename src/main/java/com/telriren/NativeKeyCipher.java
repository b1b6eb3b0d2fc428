/*
 * Encrypts and decrypts strings with CryptoUtil, using a key returned by native call 3 for the
 * given param. The charset names and the decoder's own text constants come from decode, a
 * chained-XOR hex decoder. A failed decrypt is logged to JsonLogStore and recorded as a per-param
 * bit in the shared errorFlags field.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

/**
 * 字符串加解密工具，密钥由本地方法提供；解密失败时记录错误标志
 */
public abstract class NativeKeyCipher {
    /**
     * Bit set of decrypt failures; bit (4 + param) marks a failure for that param.
     */
    public static int errorFlags;
    public static String lastError;

    /**
     * Returns null for null input, for a missing native key, or when encryption throws.
     */
    public static String encrypt(String input, int param) {
        if (input == null) return null;
        String key = (String) HelperJNI.invokeNative(3, new Object[]{Integer.valueOf(param)});
        if (key == null) return null;
        try {
            byte[] encryptedBytes = CryptoUtil.encrypt(
                    input.getBytes(decode("0d24374e30", 121)),
                    key.getBytes(decode("0d293a433d", 116))
            );
            return new String(encryptedBytes, decode("0d5c4f3648", 1));
        } catch (Exception e) {
            return null;
        }
    }


    public static String decrypt(String encoded, int param) {
        // The native key is fetched before the empty-input check, so the native call happens even
        // when encoded is empty.
        String key = (String) HelperJNI.invokeNative(3, new Object[]{Integer.valueOf(param)});
        if (key == null) return null;
        if (TextUtils.isEmpty(encoded)) return null;
        try {
            byte[] encryptedBytes = encoded.getBytes(decode("0d7e6d146a", 35));
            byte[] decryptedBytes = CryptoUtil.decrypt(encryptedBytes, key.getBytes(decode("0d71621b65", 44)));
            return new String(decryptedBytes, decode("0d04176e10", 89));
        } catch (Throwable t) {
            JsonLogStore.addEntry(
                    ErrorTags.DECRYPT_FAILED,
                    t.getMessage()
            );
            // Shifting 16 by param gives a distinct bit per param: param 0 sets 16, param 1 sets
            // 32, param 2 sets 64.
            errorFlags |= 16 << param;
            return null;
        }
    }

    public static String decode(String input, int key) {
        try {
            int byteCount = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] result = new byte[byteCount];
            for (int i = 0; i < byteCount; i++) {
                result[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2 + 1])) | ("0123456789abcdef".indexOf(chars[i * 2]) << 4));
            }
            // The int key is XORed with 92, and the compound assignments below cast the result
            // back to a byte.
            int xorKey = key ^ 92;
            result[0] ^= 0x58;
            for (int i = 1; i < byteCount; i++) {
                // result[i - 1] already holds decoded output, so each byte is unmasked with the
                // key and the previous plain byte.
                result[i] ^= (xorKey ^ result[i - 1]);
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
