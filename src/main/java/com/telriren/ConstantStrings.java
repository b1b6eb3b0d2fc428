package com.telriren;

/**
 * Holds string-decoding helpers; each decode call below runs only for its side effects, because
 * its return value is dropped.
 */
public final class ConstantStrings extends ReflectiveInvoker {

    static {
        decode("727c72332a767776776071767a6a6a7671303f7f7a666d767d3a2d667b6d6c6d2c392e7038382e70663870386666382e6638385e7c6d", 125);
    }

    public ConstantStrings(Class<?> cls) {
        super(cls);
        decode("6250480119514c5a5b5a", 74);
        decode("724846071e424342435445424e5e5e4245040b4b4e525942490e19524f595859180d1a440c0c1a44520c440c52520c1a520c0c6a4859", 73);
    }

    /**
     * Decodes a lowercase hex string using a seed. The first byte is XORed with 0x11. Every later
     * byte is XORed with (seed ^ 0xD) and with the previous byte's encoded value, so bytes must be
     * decoded in order. An odd trailing hex digit is ignored. Any exception prints a stack trace
     * and returns "".
     */
    public static String decode(String hex, int seed) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                // Uppercase or other non-hex characters give indexOf -1, which corrupts the byte
                // instead of throwing.
                int hi = "0123456789abcdef".indexOf(chars[idx]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[idx + 1]);
                bytes[i] = (byte) (hi | lo);
            }

            byte key = (byte) (seed ^ 0xD);
            bytes[0] = (byte) (bytes[0] ^ 0x11);

            for (int i = 1; i < len; i++) {
                // bytes[i - 1] is still the encoded value at this point, because this loop only
                // writes index i.
                bytes[i] = (byte) (key ^ bytes[i] ^ bytes[i - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
