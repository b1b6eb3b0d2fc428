/*
 * Decodes hex-encoded, XOR-chained text and uses it to turn an object, by reflection, into a
 * TDAPISignResult. Constants are decoded once in the static initializer. parseResult decodes its
 * class and method names again on every call and passes any reflective failure to the caller as a
 * checked exception.
 */
package com.telriren;

import com.telriren.mobrisk.TDAPISignResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SignResultParser {
    public static final String SIGN_KEY;
    public static final int DEFAULT_VALUE;

    static {
        decode(118, "04474908114d4c4d4c5b4a4d4151514d4a0b0444415d564d4601045a52515145420b315b4e5a5251714542");
        decode(13, "043c32736a363736372031363a2a2a3631707f3f3a262d363d7a7f21292a2a3e39704a203521292a0a3e390c0726362928");
        DEFAULT_VALUE = 4002;
        SIGN_KEY = decode(69, "0177cbbe1af499cf3681b1e2ac971534c7da6e61fab375398577edd2ef6f024ed283");
    }

    /**
     * Each pair of lowercase hex digits becomes one byte; for example "1f" gives 1<<4 | 15 = 31.
     * Other characters make indexOf return -1 and corrupt that byte, and an odd trailing character
     * is dropped.
     */
    public static String decode(int flag, String encoded) {
        try {
            int length = encoded.length() / 2;
            byte[] bytes = new byte[length];
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < length; ++i) {
                int base = i * 2;
                int hi = "0123456789abcdef".indexOf(chars[base]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[base + 1]);
                bytes[i] = (byte) (hi | lo);
            }
            // The key is flag XOR 61, so flag 118 gives 75. Each byte after the first is XORed
            // with the key and with the already decoded byte before it, so decoding must run left
            // to right.
            int key = flag ^ 61;
            bytes[0] = (byte) ((103) ^ bytes[0]);
            for (int i = 1; i < length; ++i) {
                bytes[i] = (byte) (key ^ bytes[i - 1] ^ bytes[i]);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static TDAPISignResult parseResult(Object obfuscatedSignResult) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The three methods are looked up on this class as declared, no-argument methods, and
        // setAccessible lets non-public ones be invoked.
        Class clazz = Class.forName(SignResultParser.decode(91, "046a64253c606160617667606c7c7c60672629696c707b606b2c29777f7c7c686f261c7663777f7c5c686f5a5170607f7e"));

        Method getSignMethod = clazz.getDeclaredMethod(SignResultParser.decode(119, "14504443455f4b4d5d"), new Class[0]);
        getSignMethod.setAccessible(true);
        Object signValue = getSignMethod.invoke(obfuscatedSignResult, new Object[0]);

        Method getCodeMethod = clazz.getDeclaredMethod(SignResultParser.decode(21, "04242329"), new Class[0]);
        getCodeMethod.setAccessible(true);
        Object codeValue = getCodeMethod.invoke(obfuscatedSignResult, new Object[0]);

        Method getMessageMethod = clazz.getDeclaredMethod(SignResultParser.decode(6, "0a332d3b293d39"), new Class[0]);
        getMessageMethod.setAccessible(true);
        Object messageValue = getMessageMethod.invoke(obfuscatedSignResult, new Object[0]);

        // A null code falls back to DEFAULT_VALUE; a non-null value of another type fails the cast
        // with ClassCastException.
        return new TDAPISignResult((String) signValue, codeValue == null ? DEFAULT_VALUE : (Integer) codeValue, (String) messageValue);
    }
}
