/*
 * Copies one string setting from a configuration map into ConfigHolder.INSTANCE.value. applyConfig
 * reads a string list under a decoded key and keeps entries containing a decoded marker. It splits
 * those on a decoded separator and takes a part starting with a decoded prefix, minus its first
 * five characters. Entries are visited in order, so a later matching entry overwrites an earlier
 * one's value.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public final class ConfigParser {
  // Decodes an obfuscated hex string with a running XOR keyed by m.
  public static String decodeString(String keyHex, int m) {
    try {
      char[] hexChars = keyHex.toCharArray();
      byte[] bytes = decodeHexString(hexChars);
      byte mask = (byte) (m ^ 89);
      byte acc = (byte) (bytes[0] ^ 16);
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

  /**
   * Looks up a list of strings under a decoded key. In the first matching entry containing a
   * decoded marker, the text after a decoded 5-character prefix becomes
   * ConfigHolder.INSTANCE.value.
   */
  public static void applyConfig(Map config) {
    try {
      if (config != null) {
        // A null map, missing key or empty list leaves the holder unchanged. A cast failure on the
        // list or an element is caught below and ends parsing silently.
        List kvList = (List) config.get(decodeString("43496e2611537f7b7d73", 38));
        if (kvList != null && !kvList.isEmpty()) {
          int size = kvList.size();
          for (int i = 0; i < size; i++) {
            String kvPair = (String) kvList.get(i);
            if (kvPair.contains(decodeString("483f2e3246", 102))) {
              // String.split treats the decoded separator as a regular expression.
              String[] parts = kvPair.split(decodeString("2b", 30));
              for (String part : parts) {
                if (part.startsWith(decodeString("4873627e", 42))) {
                  // The first five characters are dropped regardless of prefix length. A shorter
                  // part throws, and the outer catch then ends the whole parse.
                  String prop = part.substring(5);
                  if (!TextUtils.isEmpty(prop)) {
                    ConfigHolder holder = ConfigHolder.INSTANCE;
                    if (TextUtils.isEmpty(prop)) {
                      break;
                    }
                    // Only a non-empty remainder is stored. The break skips this entry's remaining
                    // parts but not later entries.
                    holder.value = prop;
                    break;
                  }
                }
              }
            }
          }
        }
      }
    } catch (Exception e) {
    }
  }
}
