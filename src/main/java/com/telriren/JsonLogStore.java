/*
 * Collects error reports in a static map keyed by ErrorTags.key, each value holding one or more
 * serialized JSON objects joined by a decoded separator. addEntry stores an entry unless its text
 * is already present for that tag, and errorToJson turns a Throwable into such an entry.
 * collectAll merges three decoded fields across every tag into one JSON string. Keys, field names
 * and separators come from the class's own hex-and-chained-XOR decode.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLogStore {

    public static final ConcurrentHashMap<String, String> logs;

    static {
        // These decoded values are computed and discarded; only the map assignment has an effect.
        decode("6254797233792a6b3831707f727e763f7b276b7e73656132347c7a717f3c792a6b383178727e323e6d24366577617f78797e7633256c79786b6f6220", 111);
        decode("5c2c3f29273a", 35);
        decode("61152e7b60266978392732322826687b322b277035", 55);
        decode("5d5042555f", 79);
        decode("5a292d31", 60);
        decode("7e0134392f2b787e3f303d71743a3a201e0320211a0239203b3c206e7f3a3e34202a787a3f2c0b13303f3514102a", 37);
        logs = new ConcurrentHashMap<>();
    }

    /**
     * Deduplication is a substring test on the serialized text: with an object already stored,
     * adding the same object again changes nothing, while a different one is appended after the
     * separator. Nothing here removes entries, so a tag's value only grows.
     */
    public static synchronized void addEntry(ErrorTags tag, JSONObject error) {
        String entries = logs.get(tag.key);
        if (TextUtils.isEmpty(entries)) {
            logs.put(tag.key, error.toString());
        } else {
            String logErrorMessage = error.toString();
            // The get, check and put sequence runs under the class lock, so concurrent calls for
            // one tag keep both entries.
            if (!entries.contains(logErrorMessage)) {
                logs.put(tag.key, StringBuilderHelper.of(entries).append(decode("0243", 87)).append(logErrorMessage).toString());
            }
        }
    }

    public static void addEntry(ErrorTags tag, String msg) {
        JSONObject obj = new JSONObject();
        // With a null msg, JSONObject.put removes the key, so "{}" is stored; after a
        // JSONException the object is still stored as it stands.
        try {
            obj.put(decode("5c3526303e23", 58), msg);
        } catch (JSONException e) {
            e.toString();
        }
        addEntry(tag, obj);
    }

    /**
     * The size check returns "" without locking when nothing is stored. Values are read through
     * the map's weakly consistent iterator, and empty or unparsable values are skipped by the
     * empty catch.
     */
    public static String collectAll() {
        if (logs.size() == 0) {
            return "";
        }
        synchronized (logs) {
            Iterator<String> iterator = logs.values().iterator();
            JSONObject finalJson = new JSONObject();
            while (iterator.hasNext()) {
                String perJson = iterator.next();
                if (TextUtils.isEmpty(perJson)) {
                    continue;
                }
                try {
                    JSONObject obj = new JSONObject(perJson);
                    // optString yields "" for an absent field, so an entry missing a field still
                    // goes through the merge below with an empty value.
                    String firstValue = obj.optString(decode("5c0714020c11", 8));
                    String secondValue = obj.optString(decode("5a13170b", 6));
                    String thirdValue = obj.optString(decode("5d27352228", 56));
                    String finalFirstValue = finalJson.optString(decode("5c0c1f09071a", 3));
                    String finalSecondValue = finalJson.optString(decode("5a65617d", 112));
                    String finalThirdValue = finalJson.optString(decode("5d3b293e34", 36));
                    // Each field follows one rule: set when the merged value is empty, otherwise
                    // appended after a decoded separator unless the merged text already contains
                    // it. A value that is a substring, such as "ab" against "xab", is not
                    // appended.
                    if (TextUtils.isEmpty(finalFirstValue)) {
                        finalJson.put(decode("5c485b4d435e", 71), firstValue);
                    } else if (!finalFirstValue.contains(firstValue)) {
                        finalJson.put(decode("5c3f2c3a3429", 48), finalFirstValue + decode("52", 93) + firstValue);
                    }
                    if (TextUtils.isEmpty(finalSecondValue)) {
                        finalJson.put(decode("5a6d6975", 120), secondValue);
                    } else if (!finalSecondValue.contains(secondValue)) {
                        finalJson.put(decode("5a0a0e12", 31), finalSecondValue + decode("52", 16) + secondValue);
                    }
                    if (TextUtils.isEmpty(finalThirdValue)) {
                        finalJson.put(decode("5d5b495e54", 68), thirdValue);
                    } else if (!finalThirdValue.contains(thirdValue)) {
                        finalJson.put(decode("5d0210070d", 29), finalThirdValue + decode("52", 43) + thirdValue);
                    }
                } catch (Exception ignored) {
                }
            }
            // No tag produced a parsable entry, so nothing is reported.
            if (finalJson.length() == 0) {
                return "";
            }
            // Fields that are still empty after the merge are removed before serializing.
            if (TextUtils.isEmpty(finalJson.optString(decode("5c3b283e302d", 52)))) {
                finalJson.remove(decode("5c283b2d233e", 39));
            }
            if (TextUtils.isEmpty(finalJson.optString(decode("5a64607c", 113)))) {
                finalJson.remove(decode("5a56524e", 67));
            }
            if (TextUtils.isEmpty(finalJson.optString(decode("5d4e5c4b41", 81)))) {
                finalJson.remove(decode("5d6e7c6b61", 113));
            }
            return finalJson.toString();
        }
    }

    /**
     * Never throws: any failure yields an empty object. A null localized message makes put leave
     * that field out. Only the first stack frame whose class name contains the decoded text is
     * recorded before returning; if none matches, the object holds just the message and class
     * name.
     */
    public static JSONObject errorToJson(Throwable throwable) {
        try {
            JSONObject finalError = new JSONObject();
            finalError.put(decode("5c283b2d233e", 39), throwable.getLocalizedMessage());
            finalError.put(decode("5a3b3f23", 46), throwable.getClass().getName());
            for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                if (stackTraceElement.getClassName().contains(decode("4d0806475e020302031405020e1e1e0205444b0b0e12190209", 28))) {
                    finalError.put(decode("5d6371666c", 124), stackTraceElement.toString());
                    return finalError;
                }
            }
            return finalError;
        } catch (Throwable t) {
            return new JSONObject();
        }
    }

    /**
     * Hex pairs become bytes. The first byte is XORed with 0x2e, and each later byte with the
     * previous decoded byte and xor ^ 0x18. A non-hex character gives indexOf -1, and -1 OR any
     * value is -1, so that byte becomes 0xff. Empty input throws on bytes[0] and returns "".
     */
    public static String decode(String input, int xor) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (xor ^ 0x18);
            byte current = (byte) (bytes[0] ^ 0x2e);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ key);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
