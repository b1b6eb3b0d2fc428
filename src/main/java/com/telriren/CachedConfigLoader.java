package com.telriren;

import android.content.Context;

/**
 * cachedRecord stays null until reload finds a well-formed entry.
 */
public final class CachedConfigLoader {
    public CachedToken cachedRecord;
    public String lastError;
    public final Context appContext;
    public final SdkConfig sdkConfig;

    public CachedConfigLoader(Context context, SdkConfig sdkConfig) {
        this.appContext = context.getApplicationContext();
        this.sdkConfig = sdkConfig;
    }

    // Decodes a hex string with a rolling XOR key.
    public static String decode(String encoded, int i) {
        try {
            byte[] bytes = new byte[(encoded.length() / 2)];
            char[] charArray = encoded.toCharArray();
            for (int i2 = 0; i2 < bytes.length; i2++) {
                int i3 = i2 * 2;
                bytes[i2] = (byte) ((((byte) "0123456789abcdef".indexOf(charArray[i3])) << 4) | ((byte) "0123456789abcdef".indexOf(charArray[i3 + 1])));
            }
            int key = (byte) (i ^ 90);
            byte previous = (byte) (44 ^ bytes[0]);
            bytes[0] = previous;
            for (int i5 = 1; i5 < bytes.length; i5++) {
                previous = (byte) (((byte) (bytes[i5] ^ previous)) ^ key);
                bytes[i5] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void reload() {
        CachedToken record = null;
        Context context = this.appContext;
        SdkConfig sdkConfig = this.sdkConfig;
        // The preference key is derived from the app id joined to the app key, and then hashed, so
        // each app and key pair has its own cached entry.
        String source = sdkConfig.appId + decode("01", 20) + sdkConfig.appKey;
        String prefKey = decode("58366f78306e6a2468", 124) + DigestHelper.digest(source);
        String stored = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(prefKey, "");
        if (!stored.isEmpty()) {
            // The stored value must split into exactly three fields: a string, a long and an int.
            // Any other count leaves the record null.
            String[] fields = stored.split(decode("70121212", 48));
            if (fields.length == 3) {
                try {
                    String value = fields[0];
                    record = new CachedToken(value, Long.parseLong(fields[1]), Integer.parseInt(fields[2]));
                } catch (Exception e) {
                    decode("6f0b2d3b3b312027323776682d2c3d21272d7f7f2d3a272772", 96);
                    JsonLogStore.errorToJson(e).toString();
                }
            }
        }
        // This always overwrites the previous record, clearing it when nothing valid is stored.
        cachedRecord = record;
    }
}
