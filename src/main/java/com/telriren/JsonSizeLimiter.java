/*
 * Shrinks a JSON object's serialized text when an estimate of its size reaches a limit. It first
 * strips one field from every object in a nested array, and if the result is still too large it
 * drops a top-level entry. The object passed in is changed in place, so the caller sees these
 * removals.
 */
package com.telriren;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonSizeLimiter {

    public static String limitSize(JSONObject obj, int maxBytes) {
        String raw = obj.toString();
        // The estimate is the character count times 4/3. For example, 300 characters give 400,
        // which already reaches a maxBytes of 400.
        if ((raw.length() * 4) / 3 >= maxBytes) {
            String arrayJson = obj.optString(decodeString("383c36", 115));
            // optString yields an empty string when the entry is absent, so such an object is
            // returned unchanged.
            if (TextUtils.isEmpty(arrayJson)) {
                return obj.toString();
            }
            try {
                // The entry holds the array as JSON text. A parse failure falls to the outer
                // catch, which returns the object as it stands.
                JSONArray array = new JSONArray(arrayJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        item.remove(decodeString("271c0f19170a", 90));
                    }
                }
                try {
                    obj.put(decodeString("38242e", 107), array);
                } catch (JSONException e) {
                    decodeString("393a3b3b22091228676a3a2b3a2a2e7a7526233e131228675526233e340224392a3b22393e717a60", 110);
                    e.getMessage();
                }
                // This second check uses > rather than >=, so a result landing exactly on the
                // limit keeps the entry.
                if (((obj.toString().length() * 4) / 3) > maxBytes) {
                    obj.remove(decodeString("38343e", 123));
                }
                return obj.toString();
            } catch (JSONException e2) {
                return obj.toString();
            }
        }
        return obj.toString();
    }

    public static String decodeString(String str, int key) {
        try {
            int byteLen = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] decoded = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                decoded[i] = (byte) (high | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
            }
            // Undo the chained XOR applied over the hex-decoded bytes
            byte keyByte = (byte) (key ^ 0x51);
            byte last = (byte) (decoded[0] ^ 0x55);
            decoded[0] = last;
            for (int i2 = 1; i2 < byteLen; i2++) {
                last = (byte) ((last ^ decoded[i2]) ^ keyByte);
                decoded[i2] = last;
            }
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
