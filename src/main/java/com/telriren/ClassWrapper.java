/*
 * Hands a Class to ReflectiveInvoker and carries its own static decoder that turns a hex string
 * into text. The static block and the constructor call that decoder and drop its results, so those
 * calls only do the decoding work and may print a stack trace.
 */
package com.telriren;

public final class ClassWrapper extends ReflectiveInvoker {

    static {
        decode("6f7c72332a767776776071767a6a6a7671303f7f7a666d767d3a2e6172787a767279756a77772d392e7038382e70663870386666382e6638385e7f6c", 72);
    }

    public ClassWrapper(Class cl) {
        super(cl);
        decode("7f392168733f2c2624282c272b3429", 22);
        decode("6f232d6c75292829283f2e29253535292e6f6020253932292265713e2d2725292d262a3528287266712f6767712f39672f6739396771396767012033", 23);
    }

    /**
     * Pairs of lowercase hex digits become bytes. The first byte is XORed with 0x0c, and each
     * later byte with the previous decoded byte and the key xor ^ 0x38. With xor 0x38 the key is
     * 0, so byte i becomes decoded byte i-1 XOR raw byte i. An odd trailing digit is ignored.
     */
    public static String decode(String input, int xor) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (xor ^ 0x38);
            byte current = (byte) (bytes[0] ^ 0xc);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ key);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
