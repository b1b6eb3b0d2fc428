/*
 * Static helpers for native and file work: a hex decoder, a routine that removes one per-app entry
 * under the files directory, and a native initialization call. The entry's name is a decoded
 * prefix, then a decoded separator, then a DigestHelper digest of the app key and country joined
 * by another decoded separator. initNative holds the DeviceCollector class lock while it calls
 * native code.
 */
package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NativeLoader {

    static {
        decodeString("1311484801484f03030a0c", 18);
    }

    // Decodes a hex string with a chained XOR keyed by the given value.
    public static String decodeString(String hex, int key) {
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Mask and first-byte constants differ from the other decoders shown here. The first
            // byte is XORed with 0x67 here and with 0x73 in BinderProxy, so the same input gives a
            // different first character in each.
            byte mask = (byte) (key ^ 0x13);
            byte current = (byte) (bytes[0] ^ 0x67);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void deleteFile(Context context, String appKey, String country) {
        // getFilesDir is used without a null check, so a null directory throws
        // NullPointerException here.
        String absolutePath = context.getFilesDir().getAbsolutePath();
        String prefix = decodeString("130e57571e57501c1c1513", 13);
        decodeString("00203303053c1e133124382935031035310c0c3e7b77253c6e3f3f27747d7e333124382935703f3f2774", 49);
        // The same app key and country produce the same digest input, so repeated calls target the
        // same name.
        String digest = DigestHelper.digest(appKey + decodeString("4a", 48) + country);
        String fileName = StringBuilderHelper.of(prefix).append(decodeString("4a", 78)).append(digest).toString();
        File dir = new File(absolutePath, fileName);
        CopyOnWriteArrayList list = FileUtils.lines;
        // File.delete returns false without throwing when the path is missing, or when it is a
        // non-empty directory. The result is ignored, so either case leaves nothing removed and no
        // error.
        dir.delete();
        decodeString("03303838202018123d333c1910222e3b371014242470346762753038382020306f2b3467", 34);
        dir.getAbsolutePath();
    }

    public static void initNative() {
        // Locks on DeviceCollector.class, so this native call never runs concurrently with
        // other code holding that lock.
        synchronized (DeviceCollector.class) {
            // The argument array is empty, so native call 80 receives no inputs from this side.
            HelperJNI.invokeNative(80, new Object[0]);
        }
    }

}
