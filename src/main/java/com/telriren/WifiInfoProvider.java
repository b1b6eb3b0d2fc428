/*
 * Returns the current Wi-Fi connection info from the supplied WifiManager, but only when
 * PermissionUtils reports that both decoded permission names are granted. Otherwise it returns
 * null. Its decoder differs from the others by leaving the first byte unchanged.
 */
package com.telriren;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiInfoProvider implements ValueProvider {

    public final Context appContext;
    public final WifiManager wifiManager;

    public WifiInfoProvider(Context appContext, WifiManager wifiManager){
        this.appContext = appContext;
        this.wifiManager = wifiManager;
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
            byte mask = (byte) (key ^ 0x20);
            // The first byte passes through unchanged, and every later byte chains from it. For
            // example, key 0x20 gives mask 0, and then output byte i is the XOR of input bytes 0
            // through i.
            byte current = bytes[0];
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

    @Override
    public final Object provide() {
        // Both permission names must pass the check. If either fails, getConnectionInfo is never
        // called and the caller receives null, so callers must handle a null result.
        if(PermissionUtils.hasAllPermissions(appContext, decodeString("6174716d667d7631256e6c647f617b617d7a3b14797b7d6d7b77736574746d777c6e6e6a", 91), decodeString("6152574b405b501703484a4259475d475b5c1d325f5d5b4b5d5144525a56474e5e515f48405b5c", 125))) {
            // The value is returned as an Object, so callers have to cast it back to the
            // platform's WifiInfo type.
            return wifiManager.getConnectionInfo();
        }else return null;
    }

}
