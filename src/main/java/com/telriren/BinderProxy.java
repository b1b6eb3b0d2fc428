/*
 * Wraps an IBinder so it can be handed out as an IRemoteService, and also carries a static
 * hex-string decoder. asBinder returns the wrapped binder unchanged, while decodeString turns
 * lowercase hex text into UTF-8 through a running XOR.
 */
package com.telriren;

import android.os.IBinder;

public final class BinderProxy implements IRemoteService{

    public final IBinder binder;

    public BinderProxy(IBinder iBinder){
        binder=iBinder;
    }

    // Decodes a hex string with a chained XOR keyed by the given value.
    public static String decodeString(String hex, int key) {
        try {
            // Two hex digits make one byte, and an odd trailing digit is ignored. Only lowercase
            // digits are looked up, so any other character yields -1 from indexOf and changes the
            // byte instead of failing.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x20);
            // Each later byte is XORed with the previous decoded byte and the mask, so an error in
            // one byte changes all of the output after it.
            byte current = (byte) (bytes[0] ^ 0x73);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Null input throws on length(). Empty input throws on bytes[0]. Both cases end here
            // and return an empty string.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
