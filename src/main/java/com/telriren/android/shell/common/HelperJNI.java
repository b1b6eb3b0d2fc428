/*
 * Routes integer-coded calls to the native method n0 and loads the native library on demand.
 * invokeNative calls n0 first; on an UnsatisfiedLinkError it loads a library whose name decodeText
 * produces, then retries once. Failures are logged to JsonLogStore under NATIVE_ERROR and produce
 * null.
 */
package com.telriren.android.shell.common;

import com.telriren.JsonLogStore;
import com.telriren.ErrorTags;

import org.json.JSONObject;

public abstract class HelperJNI {

    /**
     * Decodes a hex string whose bytes are chained with XOR, keyed by {@code base}.
     * Returns an empty string if decoding fails.
     */
    public static String decodeText(String encoded, int base) {

        String strRet = "";
        try {
            byte[] baKeyword = new byte[encoded.length() / 2];
            char[] ca = encoded.toCharArray();

            for (int i = 0; i < baKeyword.length; i++) {
                // Each pair of lowercase hex digits becomes one byte; a trailing odd digit is
                // dropped because length / 2 truncates.
                baKeyword[i] = (byte) ("0123456789abcdef".indexOf(ca[2 * i]) << 4 | "0123456789abcdef".indexOf(ca[2 * i + 1]));
            }
            // The first byte is only XORed with a constant. With an empty input this index throws,
            // and the catch returns "".
            baKeyword[0] = (byte) (baKeyword[0] ^ (byte) 0x06);
            byte p = (byte) (base ^ 'a');
            for (int i = 1; i < baKeyword.length; i++) {
                // Each byte is XORed with the previous, already decoded byte and p, so decoding
                // must run left to right.
                baKeyword[i] = (byte) (baKeyword[i] ^ baKeyword[i - 1] ^ p);
            }
            strRet = new String(baKeyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strRet;
    }

    public static Object invokeNative(int code, Object arg) {
        try {
            return n0(code,arg);
        } catch (Throwable throwable) {
            // Only a missing native link triggers the load-and-retry path; any other throwable is
            // logged directly.
            if(throwable instanceof UnsatisfiedLinkError){
                try {
                    System.loadLibrary(decodeText("72030203021504161a0f03",100));
                    decodeText("68776d65676b7e7a7578342a6f717b767d3c2b7e6e787e6e78",25);
                    return n0(code,arg);
                } catch (Throwable e){
                    decodeText("68514b43414d585c535e120c49575d505b1a1859565b",63);
                    JSONObject json = JsonLogStore.errorToJson(e);
                    JsonLogStore.addEntry(ErrorTags.NATIVE_ERROR,json);
                }
            }else{
                decodeText("68223830323e2b2f202d6179313730357a6c6c6830362b3829302b2c",76);
                JSONObject json = JsonLogStore.errorToJson(throwable);
                JsonLogStore.addEntry(ErrorTags.NATIVE_ERROR,json);
            }
        }
        // Reached after any logged failure, including a failed retry.
        return null;
    }

    public static native Object n0(int code,Object arg);
}
