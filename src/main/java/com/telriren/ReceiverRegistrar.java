package com.telriren;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers an UnlockReceiver for one decoded broadcast action.
 */
public abstract class ReceiverRegistrar {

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
            // Uses the constants 0x48 and 0x77, which must match the encoded literals in register.
            byte k = (byte) (key ^ 0x48);
            byte last = (byte) (bytes[0] ^ 0x77);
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

    public static void register(Context context, BindCallback callback) {
        try {
            IntentFilter filter = new IntentFilter(decode("1605001c170c07404a011b5047060b0a4a67060b0a010c1d17151517070c160103050308", 66));
            UnlockReceiver receiver = new UnlockReceiver(callback);
            // Only broadcasters holding the decoded permission can reach the receiver. A null
            // handler delivers on the main thread.
            context.registerReceiver(receiver, filter, decode("14575918054e4c445f415b415d5a1b174b46555e5c59495c01014b", 19), null);
        } catch (Throwable t) {
        }
    }
}
