/*
 * Returns a StringBuilder that already holds the given string; a null argument appends the text
 * null.
 */
package com.telriren;

public abstract class StringBuilderHelper {
    public static StringBuilder of(String str) {
        return new StringBuilder().append(str);
    }
}
