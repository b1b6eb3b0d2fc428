/*
 * Builds a status bitmask from a native check plus the Java debugger state. When the guard is not
 * trusted and any bit is set, it calls native routine 9 and ends its own process.
 */
package com.telriren;

import android.os.Debug;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

public final class DebugGuard implements Supplier {
    public final boolean trusted;

    public DebugGuard(boolean trusted) {
        this.trusted = trusted;
    }

    @Override
    public final Object get() {
        Integer zero = 0;
        String value = (String) HelperJNI.invokeNative(8, new Object[]{zero});
        // A null or empty native result counts as 0. For example, native "4" with a debugger
        // attached gives 4 | 32 = 36.
        int flags = !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 0;
        if (Debug.isDebuggerConnected()) {
            flags |= 32;
        }
        if (!trusted && flags != 0) {
            HelperJNI.invokeNative(9, new Object[]{zero});
            int myPid = android.os.Process.myPid();
            DeviceInfo.decrypt("357f59494c5e5c496f725f5e5558494f5f1a5e155c5b5e120e5c435258485e76", 43);
            DeviceInfo.decrypt("2c", 87);
            android.os.Process.killProcess(myPid);
            System.exit(0);
        }
        return Integer.valueOf(flags);
    }
}
