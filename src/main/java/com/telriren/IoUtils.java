/*
 * Closes a resource, ignoring null and any exception from close.
 */
package com.telriren;

import java.io.Closeable;

public abstract class IoUtils {
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
