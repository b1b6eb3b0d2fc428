package com.telriren;

import android.content.Context;

/**
 * Holds a fixed preferences file name and writes single values to it, in private mode (0).
 */
public abstract class PrefsStore {

    public static String prefsName;

    static {
        decode("154178665143595d4b71655b4a58", 27);
        decode("15023b2512001a1e08", 88);
        prefsName = decode("151128360113090d1b", 75);
    }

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
            // Every byte after the first is XORed with the previous decoded byte and k. For
            // example, key 0x51 gives k 0, and "7301" decodes to 0x00, 0x01.
            byte k = (byte) (key ^ 0x51);
            byte last = (byte) (bytes[0] ^ 0x73);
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

    public static void putLong(Context context, String key, long value) {
        // apply() writes in the background, so a read straight after may still see the old value
        // only across processes.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
