package com.telriren;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Snapshot of a worker's three values and its entry list, joined into one string.
 */
public final class DeviceSnapshot {

    public final String joinedEntries;
    public final long timestamp;
    public String name;
    public String value;
    public String extra;

    public DeviceSnapshot(Worker worker, long timestamp) {
        this.name = worker.getName();
        this.value = worker.getValue();
        this.extra = worker.getExtra();
        // The worker must be an AbstractTokenProvider, or the cast throws ClassCastException.
        AbstractTokenProvider provider = (AbstractTokenProvider) worker;
        StringBuilder builder = new StringBuilder();
        ArrayList list = provider.records;
        int size = list.size();

        // One entry per line
        for (int i = 0; i < size; i++) {
            // Every entry, including the last, is followed by a newline, so two entries "a" and
            // "b" give "a\nb\n".
            String entry = (String) list.get(i);
            builder.append(entry).append('\n');
        }

        String joined = builder.toString();
        // An empty entry list is stored as null rather than "".
        this.joinedEntries = TextUtils.isEmpty(joined) ? null : joined;
        this.timestamp = timestamp;
    }

    /**
     * This constructor leaves name, value and extra null.
     */
    public DeviceSnapshot(String joinedEntries, long timestamp) {
        this.joinedEntries = joinedEntries;
        this.timestamp = timestamp;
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
            byte k = (byte) (key ^ 0x4d);
            byte last = (byte) (bytes[0] ^ 0x1d);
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
}
