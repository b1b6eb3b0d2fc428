/*
 * Turns encoded text into strings at run time, either from hex text with a chained XOR or from
 * Base64 with a repeating-key XOR. The static fields are decoded once, in declaration order, when
 * the class is initialised. decodeIndexText parses a numeric code and hands it to decodeCode,
 * which picks the encoded input and the decoder for that code. Both decoders return null on any
 * exception, so callers must allow for a null result.
 */
package com.telriren.liveness.cw.api.stringdecode;

import android.util.Base64;

/**
 * 字符串解码器
 */
public class StringDecoder {

    public static final String BASE64_A = decodeBase64Xor("");
    public static final String BASE64_B = decodeBase64Xor("");
    public static final String DEC_86 = StringDecoder.decodeHexXor("", 86);
    public static final String DEC_7 = StringDecoder.decodeHexXor("", 7);
    /**
     * Starts with the same value as BASE64_A but is not final, so other code may reassign it, as
     * with the three buffer fields below.
     */
    public static String activeKey = BASE64_A;
    public static String bufferA = decodeBase64Xor("");
    public static String bufferB = decodeBase64Xor("");
    public static String bufferC = decodeBase64Xor("");
    public static final String DEC_6 = StringDecoder.decodeHexXor("", 6);

    public static String decodeIndexText(String indexText) {
        int idx;
        try {
            idx = Integer.parseInt(indexText);
        } catch (Throwable ignored) {
            // Text that is null or not numeric becomes -1, which matches no case and so reaches
            // the default branch of decodeCode.
            idx = -1;
        }
        return decodeCode(idx);
    }

    /**
     * Each known code maps to one encoded input: hex cases pass their own key, while Base64 cases
     * share the fixed key bytes inside decodeBase64Xor.
     */
    public static String decodeCode(int code) {
        switch (code) {
            case 618:
                return StringDecoder.decodeHexXor("", 98);
            case 700:
                return decodeBase64Xor("");
            case 701:
                return decodeBase64Xor("");
            case 702:
                return decodeBase64Xor("");
            case 703:
                return decodeBase64Xor("");
            case 705:
                return StringDecoder.decodeHexXor("", 4);
            case 706:
                return StringDecoder.decodeHexXor("", 114);
            case 707:
                return decodeBase64Xor("");
            case 708:
                return StringDecoder.decodeHexXor("", 22);
            case 709:
                return decodeBase64Xor("");
            case 710:
                return StringDecoder.decodeHexXor("", 85);
            case 711:
                return decodeBase64Xor("");
            case 712:
                return decodeBase64Xor("");
            case 713:
                return decodeBase64Xor("");
            case 714:
                return StringDecoder.decodeHexXor("", 74);
            case 715:
                return decodeBase64Xor("");
            case 716:
                return decodeBase64Xor("");
            case 717:
                return StringDecoder.decodeHexXor("", 103);
            case 718:
                return decodeBase64Xor("");
            case 719:
                return StringDecoder.decodeHexXor("", 56);
            case 720:
                return decodeBase64Xor("");
            case 721:
                return StringDecoder.decodeHexXor("", 62);
            case 722:
                return decodeBase64Xor("");
            case 723:
                return StringDecoder.decodeHexXor("", 39);
            case 724:
                return decodeBase64Xor("");
            case 725:
                return decodeBase64Xor("");
            case 726:
                return decodeBase64Xor("");
            case 727:
                return StringDecoder.decodeHexXor("", 37);
            case 728:
                return decodeBase64Xor("");
            case 729:
                return StringDecoder.decodeHexXor("", 74);
            case 731:
                return StringDecoder.decodeHexXor("", 116);
            case 732:
                return StringDecoder.decodeHexXor("", 62);
            case 735:
                return decodeBase64Xor("");
            case 736:
                return decodeBase64Xor("");
            case 737:
                return decodeBase64Xor("");
            case 738:
                return StringDecoder.decodeHexXor("", 55);
            case 739:
                return decodeBase64Xor("");
            case 740:
                return StringDecoder.decodeHexXor("", 3);
            case 741:
                return decodeBase64Xor("");
            case 742:
                return decodeBase64Xor("");
            case 743:
                return decodeBase64Xor("");
            case 744:
                return decodeBase64Xor("");
            case 745:
                return decodeBase64Xor("");
            case 746:
                return StringDecoder.decodeHexXor("", 13);
            case 748:
                return StringDecoder.decodeHexXor("", 66);
            case 749:
                return decodeBase64Xor("");
            case 750:
                return StringDecoder.decodeHexXor("", 84);
            case 751:
                return decodeBase64Xor("");
            case 752:
                return decodeBase64Xor("");
            case 753:
                return decodeBase64Xor("");
            // The nested switches only split the lookup and give the same results as one flat
            // switch.
            default:
                switch (code) {
                    case 50004:
                        return StringDecoder.decodeHexXor("", 42);
                    default:
                        switch (code) {
                            case 50006:
                                return decodeBase64Xor("");
                            case 61067:
                                return StringDecoder.decodeHexXor("", 50);
                            case 61068:
                                return StringDecoder.decodeHexXor("", 84);
                            default:
                                // Unknown codes return a decoded prefix with the number appended,
                                // so code 5 yields the prefix followed by "5"; a null prefix would
                                // become the text "null" through string concatenation.
                                return StringDecoder.decodeHexXor("", 64) + code;
                        }
                }
        }
    }

    // Hex text to bytes, then each byte is XORed with the previous raw byte and the key
    private static String decodeHexXor(String src, int key) {
        try {
            // Two hex characters make one byte, so integer division ignores an odd trailing
            // character.
            byte[] arr = new byte[src.length() / 2];
            for (int j = 0; j < arr.length; j++) {
                // Each character's position in the alphabet string gives one nibble, and the first
                // character of the pair becomes the high nibble.
                arr[j] = (byte) ("".indexOf(src.toCharArray()[j * 2]) << 4 | "".indexOf(src.toCharArray()[(j * 2) + 1]));
            }
            // Folds the per-call key with the constant 'I' (0x49); for example, key 98 (0x62)
            // gives 0x2B.
            byte v1 = (byte) (key ^ 'I');
            // The first byte is XORed only with 58, not with v1.
            byte prev = (byte) (arr[0] ^ 58);
            arr[0] = prev;
            for (int i = 1; i < arr.length; i++) {
                byte current = arr[i];
                // Byte 1 uses the already decoded byte 0, while later bytes use the previous
                // encoded byte kept in prev. With v1 0x2B and input 0x10 0x20 0x30, the output is
                // 0x2A, then 0x2A^0x20^0x2B = 0x21, then 0x20^0x30^0x2B = 0x3B.
                arr[i] = (byte) (prev ^ current ^ v1);
                prev = current;
            }
            // The charset is named by a string, so an unsupported name throws
            // UnsupportedEncodingException, which is caught below.
            return new String(arr, "");
        } catch (Exception e) {
            // Unlike decodeBase64Xor, this decoder prints the stack trace before returning null.
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeBase64Xor(String base64Text) {
        try {
            // Base64.DEFAULT accepts padding and line breaks, and malformed input throws
            // IllegalArgumentException, which ends as null.
            byte[] srcArr = Base64.decode(base64Text, Base64.DEFAULT);
            int srcLen = srcArr.length;
            byte[] keyArr = "".getBytes();
            int keyLen = keyArr.length;
            for (int i = 0; i < srcLen; i++) {
                // The key repeats cyclically: with a 3-byte key, index 3 uses key byte 0 again.
                srcArr[i] = (byte) (srcArr[i] ^ keyArr[i % keyLen]);
            }
            return new String(srcArr, "");
        } catch (Exception e) {
            return null;
        }
    }
}
