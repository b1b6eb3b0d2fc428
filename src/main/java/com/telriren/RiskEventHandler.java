/*
 * Relays risk events delivered through a reflective proxy call to a TDRiskCallback. A call with
 * exactly two arguments whose first equals the string built by decodeExpectedKey passes the
 * second, converted with String.valueOf, to onEvent.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 风控事件处理器
 */

public final class RiskEventHandler implements InvocationHandler {

    public final TDRiskCallback callback;

    public RiskEventHandler(TDRiskCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Other argument shapes return null without touching the callback, and a null callback
        // drops even matching events; invoke returns null on every path.
        if (args == null || args.length != 2 || !decodeExpectedKey().equals(args[0])) return null;
        if (callback != null) callback.onEvent(String.valueOf(args[1]));

        return null;
    }

    /** 十六进制解码后做链式异或还原字符串 */
    private static String decodeExpectedKey() {
        try {
            char[] hexChars = "5e745e46667e6f".toCharArray();
            byte[] decoded = new byte[7];
            for (int i = 0; i < 7; i++) decoded[i] = (byte) (("0123456789abcdef".indexOf(hexChars[i << 1]) << 4) | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            // Same hex-then-chained-XOR scheme over seven fixed bytes, keyed with 117 and a
            // first-byte mask of 0x31.
            byte keyByte = (byte) 117, previousByte = (byte) (decoded[0] ^ 0x31);
            decoded[0] = previousByte;
            for (int i = 1; i < 7; i++) {
                previousByte = (byte) (previousByte ^ decoded[i] ^ keyByte);
                decoded[i] = previousByte;
            }
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
