/*
 * Limits how often a value is reported and stores the latest accepted one in preferences.
 * tryAcquire, clear and the synchronized block in report all share the three static fields under
 * the class lock. report first calls tryAcquire with SECONDARY, then formats the value with the
 * current time and stores it under a decoded preference key. clear resets the fields and removes
 * that entry, so the next report is accepted.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public abstract class ReportThrottle {
    /**
     * Starts as PRIMARY, so no key is blocked until an acquisition of SECONDARY type has been
     * recorded.
     */
    public static ReportType currentType = ReportType.PRIMARY;
    public static long lastTime;
    public static String lastReport;

    // Decodes a hex string obfuscated with a chained XOR.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x61);
            byte current = (byte) (bytes[0] ^ 0x2d);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized boolean tryAcquire(String key, ReportType newType){
        // A null or empty key is always refused and leaves the state unchanged.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // 检查重复条件：相同key + SECONDARY类型 + 2小时内
        if (key.equals(lastReport) &&
                currentType == ReportType.SECONDARY &&
                (System.currentTimeMillis() - lastTime) < 2 * 3600000L) { // 2*3600000L = 2小时
            // Example: key "a" is accepted as SECONDARY at time T. A second "a" at T+1h is
            // refused, but at T+2h it passes, because the window is strictly under 7,200,000 ms. A
            // different key passes at once.
            return false;
        }

        // 通过检查，更新状态并返回
        lastReport = key;
        // The timestamp moves only on acceptance, so the two-hour window runs from the latest
        // accepted report.
        lastTime = System.currentTimeMillis();
        currentType = newType;
        return true;
    }

    public static void report(Context context, String value){
        // Because report always passes SECONDARY, a value repeated within two hours is dropped
        // after its first acceptance.
        if (!tryAcquire(value, ReportType.SECONDARY)) {
            return;
        }

        // 记录到本地
        synchronized (ReportThrottle.class) {
            if (!TextUtils.isEmpty(value)) {
                // The format pattern is decoded on each call. Locale.US keeps the number
                // formatting the same whatever the device locale.
                String record = String.format(
                        Locale.US,
                        decode("084a4b1c1d4a", 125),
                        value,
                        System.currentTimeMillis()
                );

                PrefsStore.putString(
                        context,
                        decode("595e07025f55", 47),
                        record
                );
            }
        }
    }

    /**
     * Forgets the last report and removes its stored record, so the next report is recorded.
     */
    public static synchronized void clear(Context context, String appId, String appKey) {
        lastReport = null;
        lastTime = 0;
        currentType = ReportType.PRIMARY;
        // Uses the same decoded key that report writes under, so the record stored there is the
        // one removed.
        PrefsStore.remove(context, decode("595e07025f55", 47));
    }
}
