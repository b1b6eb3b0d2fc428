/*
 * Provides a chained-XOR hex string decoder and two helpers: one turns a library name into a
 * platform file name, the other lists the device's supported CPU ABIs. decodeString feeds each
 * decoded byte into the next, so it must run left to right.
 */
package com.telriren;

import android.os.Build;

public final class AbiHelper {
  // Decodes an obfuscated hex string with a running XOR keyed by m.
  public static String decodeString(String keyHex, int m) {
    // Each byte after the first becomes previous result ^ encoded byte ^ mask. Any exception, such
    // as empty input failing at bytes[0], makes the method return "".
    try {
      char[] hexChars = keyHex.toCharArray();
      byte[] bytes = decodeHexString(hexChars);
      byte mask = (byte) (m ^ 101);
      byte acc = (byte) (bytes[0] ^ 36);
      bytes[0] = acc;
      for (int i = 1; i < bytes.length; i++) {
        acc = (byte) (acc ^ bytes[i] ^ mask);
        bytes[i] = acc;
      }
      return new String(bytes, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  private static byte[] decodeHexString(char[] hexChars) {
    // Integer division halves the length, so a trailing odd character is dropped; only lowercase
    // hex digits map correctly.
    byte[] bytes = new byte[(hexChars.length / 2)];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] =
          (byte)
              ((("0123456789abcdef".indexOf(hexChars[i * 2]) << 4)
                      | "0123456789abcdef".indexOf(hexChars[(i * 2) + 1]))
                  & 255);
    }
    return bytes;
  }

  public final String resolveLibraryName(String name) {
    // A name matching both decoded affixes is returned unchanged; any other name gets the platform
    // prefix and suffix from System.mapLibraryName.
    if (name.startsWith(decodeString("487f71", 31))
        && name.endsWith(decodeString("0a0d4c", 53))) {
      return name;
    }
    return System.mapLibraryName(name);
  }

  public final String[] getSupportedAbis() {
    // The older CPU_ABI fields are used only when SUPPORTED_ABIS is empty; a null or empty
    // CPU_ABI2 gives a one-element array.
    String[] abis = Build.SUPPORTED_ABIS;
    if (abis.length > 0) {
      return abis;
    }
    String abi2 = Build.CPU_ABI2;
    if (abi2 != null && abi2.length() != 0) {
      return new String[] {Build.CPU_ABI, abi2};
    }
    return new String[] {Build.CPU_ABI};
  }
}
