/*
 * Holds a process-wide application Context in static fields. init stores the application context
 * once and sets initialized; until that happens, getContext repeats a reflective lookup of the
 * current Application on every call and stores whatever it finds. decode turns a hex string into
 * bytes and unmasks them with a chained XOR keyed by its int argument, returning UTF-8 text or an
 * empty string on any exception.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;

public abstract class AppContextHolder {
    public static Context context;
    public static volatile boolean initialized;

    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String encoded, int key) {
        try {
            // Each pair of lowercase hex characters gives one byte and an odd trailing character
            // is ignored; an empty string makes bytes[0] below throw, so decode returns an empty
            // string.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x6f);
            // The first byte is unmasked with a fixed constant, and every later byte with the
            // previous output byte plus the key mask. Example: key 0x6f gives mask 0, so "5a03"
            // becomes 0x5a^0x1b = 0x41 ('A'), then 0x41^0x03 = 0x42 ('B'), i.e. "AB".
            byte current = (byte) (bytes[0] ^ 0x1b);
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

    public static synchronized Context loadApplicationContext() {
        try {
            // Calls a static no-argument method on the loaded class, then a no-argument method on
            // its result, and casts that to Application; any Throwable on the way yields null.
            Class<?> appGlobalsClass = Class.forName(decode("7a0c09151e050e494c12035d6c21141e1c1c1e0e2e3f19140706", 108));
            Object appGlobals = appGlobalsClass.getMethod(decode("787d6c6b7c60715e497c76747476664657717c6f6e", 4)).invoke(null);
            Object application = appGlobalsClass.getMethod(decode("7c2b381c1829352c232b3c342f28", 70)).invoke(appGlobals);
            return application != null ? ((Application) application).getApplicationContext() : null;
        } catch (Throwable ignore) {
        }
        return null;
    }

    public static synchronized Context getContext() {
        // Before init, each call redoes the lookup and overwrites context, possibly with null.
        if (!initialized) {
            context = loadApplicationContext();
        }
        return context;
    }

    public static void init(Context context) {
        // Double-checked so only the first non-null value is kept; a context already filled in by
        // getContext also blocks this one. initialized is set either way, which stops later
        // reflective lookups.
        if (AppContextHolder.context == null) {
            synchronized (AppContextHolder.class) {
                if (AppContextHolder.context == null) {
                    AppContextHolder.context = context.getApplicationContext();
                }
            }
        }
        initialized = true;
    }
}
