/*
 * Builds a small JSON object by asking native call 52 for three values, one per decoded name in
 * INFO_KEYS. Each non-empty string result is stored under the JSON_KEYS entry at the same index,
 * and the finished object is returned as text.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

public final class JsonDeviceInfo implements Supplier{

    public static JsonDeviceInfo create() {
        return new JsonDeviceInfo();
    }

    @Override
    public final Object get() {
        try {
            JSONObject json = new JSONObject();
            String[] INFO_KEYS = {DeviceInfo.decrypt("02217c7535302c273c37", 79),
                    DeviceInfo.decrypt("025b060744484c", 53),
                    DeviceInfo.decrypt("02124f501706060d050b", 124)};
            // JSON_KEYS[i] labels the value fetched with INFO_KEYS[i], so both arrays must keep
            // the same order and length. The loop bound comes from INFO_KEYS alone.
            String[] JSON_KEYS = {DeviceInfo.decrypt("10", 58),
                    DeviceInfo.decrypt("13", 91),
                    DeviceInfo.decrypt("12", 46)};
            int GET_INFO = 52;
            for (int i = 0; i < INFO_KEYS.length; i++) {
                Object[] nativeArgs = new Object[]{INFO_KEYS[i]};
                Object infoObject = HelperJNI.invokeNative(GET_INFO, nativeArgs);
                // A null or empty result is skipped, so when the native side returns nothing for
                // all three names the output is "{}".
                if (infoObject != null) {
                    String info = (String) infoObject;
                    if (!TextUtils.isEmpty(info)) {
                        json.put(JSON_KEYS[i], info);
                    }
                }
            }
            return json.toString();
        } catch (Exception e) {
            // A non-String native result fails the cast and ends up here. The method then returns
            // the exception message, which may be null, in place of JSON text.
            return e.getMessage();
        }
    }

}
