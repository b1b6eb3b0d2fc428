/*
 * Provides the entries that FileUtils.readMatchingEntries finds for a fixed list of names, using a
 * decoded source and a decoded one-character separator. The names array is copied into a new list
 * on each call, so the list handed on is never the caller's array. The class carries its own copy
 * of the hex-and-XOR decoder for these constants.
 */
package com.telriren;

import java.util.ArrayList;
import java.util.Collections;

public final class NameListSupplier implements ValueProvider {
    public final String[] names;

    @Override
    public final Object provide() {
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, this.names);
        return FileUtils.readMatchingEntries(decode("297e233c2d6d6d32243d262928", 118), arrayList, decode("3c", 105));
    }

    public NameListSupplier(String[] names) {
        this.names = names;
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
            // Same scheme as the other decoders but with constants 87 and 6, so seed 118 gives key
            // 33.
            int key = seed ^ 87;
            bytes[0] = (byte) (bytes[0] ^ 6);
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) ((bytes[index] ^ bytes[index - 1]) ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
