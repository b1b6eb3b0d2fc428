/*
 * Base for workers that share an Android context, an event recorder and an untyped records list
 * with their subclasses. The first entry of the list, if there is one, serves as the error text,
 * and the extra value is null unless a subclass overrides it. Processing hands the worker to a
 * recorder, and a static hex-and-XOR decoder is available to the package.
 */
package com.telriren;

import android.content.Context;

import java.util.ArrayList;

/**
 * Base worker that keeps a context, an event recorder and a records list for subclasses; getExtra
 * returns null unless overridden.
 */
public abstract class AbstractTokenProvider implements Worker {
    public final EventRecorder recorder;
    public final Context context;
    public final ArrayList records = new ArrayList();

    static {
        decode("6d6b72707f66", 30);
    }

    public AbstractTokenProvider(Context context, EventRecorder eventRecorder) {
        this.context = context;
        this.recorder = eventRecorder;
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
            // Each pair of hex digits becomes one byte. The first byte is XORed with 58, and every
            // later byte is XORed with the already-decoded previous byte and with seed ^ 107, so
            // seed 30 gives key 117. Any failure prints the stack trace and returns an empty
            // string.
            int key = seed ^ 107;
            bytes[0] = (byte) (bytes[0] ^ 58);
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) ((bytes[index] ^ bytes[index - 1]) ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getExtra() {
        return null;
    }

    @Override
    public String getError() {
        // Only the first record counts, converted with String.valueOf, and an empty list means no
        // error.
        return records.isEmpty() ? null : String.valueOf(records.get(0));
    }

    @Override
    public void process(EventRecorder recorder) {
        // Records into the recorder passed as the argument, not the one stored at construction.
        recorder.record(this);
    }
}
