/*
 * String helpers: a blank-aware emptiness check and a splitter that drops empty pieces. Loading
 * the class decodes an embedded regex into the pattern field.
 */
package com.telriren;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 工具类：字符串操作类
 */
public abstract class StringUtils {
    public static final int DEFAULT_VALUE;
    /**
     * Regex text decoded in the static block; it is an empty string if decoding throws.
     */
    public static String pattern;

    // 静态初始化：解码内置的正则表达式并编译，保存在 pattern 中
    static {
        DEFAULT_VALUE = 0;
        String regex;
        try {
            char[] chars = "54137f620b0e787d0d442b0c0e787c0c645d7d420e78790907065d3e065d28641117637f620b0e787d0d442b0c0e787c0c645d7d420e78790907065d3e065d2865372d2b3c"
                    .toCharArray();
            // The hex literal holds 138 digits, hence 69 bytes.
            byte[] bytes = new byte[69];
            for (int i = 0; i < 69; i++) {
                int i1 = i * 2;
                int high = "0123456789abcdef".indexOf(chars[i1]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i1 + 1]) | high);
            }
            byte key = (byte) 101;
            byte b = (byte) (bytes[0] ^ 0xa);
            bytes[0] = b;
            // Same chained XOR as the other decoders: key 101, first byte masked with 0xa, each
            // later byte folded with the previous decoded byte.
            for (int i = 1; i < 69; i++) {
                b = (byte) (b ^ bytes[i] ^ key);
                bytes[i] = b;
            }
            regex = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            regex = "";
        }
        pattern = regex;
        // Compiling at class load means an invalid decoded regex throws during class
        // initialisation.
        Pattern.compile(regex);
    }

    public static boolean isEmpty(String str) {
        // Null, "" and whitespace-only strings such as "  " all count as empty.
        return str == null || "".equals(str.trim()) || str.length() == 0;
    }

    /**
     * A null str throws on the length call.
     */
    public static ArrayList split(String str, String strs) {
        ArrayList arrayList = new ArrayList();
        if (str.length() == 0) {
            return arrayList;
        }
        if (strs.length() == 0) {
            arrayList.add(str);
            return arrayList;
        } else if (str.equals(strs)) {
            return arrayList;
        } else {
            // Example: split("a,,b,", ",") adds "a", skips the empty piece at index 0, adds "b",
            // then drops the empty remainder, giving [a, b].
            while (true) {
                int findStrIndex = str.indexOf(strs);
                if (findStrIndex == -1) {
                    // A trailing piece that is blank is dropped, but a blank piece before a
                    // separator is kept.
                    if (!isEmpty(str)) {
                        arrayList.add(str);
                    }
                    return arrayList;
                }
                if (findStrIndex == 0) {
                    str = str.substring(findStrIndex + strs.length());
                } else if (findStrIndex >= 1) {
                    arrayList.add(str.substring(0, findStrIndex));
                    str = str.substring(findStrIndex + strs.length());
                }
            }
        }
    }
}
