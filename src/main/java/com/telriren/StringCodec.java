package com.telriren;

import android.content.Context;

/**
 * Installed-package check for the collectors, and the decoder their hidden names go through. The
 * constants of that decoder are not in this tree, so decode yields "" and what it would name is not
 * found.
 */
public abstract class StringCodec {

    /**
     * Any throwable, such as NameNotFoundException for a package that is not installed, reads as
     * false.
     */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String decode(String encoded, int key) {
        return "";
    }
}
