package com.telriren;

/**
 * ReflectiveInvoker bound to the given class.
 */
public final class ReflectionBridge extends ReflectiveInvoker {

    static {
        decode("26565819005c5d5c5d4a5b5c5040405c5b1a1555504c475c5710034455555a5d52531b13045a1212045a4c125a124c4c12044c121274524b", 58);
    }

    public ReflectionBridge(Class clazz) {
        super(clazz);
        decode("36362e677b3f2e2e21262928", 65);
        decode("267d73322b777677766170777b6b6b7770313e7e7b676c777c3b286f7e7e7176797830382f7139392f71673971396767392f6739395f7960", 17);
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
            // Decoding is sequential because each byte depends on the previous output, so one
            // wrong byte changes every byte after it.
            byte k = (byte) (key ^ 0x60);
            byte last = (byte) (bytes[0] ^ 0x45);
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
