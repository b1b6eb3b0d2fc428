package com.telriren;

/**
 * Process-wide holder. Its value starts null until something sets it.
 */
public final class ConfigHolder {

    public static final ConfigHolder INSTANCE;
    public String value = null;

    static {
        decode("1d2d2627202c30", 109);
        decode("1d1c1710000c080e000001", 92);
        decode("670a405758", 0);
        INSTANCE = new ConfigHolder();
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
            // The key 0x50 gives k 0, so with this key the output depends only on the chained
            // bytes.
            byte k = (byte) (key ^ 0x50);
            byte last = (byte) (bytes[0] ^ 0x49);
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
