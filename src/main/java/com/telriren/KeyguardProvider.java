/*
 * Supplies token values read from a KeyguardManager through reflection. The constructor gets the
 * manager once from getSystemService and casts it. start only passes this provider to
 * recorder.record and submits nothing to the executor. getValue and isEnabled each invoke a
 * no-argument method found by name on the manager, and turn a missing manager or any Throwable
 * into null or false.
 */
package com.telriren;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

public final class KeyguardProvider extends AbstractTokenProvider {
    public final KeyguardManager keyguardManager;

    public KeyguardProvider(Context context, EventRecorder recorder) {
        super(context, recorder);
        // getSystemService can return null, and getValue and isEnabled both check for that before
        // use.
        this.keyguardManager = (KeyguardManager) context.getSystemService(decode("56746664686e696c", 111));
    }

    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x15);
            byte current = (byte) (bytes[0] ^ 0x3d);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decode("7e012d313b29", 56);
    }

    @Override
    public final void start(ThreadPoolExecutor executor) {
        recorder.record(this);
    }

    @Override
    public final String getValue() {
        if (keyguardManager != null) {
            try {
                // getDeclaredMethod only sees methods declared on the manager's runtime class
                // itself, not inherited ones; a miss throws and the method returns null.
                Object result = keyguardManager.getClass().getDeclaredMethod(decode("52766d6e737c5a557376", 110)).invoke(keyguardManager);
                return result == null ? null : result.toString();
            } catch (Throwable ignore) {
            }
        }
        return null;
    }

    @Override
    public final boolean isEnabled() {
        if (keyguardManager == null) {
            return false;
        }
        try {
            Object result = keyguardManager.getClass().getDeclaredMethod(decode("54340e082b2e3133283f2f", 59)).invoke(keyguardManager);
            // A null result, a thrown Throwable, or a result that is not a Boolean all end in
            // false.
            return result != null && (Boolean) result;
        } catch (Throwable ignore) {
        }
        return false;
    }
}
