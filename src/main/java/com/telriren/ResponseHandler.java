/*
 * Turns a response into a cached token and reports the outcome to DeviceInfoEngine. The handle
 * method checks the status code, then the JSON body, then its nested data object, then the token.
 * The first check that fails stores an error text on the engine's loader and ends with
 * finish(false, latch). On success the token is stored on the loader and saved to preferences
 * under a lock, optional settings are parsed into ConfigStore, the error is cleared and
 * finish(true, latch) is called.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class ResponseHandler {
    public final DeviceInfoEngine engine;
    public final CountDownLatch latch;

    public ResponseHandler(DeviceInfoEngine engine, CountDownLatch countDownLatch) {
        this.engine = engine;
        this.latch = countDownLatch;
    }

    // Decodes a hex string whose bytes are chained together with XOR.
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] charArray = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(charArray[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(charArray[offset + 1]) | high);
            }
            // The key is seed ^ 100 and the first byte is XORed with 46, so seed 74 gives key 46.
            int key = seed ^ 100;
            bytes[0] = (byte) (bytes[0] ^ 46);
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) ((bytes[index] ^ bytes[index - 1]) ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void handle(ResponseHolder responseHolder) {
        // Any code other than the decoded success value fails, with both code and message
        // formatted into the error text.
        if (!decode("1e2e2e", 74).equals(responseHolder.code)) {
            this.engine.loader.lastError = String.format(decode("6f0028785406312c2c6d7c3d3a3074782b6234676c7239273123373374782b623467", 85), responseHolder.code, responseHolder.message);
            this.engine.finish(false, this.latch);
            return;
        }
        JSONObject json = (JSONObject) responseHolder.data;
        if (json == null) {
            this.engine.loader.lastError = decode("7c0425352a2b675a16333a31353e71", 87);
            this.engine.finish(false, this.latch);
            return;
        }
        JSONObject data = json.optJSONObject(decode("4f3f", 89));
        if (data == null) {
            this.engine.loader.lastError = decode("7c0223332c2d615c10353c37333877", 81);
            this.engine.finish(false, this.latch);
            return;
        }
        String token = data.optString(decode("4d78", 27));
        // optLong and optInt yield 0 when a field is absent, so a missing lifetime makes the token
        // expire at the moment it is received.
        long ttl = data.optLong(decode("47", 120));
        int count = data.optInt(decode("4d", 7));
        if (TextUtils.isEmpty(token)) {
            this.engine.loader.lastError = decode("7c2607170809457834111813171c53", 117);
            this.engine.finish(false, this.latch);
            return;
        }
        CachedConfigLoader cachedConfigLoader = this.engine.loader;
        // The lifetime is added to the current epoch milliseconds, so a ttl of 60000 gives an
        // expiry one minute from now.
        long expiresAt = System.currentTimeMillis() + ttl;
        CachedToken record = new CachedToken(token, expiresAt, count);
        // Locking on the loader keeps the in-memory record and its saved copy consistent for other
        // code that synchronizes on the same loader. The preference key is a decoded prefix plus a
        // digest of appId, a decoded separator and appKey, so each pair of app id and app key has
        // its own entry.
        synchronized (cachedConfigLoader) {
            cachedConfigLoader.cachedRecord = record;
            Context context = cachedConfigLoader.appContext;
            SdkConfig sdkConfig = cachedConfigLoader.sdkConfig;
            StringBuilder sb = new StringBuilder();
            sb.append(sdkConfig.appId);
            sb.append(CachedConfigLoader.decode("01", 20));
            sb.append(sdkConfig.appKey);
            PrefsStore.putString(context, CachedConfigLoader.decode("58366f78306e6a2468", 124) + DigestHelper.digest(sb.toString()), record.toString());
        }
        JSONObject settings = json.optJSONObject(decode("4d", 3));
        if (settings != null) {
            ConfigStore.parseConfig(AppContextHolder.getContext(), this.engine.sdkConfig, settings);
        }
        // The error is cleared only after settings are parsed, so finish(true) sees a null
        // lastError.
        engine.loader.lastError = null;
        engine.finish(true, this.latch);
        Log.i(DeviceInfoEngine.decode("377e757b657979", 110), DeviceInfoEngine.decode("37126651150d494b05051f5651041402041402", 2));
    }
}
