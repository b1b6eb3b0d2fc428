/*
 * A check item that records itself through the EventRecorder as soon as start is called. isEnabled
 * gets a Context through a reflective static no-argument call and queries a content URI with one
 * selection argument. It is true only when the named column of the first row equals a fixed
 * decoded string. getValue is null, so whether the recorder keeps this item depends on isEnabled
 * and getError.
 */
package com.telriren;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 通过 ContentProvider 查询的检测项
 */
public final class ContentProviderChecker extends AbstractTokenProvider {
    static {
        decode("6d626a6f", 11);
        decode("697c69787a7660", 8);
        decode("7a2832262f", 86);
        decode("63232520", 68);
        decode("6f76717b", 19);
        decode("7f7b787d62607b6c7c", 20);
        decode("6f060b101b0110441f0a4606084949020619055142001f1e02414b151f010d071d1d054e", 99);
        decode("7a130c09", 109);
    }

    public ContentProviderChecker(Context context, EventRecorder recorder) {
        super(context, recorder);
    }

    @Override
    public final String getName() {
        return decode("4140445b47", 33);
    }

    @Override
    public final boolean isEnabled() {
        Context context = null;
        try {
            Class<?> contextClass = Class.forName(
                    decode("6d1d18040f141f585d03124c7d30050f0d0d0f1f3f2e08051617", 123));
            Method contextGetter = contextClass
                    .getMethod(
                            decode("6f3a2b2c3b2736191d2c3029262e39312a2d", 69));
            contextGetter.setAccessible(true);
            // The null receiver makes this a static call. Any reflective failure leaves context
            // null, so isEnabled returns false.
            context = (Context) contextGetter.invoke(null, null);
        } catch (Throwable e) {
            // ignore
        }
        boolean result = false;
        if (context == null) {
            return false;
        }

        Uri contentUri = Uri.parse(decode("6f464b505b4150045f4a0646480909424659451102405f5e42010b555f414d475d5d450e", 35));
        ContentResolver contentResolver = context.getContentResolver();
        // Exceptions from query are not caught here; EventRecorder.record catches them and records
        // the stack trace text instead.
        Cursor cursor = contentResolver.query(contentUri, null, null, new String[] {
                decode("7f4e4d4857554e5949", 33)
        }, null);

        if (cursor != null) {
            // Only the first row is read. A missing column (index -1) or an empty cursor leaves
            // result false.
            if (cursor.moveToFirst()) {
                try {
                    int index = cursor.getColumnIndex(decode("7a302a3e37", 78));
                    if (index >= 0) {
                        String value = cursor.getString(index);
                        result = decode("3c", 120).equals(value);
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
            // The cursor is closed whether or not the row could be read, because the read's own
            // failures are caught above.
            cursor.close();
        }

        return result;
    }

    @Override
    public final void start(ThreadPoolExecutor executor) {
        // The executor is not used: recording happens on the calling thread, and that is when
        // isEnabled runs.
        this.recorder.record(this);
    }

    @Override
    public final String getValue() {
        return null;
    }

    /**
     * Differs from the other decode methods: it starts with 12 and masks each byte with key ^
     * 0x69, so encoded constants cannot be moved between classes.
     */
    public static String decode(String encoded, int key) {
        try {

            int len = encoded.length() / 2;
            char[] arr = encoded.toCharArray();
            byte[] result = new byte[len];
            String chars = "0123456789abcdef";

            // hex to bytes
            for (int i = 0; i < len; i++) {
                int high = chars.indexOf(arr[i * 2]) << 4;
                int low = chars.indexOf(arr[i * 2 + 1]);
                result[i] = (byte) (high | low);
            }

            int prev = 12;
            prev = result[0] ^ prev;
            result[0] = (byte) prev;
            for (int i = 1; i < len; i++) {
                prev = prev ^ result[i] ^ (key ^ 0x69);
                result[i] = (byte) prev;
            }

            return new String(result, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
