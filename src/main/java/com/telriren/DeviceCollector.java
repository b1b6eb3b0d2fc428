/*
 * Holds the context, SDK configuration and system services used to gather device details, and
 * turns them into an encoded report. collectBytes first hands the response cache and the
 * configured level to AnnotatedFieldReporter, then asks the native helper for the report bytes
 * under a class-wide lock. collect calls it with compression on and no bounds and converts the
 * result to a string. Failures in reporting or in collect are logged to JsonLogStore under the
 * collect error tag rather than thrown. The static getters expose fields to code that holds a
 * collector.
 */
package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.WindowManager;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

public final class DeviceCollector {
    /**
     * Final and created with the collector, unlike the other public fields, which are assigned
     * from outside.
     */
    public final ResponseCache responseCache = new ResponseCache();
    public Context context;
    /**
     * Read in collectBytes for its level; if it is left null, the resulting exception is caught
     * and logged there, and native collection still goes on.
     */
    public SdkConfig sdkConfig;
    public ActivityManager activityManager;
    public WindowManager windowManager;
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public TelephonyManager telephonyManager;

    // Decodes a hex string whose bytes are XOR-chained with a fixed key.
    public static String decodeString(String input, int xorValue) {
        try {
            // Two hex digits make one byte, so an odd trailing character is ignored; a character
            // outside lowercase hex gives indexOf -1, which corrupts the byte instead of failing.
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "0123456789abcdef".indexOf(chars[index]) << 4;
                int low = "0123456789abcdef".indexOf(chars[index + 1]);
                result[i] = (byte) (high | low);
            }
            // With xorValue 0x01 the key is 0, so each later byte is XORed only with the byte
            // decoded before it.
            byte key = (byte) (xorValue ^ 0x01);
            // An empty input makes this index fail, and the catch then returns an empty string.
            byte previous = (byte) (result[0] ^ 0x59);
            result[0] = previous;
            for (int i = 1; i < length; i++) {
                // Each output depends on all earlier ones, so bytes must be decoded in order; for
                // example, raw bytes 0x10, 0x20 with xorValue 0x01 give 0x10^0x59=0x49, then
                // 0x49^0x20^0=0x69.
                previous = (byte) (previous ^ result[i] ^ key);
                result[i] = previous;
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Context getContext(DeviceCollector collector) {
        return collector.context;
    }

    public static ActivityManager getActivityManager(DeviceCollector collector) {
        return collector.activityManager;
    }

    public static ResponseCache getResponseCache(DeviceCollector collector) {
        return collector.responseCache;
    }

    public static SdkConfig getConfig(DeviceCollector collector) {
        return collector.sdkConfig;
    }

    public static ApplicationInfo getAppInfo(DeviceCollector collector) {
        return collector.context.getApplicationInfo();
    }

    public final String collect() {
        byte[] deviceInfoBinary;
        try {
            // No timestamp, compressed output and no bounds array; with includeTime false the
            // returned bytes are URL-safe Base64 text.
            deviceInfoBinary = collectBytes(false, true, null);
            if (deviceInfoBinary != null) {
                return new String(deviceInfoBinary, decodeString("0c687b027c", 104));
            }
        } catch (Throwable th) {
            // Errors are recorded rather than rethrown, so a failed collection yields null, just
            // like a null native result.
            JSONObject errorJson = JsonLogStore.errorToJson(th);
            JsonLogStore.addEntry(ErrorTags.COLLECT_ERROR, errorJson);
        }
        return null;
    }

    public final byte[] collectBytes(boolean includeTime, boolean compress, int[] bounds) {
        // The lock is on the class, not the instance, so collections from different collectors
        // never overlap.
        synchronized (DeviceCollector.class) {
            try {
                // A failure here is logged and does not stop the native collection below.
                AnnotatedFieldReporter.report(this.responseCache, includeTime, this.sdkConfig.level);
            } catch (Throwable th) {
                JSONObject errorJson = JsonLogStore.errorToJson(th);
                JsonLogStore.addEntry(ErrorTags.COLLECT_ERROR, errorJson);
            }
            decodeString("3f7d776e4f4c656f2b277427", 111);
            byte[] deviceInfoBinary;
            // Native routine 12 receives the three arguments boxed in an array; a non-null result
            // of another type would throw ClassCastException here, outside the try above.
            deviceInfoBinary = (byte[]) HelperJNI.invokeNative(
                    12,
                    new Object[]{includeTime, compress, bounds}
            );
            if (deviceInfoBinary != null) {
                // With includeTime set, the raw native bytes are returned; otherwise they are
                // Base64-encoded URL-safe, on one line and without '=' padding.
                if (includeTime) {
                    return deviceInfoBinary;
                } else {
                    return Base64.encode(deviceInfoBinary, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                }
            }
            return null;
        }
    }
}
