/*
 * Runs a snapshot of queued callbacks on whatever thread executes it. Each is invoked as an
 * InvocationHandler with a two-string array: a decoded message and this dispatcher's name.
 */
package com.telriren;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class CallbackDispatcher implements Runnable {
  public final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
  public final String name;

  public CallbackDispatcher(ConcurrentLinkedQueue queue, String name) {
    // The given queue is copied at construction, so anything added to it later is never dispatched
    // by this instance.
    this.pending.addAll(queue);
    this.name = name;
  }

  // Decodes an obfuscated hex string with a running XOR.
  public static String decodeMessage() {
    // Uses the same chained XOR as the other decoders, with a fixed mask and first-byte key; a
    // failure returns "".
    try {
      byte[] bytes = decodeHexString("136f455d7d6574".toCharArray());
      byte mask = (byte) 110;
      int i = 0;
      byte acc = (byte) (bytes[0] ^ 124);
      bytes[0] = acc;
      for (i = 1; i < bytes.length; i++) {
        acc = (byte) (acc ^ bytes[i] ^ mask);
        bytes[i] = acc;
      }
      return new String(bytes, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  private static byte[] decodeHexString(char[] chars) {
    byte[] bytes = new byte[(chars.length / 2)];
    int i = 0;
    while (i < bytes.length) {
      int index = i * 2;
      // Adding the shifted high nibble to a low nibble below 16 gives the same byte as OR-ing
      // them.
      bytes[i] =
          (byte)
              ("0123456789abcdef".indexOf(chars[index + 1])
                  + ("0123456789abcdef".indexOf(chars[index]) << 4));
      i++;
    }
    return bytes;
  }

  @Override
  public final void run() {
    InvocationHandler callback;
    // poll removes each callback, so it runs at most once even if run() is called again. A
    // throwing callback is ignored and the rest still run.
    while ((callback = (InvocationHandler) this.pending.poll()) != null) {
      try {
        callback.invoke(null, null, new String[] {decodeMessage(), this.name});
      } catch (Throwable th) {
      }
    }
  }
}
