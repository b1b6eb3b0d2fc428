/*
 * Unchecked exception whose message joins a path with the expected and actual string arrays, using
 * text produced by its own decode.
 */
package com.telriren;

import java.util.Arrays;

public final class ShellRuntimeException extends RuntimeException {
    /**
     * Arrays.toString renders a null array as "null", so null arguments still produce a message.
     */
    public ShellRuntimeException(String path, String[] expected, String[] actual) {
        super(decode("20182e2d3c707a352f60723b333e7033", 73) + path + decode("44626507486b6f656a2f2d62762371", 22) + Arrays.toString(expected) + decode("4f4b05504613084645521e014e5d5c4d195d", 58) + Arrays.toString(actual) + decode("4d", 55));
    }

    /**
     * Must be static to be callable inside the super(...) argument list. An empty input fails on
     * bytes[0] and returns "".
     */
    public static String decode(String s, int k) {
        try {
            int len = s.length() / 2;
            char[] data = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(data[(i * 2)]) << 4) | "0123456789abcdef".indexOf(data[(i * 2) + 1])) & 255);
            }
            // Unlike DeviceInfoEngine.decode, the chain key here is k XOR 125.
            byte b = (byte) (k ^ 125);
            bytes[0] = (byte) ((bytes[0] ^ 99) & 255);
            for (int i2 = 1; i2 < len; i2++) {
                bytes[i2] = (byte) ((((bytes[i2] ^ bytes[i2 - 1]) ^ b) & 255) & 255);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
