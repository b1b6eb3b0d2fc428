/*
 * Implements AbstractTokenProvider by reading one value from a content provider. getValue picks a
 * URI from a fixed decoded variant, queries it, takes one column of the first row and logs
 * failures into records. isEnabled and getExtra go through NativeStringHelper, start only hands
 * this provider to the recorder, and decode turns the hex constants into text.
 */
package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.ThreadPoolExecutor;

public final class ProviderInfoReader extends AbstractTokenProvider {
    public ProviderInfoReader(Context context, EventRecorder recorder) {
        super(context, recorder);
    }

    // Hex string to bytes; each byte is chained with the previous plain byte and a key derived from i.
    public static String decode(String str, int i) {
        try {
            byte[] plainBytes = toPlainBytes(str);
            int length = plainBytes.length;
            // The key is i ^ 116 and the first byte is masked with 126. Bytes are decoded left to
            // right, so each one uses the already plain byte before it. Empty input ends in the
            // catch, which returns an empty string.
            int key = i ^ 116;
            plainBytes[0] = (byte) (plainBytes[0] ^ 126);
            for (int j = 1; j < length; j++) {
                plainBytes[j] = (byte) (plainBytes[j] ^ plainBytes[j - 1] ^ key);
            }
            return new String(plainBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] toPlainBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        char[] chars = str.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1]));
        }
        return bytes;
    }

    @Override
    public final String getExtra() {
        return NativeStringHelper.callNative(decode("0c633f266161673f3f6223266d697f64787f", 10));
    }

    @Override
    public final String getValue() {
        Uri uri;
        char c;
        String variant = decode("111e181d", 100);
        String value = null;
        // The hashCode checks followed by equals map the variant to c = 0, 1 or 2, with 65535
        // meaning no match. equals guards against another string that shares a hash code.
        int hashCode = variant.hashCode();
        if (hashCode != 2986299) {
            if (hashCode != 3403373) {
                if (hashCode == 3611910 && variant.equals(decode("08796663", 26))) {
                    c = 2;
                } else {
                    c = 65535;
                }
            } else {
                if (variant.equals(decode("11767075", 12))) {
                    c = 0;
                } else {
                    c = 65535;
                }
            }
        } else {
            if (variant.equals(decode("1f636b6e", 23))) {
                c = 1;
            } else {
                c = 65535;
            }
        }
        if (c == 0) {
            uri = Uri.parse(decode("1d424f545f4554005b4e02424c0d165151570f1655501329637a6c535751434f591328634f455453414142597563052e404643", 58));
        } else if (c == 1) {
            uri = Uri.parse(decode("1d79746f647e6f3b6075397977362d6a6a6c342d6e6b2812584157686c6a787462281358747e6f687a7a79624e583e1b757d786e", 1) + "");
        } else if (c != 2) {
            records.add(decode("3d69444b4a501f0d425150410f02460f1f46425e", 63));
            return null;
        } else {
            uri = Uri.parse(decode("1d4a475c574d5c0853460a4a44051e59595f071e5d581b216b72645b5f594b47511b206b474d5c5b49494a517d6b0d3f514e4b5d", 50) + "");
        }
        Cursor cursor = null;
        try {
            // A failing query is swallowed, which leaves cursor null, so the method returns null.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            decode("08131315435d081c1b073c21484953", 120);
            e.toString();
        }
        if (cursor != null) {
            // Only the first row is read. A missing column gives index -1 and leaves value null.
            if (cursor.moveToNext()) {
                try {
                    int columnIndex = cursor.getColumnIndex(decode("085f455158", 60));
                    if (columnIndex >= 0) {
                        value = cursor.getString(columnIndex);
                    }
                } catch (Throwable e) {
                    // Reached only if getColumnIndex or getString throws, so value is still null.
                    // The error is recorded and logged, and the finally closes the cursor before
                    // that null is returned.
                    try {
                        String message = decode("3b487f62622d28607274312d687b7a727876383c737e656e7465594869637c656c682d367831", 11) + "\u20b1\u20a3\u20b1\u20a3\u20b1PP\u20b1" + decode("745321071a0918011a1d4806", 104) + e;
                        records.add(message);
                        Log.e(decode("296f76747b62", 5), decode("1b33", 90), e);
                    } finally {
                        cursor.close();
                    }
                    return value;
                }
            }
            // The normal path closes the cursor here, whether or not a row was found.
            cursor.close();
        }
        return value;
    }

    @Override
    public final String getName() {
        return decode("282e2e28", 69);
    }

    @Override
    public final boolean isEnabled() {
        try {
            // Enabled only when the native value equals a fixed decoded string. Any exception
            // counts as disabled.
            return decode("4f", 26).equals(NativeStringHelper.callNative(decode("0e1b190f141409545304045349030f0514130101021915034453080b0e1113081f0f", 122)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void start(ThreadPoolExecutor threadPoolExecutor) {
        recorder.record(this);
    }

    static {
        decode("1d202d363d273662392c60202e6f743333356d743732714b01180e313533212d3b714a012d2736312323203b1701674c222421", 88);
        decode("1f090104", 125);
        decode("1d272a313a2031653e2b67272968733434326a733035764c061f09363234262a3c764d062a2031362424273c100660523c232630", 95);
        decode("1d1d100b001a0b5f04115d1d1352490e0e0850490a0f4c763c25330c080e1c10064c773c101a0b0c1e1e1d062a3c5a7f11191c0a", 101);
        decode("084f554148", 44);
        decode("115e585d", 36);
        decode("29445d5f5049", 46);
        decode("0876696c", 21);
    }
}
