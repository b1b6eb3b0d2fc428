/*
 * Adapts a reflective invocation to a TDErrorCodeCallback. A call with exactly three arguments
 * whose first equals a decoded tag forwards the second as an Integer code and the third as a
 * string. Every other call is ignored, and every call returns null.
 */
package com.telriren;

import com.telriren.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ResultHandler implements InvocationHandler {
  public final TDErrorCodeCallback resultCallback;

  public ResultHandler(TDErrorCodeCallback callback) {
    this.resultCallback = callback;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    if (args != null && args.length == 3) {
      String expected;
      // Decodes an obfuscated hex string with a running XOR.
      try {
        // Decodes a fixed 16-digit hex constant into 8 bytes inline with the chained XOR. On
        // failure the tag is empty, which only an empty first argument matches.
        char[] chars = "234b767d5c4c5352".toCharArray();
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
          int index = i * 2;
          int high = "0123456789abcdef".indexOf(chars[index]) << 4;
          bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[index + 1]) | high);
        }
        byte mask = (byte) 74;
        byte acc = (byte) (bytes[0] ^ 76);
        bytes[0] = acc;
        for (int i = 1; i < 8; i++) {
          acc = (byte) (acc ^ bytes[i] ^ mask);
          bytes[i] = acc;
        }
        expected = new String(bytes, "UTF-8");
      } catch (Exception e) {
        e.printStackTrace();
        expected = "";
      }
      if (expected.equals(args[0])) {
        TDErrorCodeCallback callback = this.resultCallback;
        if (callback != null) {
          // args[1] must be an Integer or this cast throws; String.valueOf turns a null third
          // argument into "null".
          callback.onResult((Integer) args[1], String.valueOf(args[2]));
        }
      }
    }
    return null;
  }
}
