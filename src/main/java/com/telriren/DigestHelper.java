/*
 * Hashes a string to uppercase hexadecimal. digest encodes the input with a charset and hashes it
 * with an algorithm, both named by decode output, then passes the bytes to toHex, which writes
 * each byte as two uppercase hex digits. Any exception in digest, including a null input, gives an
 * empty string.
 */
package com.telriren;

import java.security.MessageDigest;

public abstract class DigestHelper {
    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Same chained-XOR scheme as the other decode helpers but with its own constants, so
            // encoded strings only decode correctly with this class's method.
            byte mask = (byte) (key ^ 0x65);
            byte current = (byte) (bytes[0] ^ 0x1d);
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

    public static String digest(String input) {
        String digest;
        try {
            byte[] bInput = input.getBytes(decode("4844572e50", 32));
            MessageDigest md = MessageDigest.getInstance(decode("4e14066310080c", 106));
            md.update(bInput);
            digest = toHex(md.digest());
        } catch (Exception e) {
            digest = "";
        }
        return digest;
    }

    public static String toHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255: -1 becomes "ff", then "FF";
                // 5 becomes "5", padded to "05".
                String s = Integer.toHexString(bytes[i] & 0xFF);
                if (s.length() == 1) {
                    s = '0' + s;
                }
                sb.append(s.toUpperCase());
            }
            return sb.toString();
        }
        // A null array yields an empty string instead of throwing.
        return "";
    }
}
