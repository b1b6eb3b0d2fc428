package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.system.Os;

import com.telriren.android.shell.common.HelperJNI;

public abstract class SystemUtils {

    /**
     * Check if app is in debuggable state.
     *
     * @return True if application is debuggable, false otherwise.
     */
    public static boolean isDebuggable(Context context) {
        // A null context is reported as not debuggable instead of throwing.
        if (context == null) {
            return false;
        } else {
            // Only the FLAG_DEBUGGABLE bit of the application flags is tested.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /**
     * Get the uid of the current process, asking the native helper first.
     *
     * @return Uid as a string, or null if it is -1.
     */
    public static String getUid() {
        // The native result is used when it is non-null; otherwise the uid comes from Os.getuid().
        Object result = HelperJNI.invokeNative(66, null);
        int uid;
        if (result != null) {
            // This unboxing assumes the native call returned an Integer; any other type throws
            // ClassCastException.
            uid = (int) result;
        } else {
            uid = Os.getuid();
        }
        // A uid of -1 is reported as null rather than as the string "-1".
        if (uid == -1) {
            return null;
        } else {
            return String.valueOf(uid);
        }
    }
}
