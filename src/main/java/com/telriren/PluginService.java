/*
 * Subclass of ReflectiveInvoker that hands the remote service class to its parent constructor. It
 * also carries its own decode helper, which turns a lowercase hex string into bytes, unmasks them
 * with a chained XOR keyed by the int argument, and returns UTF-8 text or an empty string on any
 * exception.
 */
package com.telriren;

public final class PluginService extends ReflectiveInvoker {

    static {
        decode(
                "360c02435a060706071001060a1a1a0601404f0f0a161d060d4a5c170405141807010b4b495e0048485e00164800481616485e1648482e0d02", 82
        );
    }

    public PluginService(Class<?> remoteServiceClass) {
        super(remoteServiceClass);
        decode("2611094059110203121e01070d", 84);
        decode(
                "36474908114d4c4d4c5b4a4d4151514d4a0b0444415d564d4601175c4f4e5f534c4a400002154b0303154b5d034b035d5d03155d0303654649", 25
        );
    }

    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Example: key 0x52 gives mask 0, so each later byte is only XORed with the previous
            // output byte.
            byte mask = (byte) (key ^ 0x52);
            byte current = (byte) (bytes[0] ^ 0x55);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
