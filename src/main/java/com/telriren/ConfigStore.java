/*
 * Keeps per-app SDK settings in shared preferences, each under a key made by buildKey from a name
 * plus a digest of the app id and app key. parseConfig takes a server JSON object and writes a
 * TTL, a validated integer list, a rate, an on/off state, a timestamped sample rate, a refresh
 * interval and an encrypted host list. shouldFetch, loadCached, readIntArray and isEnabled read
 * stored values back, each rebuilding its key through buildKey. Every fixed string passes through
 * decrypt at run time. A static concurrent map separately tracks ChannelState objects by channel
 * name.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ConfigStore {
    public static String keyPrefix;

    static {
        decrypt("545941", 76);
        decrypt("50461f18180d4952", 71);
        decrypt("474b", 79);
        decrypt("503069783137", 49);
        decrypt("5768", 105);
        decrypt("50742d2a2a2f6366737f79", 117);
        decrypt("50623b317f77", 99);
        decrypt("504b1210485d", 74);
        decrypt("5733", 33);
        decrypt("490c15", 25);
        decrypt("1545151e4d40010e4e53040252431115", 20);
        // keyPrefix starts empty, and buildKey puts it at the front of every digest it hashes, so
        // assigning it later changes every derived key and hides values stored under the old ones.
        keyPrefix = "";
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    public static String decrypt(String str, int i) {
        try {
            // Each output byte takes two input characters, so a trailing odd character is ignored.
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int pos = i2 * 2;
                // Only lowercase hex digits map to 0..15 here.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i2] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Each output byte is the previous output XOR the current input XOR key. For example,
            // with i = 0x20 the key is 0x31, and inputs 0x30, 0x41 give 0x30^0x24 = 0x14, then
            // 0x14^0x41^0x31 = 0x64.
            byte key = (byte) (i ^ 0x11);
            // An empty input makes bytes zero-length, so this index throws and the catch returns
            // "".
            byte previous = (byte) (bytes[0] ^ 0x24);
            bytes[0] = previous;
            for (int i2 = 1; i2 < length; i2++) {
                previous = (byte) (previous ^ bytes[i2] ^ key);
                bytes[i2] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean shouldFetch(Context context, SdkConfig sdkConfig) {
        String appId = sdkConfig.appId;
        String appSecret = sdkConfig.appKey;
        String key = buildKey(decrypt("50fa7ff9e8524cc109ebf9", 34), appId, appSecret);
        // The stored record has the form hex timestamp, a two-character separator, then a decimal
        // rate, and it is "" when nothing is stored.
        String record = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(key, "");
        decrypt("567e6d6c4b4e6b7e72743b2f7d746b243a6a31643f336074746c3f", 120);
        int appliedRate = 0;
        if (!TextUtils.isEmpty(record) && record.contains(decrypt("001b", 10))) {
            int separatorIndex = record.indexOf(decrypt("004b", 90));
            // The separator is taken to be two characters long, so the rate starts two characters
            // past its index.
            String rateText = record.substring(separatorIndex + 2);
            String timestamp = record.substring(0, separatorIndex);
            long sampledAt = 0L;
            int rate = 0;
            boolean parsed = true;
            try {
                // The timestamp is read as hex, as parseConfig writes it with Long.toHexString.
                sampledAt = Long.parseLong(timestamp, 16);
                rate = Integer.parseInt(rateText);
            } catch (Exception unused) {
                // Any malformed part leaves appliedRate at 0, so the method returns true.
                parsed = false;
            }
            if (parsed) {
                long now = System.currentTimeMillis();
                String intervalKey = buildKey(decrypt("50394dde5497c46e", 22), appId, appSecret);
                // With no stored interval, records stay fresh for 86400000 ms (24 hours).
                long interval = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE)
                        .getLong(intervalKey, 86400000L);
                decrypt("423237222e28676322383038302024706128313d70732128377866366578313035302f233339343f6b2f3074",
                        36);
                // The stored rate only applies while the saved record is still fresh.
                if (now - sampledAt <= interval) {
                    decrypt("5634272601042134383e6b392662", 50);
                    appliedRate = rate;
                } else {
                    decrypt("547270667d7d60766623216065707c7a35227a6f7e7c7066", 118);
                }
            }
        }
        // roll is a whole number from 0 to 99.
        float roll = new SecureRandom().nextInt(100);
        // appliedRate works as the percentage of calls that return false. A rate of 30 returns
        // true for rolls 30..99, about 70% of the time. A rate of 100 or more always gives false,
        // and 0 or a negative rate always gives true.
        return appliedRate == 0 || roll >= appliedRate;
    }

    public static ConnectionState loadCached(Context context, SdkConfig sdkConfig) {
        String json = "";
        try {
            String key = buildKey(decrypt("5735", 52), sdkConfig.appId, sdkConfig.appKey);
            String stored = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(key, "");
            if (!TextUtils.isEmpty(stored) && stored.contains(decrypt("072f", 62))) {
                // The entry must split into exactly a host and one encoded payload; any other
                // count yields null.
                String[] parts = stored.split(decrypt("0734", 37));
                if (parts.length != 2) {
                    return null;
                }
                String host = parts[0];
                String encoded = parts[1];
                // A Base64, charset or decryption failure leaves json empty, which falls
                // through to null below.
                try {
                    byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
                    // The payload is Base64 text that decodes to ciphertext, decrypted with the
                    // same key argument that parseConfig encrypts with.
                    json = CryptoUtil.decrypt(new String(decoded, decrypt("71091a631d", 25)),
                            decrypt("154f1f14474a0b0444590e0858491b1f", 30));
                } catch (Throwable th) {
                }
                if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(host)) {
                    // Malformed JSON throws here and the outer catch turns it into null.
                    JSONObject settings = new JSONObject(json);
                    CopyOnWriteArrayList<String> hostList = new CopyOnWriteArrayList<>();
                    CopyOnWriteArrayList<String> ipList = new CopyOnWriteArrayList<>();
                    CopyOnWriteArrayList<String> backupHostList = new CopyOnWriteArrayList<>();
                    String value = decrypt("545b43", 78);
                    JSONArray hostArray = settings.optJSONArray(value);
                    JSONArray ipArray = settings.optJSONArray(decrypt("5754", 70));
                    JSONArray backupHostArray = settings.optJSONArray(decrypt("491c05", 9));
                    if (hostArray != null) {
                        for (int i = 0; i < hostArray.length(); i++) {
                            value = hostArray.optString(i);
                            // Empty entries are dropped from each list.
                            if (!TextUtils.isEmpty(value)) {
                                hostList.add(value);
                            }
                        }
                    }
                    if (ipArray != null) {
                        for (int i = 0; i < ipArray.length(); i++) {
                            value = ipArray.getString(i);
                            if (!TextUtils.isEmpty(value)) {
                                ipList.add(value);
                            }
                        }
                    }
                    if (backupHostArray != null) {
                        for (int i = 0; i < backupHostArray.length(); i++) {
                            String backupHost = backupHostArray.optString(i);
                            if (!TextUtils.isEmpty(backupHost)) {
                                backupHostList.add(backupHost);
                            }
                        }
                    }
                    // The result carries the stored host plus the three lists, each of which may
                    // be empty. Any failure along the way returns null instead.
                    ConnectionState connectionState = new ConnectionState();
                    connectionState.host = host;
                    connectionState.hosts = hostList;
                    connectionState.ips = ipList;
                    connectionState.backupHosts = backupHostList;
                    return connectionState;
                }
            }
        } catch (Throwable th2) {
        }
        return null;
    }

    public static String buildKey(String name, String appId, String appKey) {
        decrypt("43362515132a080527322e3f23150623271a1a286d61332a78292931626b682527322e3f236629293162", 37);
        // The digest covers keyPrefix, appId, a separator and appKey, so each credential pair gets
        // its own set of keys.
        String digest = DigestHelper.digest(keyPrefix + appId + decrypt("09", 54) + appKey);
        return StringBuilderHelper.of(name).append(decrypt("09", 88)).append(digest).toString();
    }

    public static int[] readIntArray(Context context, String appId, String appKey) {
        String stored = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE)
                .getString(buildKey(decrypt("50742d276961", 117), appId, appKey), "");
        decrypt("560615143b300a263d130c000206323e1d181906425f1c144d0b1447", 0);
        // Only text matching this pattern is split and parsed. An empty or non-matching value
        // returns null, and parseConfig applies the same pattern before storing.
        if (Pattern.matches(decrypt("7a3e3c70073f681d4b3e700747", 89), stored)) {
            String[] parts = stored.split(decrypt("7862", 83));
            int[] values = new int[parts.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
            return values;
        }
        return null;
    }

    public static TimingRecord parseConfig(Context context, SdkConfig sdkConfig, JSONObject settings) {
        TimingRecord timingRecord = new TimingRecord();
        // The TTL is in seconds and defaults to 72 hours, so 259200 s becomes 259200000 ms below.
        long ttlSeconds = settings.optLong(decrypt("5208", 27), TimeUnit.HOURS.toSeconds(72));
        timingRecord.fetchedAt = System.currentTimeMillis();
        long ttlMillis = timingRecord.ttlMillis = ttlSeconds * 1000L;
        // The TTL key is built here rather than through buildKey: it joins helper-produced strings
        // with a digest of appId, a separator and appKey, without keyPrefix.
        String ttlKeyPrefix = RiskTokenManager.interatorEvil_ForThread("03752c2a652a3e67", 13);
        String credentials = sdkConfig.appId + RiskTokenManager.interatorEvil_ForThread("5a", 39) + sdkConfig.appKey;
        RiskTokenManager.interatorEvil_ForThread("040e0b0f3a301d040f0b1a0d1d3a32111e1435310b445f101d141312101200450101194a", 116);
        PrefsStore.putLong(context, StringBuilderHelper.of(ttlKeyPrefix)
                .append(RiskTokenManager.interatorEvil_ForThread("5a", 59))
                .append(DigestHelper.digest(credentials)).toString(), ttlMillis);
        String arrayText = settings.optString(decrypt("4a121a", 14), "");
        if (TextUtils.isEmpty(arrayText)) {
            NativeLoader.deleteFile(context, sdkConfig.appId, sdkConfig.appKey);
        }
        String arrayKey = buildKey(decrypt("502178723c34", 32), sdkConfig.appId, sdkConfig.appKey);
        decrypt("53746a6c605a506a465d7271787766435e7d78796622256a3e2272297c272b786c6c7427", 96);
        // Non-matching text leaves the earlier stored list untouched. An empty field clears it.
        if (!TextUtils.isEmpty(arrayText)) {
            if (Pattern.matches(decrypt("7a3e3c70073f681d4b3e700747", 89), arrayText)) {
                PrefsStore.putString(context, arrayKey, arrayText);
            }
        } else {
            PrefsStore.putString(context, arrayKey, "");
        }
        // -1 marks the field as absent, and then the previously stored rate is kept.
        int rate = settings.optInt(decrypt("516264", 98), -1);
        if (rate != -1) {
            String rateKey = buildKey(decrypt("501049581117", 17), sdkConfig.appId, sdkConfig.appKey);
            decrypt("53524c4a4667714176765f554c4a51566a73494a405c1f034c1804540f5a010d5e4a4a5216", 70);
            PrefsStore.putInt(context, rateKey, rate);
        }
        // The state is always written and defaults to 1, so isEnabled sees "on" when the server
        // omits it.
        int state = settings.optInt(decrypt("426570", 103), 1);
        String stateKey = buildKey(decrypt("50045d5f0712", 5), sdkConfig.appId, sdkConfig.appKey);
        decrypt("5366787e7240507a635a467f606d666e646a57477d7e74682b37782c30603b6e35396a7e7e6622", 114);
        PrefsStore.putInt(context, stateKey, state);
        int sampleRate = settings.optInt(decrypt("42646174787e", 114), 0);
        // The field is in minutes. For example, 30 becomes 1800000 ms, and a missing field stores
        // an interval of 0.
        long minutes = settings.optLong(decrypt("521d06", 19), 0L) * 60000L;
        long now = System.currentTimeMillis();
        String sampleKey = buildKey(decrypt("5043e785206731396a7dd1", 23), sdkConfig.appId, sdkConfig.appKey);
        decrypt("535b45434f7d795c4945430c0a45110d5d065308045743435b1f", 79);
        // Writes the current time in hex together with the sample rate. Locale.US keeps the digits
        // ASCII whatever the device locale is.
        PrefsStore.putString(context, sampleKey, String.format(Locale.US, decrypt("012d2c7b7a3a", 106),
                Long.toHexString(now), Integer.valueOf(sampleRate)));
        String intervalKey = buildKey(decrypt("505c050202175348", 93), sdkConfig.appId, sdkConfig.appKey);
        decrypt("53001e1814363208000828221f14120112082421021e04141356511e4a56065d08535f000948010005001f130309040f8e5623bf0044",
                20);
        PrefsStore.putLong(context, intervalKey, minutes);
        String host = settings.optString(decrypt("4722", 38));
        String hostsJson = settings.optString(decrypt("5764", 101));
        // Host data is saved only when both the host and the hosts JSON are present. Otherwise the
        // earlier entry stays.
        if (!(TextUtils.isEmpty(host) || TextUtils.isEmpty(hostsJson))) {
            String encrypted = "";
            try {
                encrypted = CryptoUtil.encrypt(hostsJson, decrypt("154f1f14474a0b0444590e0858491b1f", 30));
                decrypt("4772317a7a", 118);
                decrypt("08613e7d2e70", 124);
            } catch (Throwable th) {
            }
            // An encryption failure leaves encrypted empty, so nothing is written.
            if (!TextUtils.isEmpty(encrypted)) {
                String keyName = decrypt("5707", 6);
                String encoded = "";
                try {
                    byte[] bytes = Base64.encode(encrypted.getBytes(decrypt("717e6d146a", 110)), Base64.DEFAULT);
                    encoded = new String(bytes, decrypt("7102116816", 18));
                } catch (Throwable th2) {
                }
                // The value is the host, a separator and the Base64 ciphertext, the form
                // loadCached splits. An encoding failure still writes it, with an empty payload.
                PrefsStore.putString(context, buildKey(keyName, sdkConfig.appId, sdkConfig.appKey),
                        String.format(Locale.US, decrypt("013c3a6a6c3c", 123), host, encoded));
            }
        }
        // proxyPort defaults to -1 when absent, and port defaults to 443.
        timingRecord.proxyPort = settings.optInt(decrypt("5445", 77), -1);
        timingRecord.port = settings.optInt(decrypt("5458", 73), 443);
        return timingRecord;
    }

    public static boolean isEnabled(Context context, SdkConfig sdkConfig) {
        boolean enabled = sdkConfig.sendEnabled;
        String stateKey = buildKey(decrypt("50722b3a7375", 115), sdkConfig.appId, sdkConfig.appKey);
        // A missing entry reads as -1, so the default from sdkConfig applies.
        int state = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getInt(stateKey, -1);
        decrypt("56697a7b4f58685f5f767c6563787f435a60636975362b6f6937647b28", 111);
        // Only a stored 0 or 1 overrides the configured default.
        if (state != 1 && state != 0) {
            return enabled;
        }
        return state == 1;
    }

    /**
     * Holds one ChannelState per channel name. write replaces any earlier state and clear removes
     * it, and both are safe to call from any thread.
     */
    public static final ConcurrentHashMap<String, ChannelState> channels = new ConcurrentHashMap<>();

    public static void write(String channel, ChannelState state) {
        channels.put(channel, state);
    }

    public static void clear(Context context, String channel) {
        channels.remove(channel);
    }
}
