package com.telriren;

import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Permission and API-level checks. The static block's decode calls discard their results.
 */
public abstract class PermissionUtils {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        decode("1601041813080344501b19110a140e14080f4e610c0e08180e021202001d0f18141d0d020c1b13080f", 55);
        decode("1615100c071c1750440f0d051e001a001c1b5a7d1d000b0d06110b", 35);
        decode("144c4203094840484b490b0f4f4a565d464d0a094a5e1d1e55575f445a405a4641002f455b564d", 121);
        decode("1407094842030b030002404404011d160d06415509161214060a1c0a56421f1e43551e1c140f110b110d0a4b771c0f0e10131f1d1c0f14010d1d", 50);
        decode("167a7f636873783f2b60626a716f756f7374351a7775736375796c7a727e6f6676797760687374", 76);
        decode("161f1a060d161d5a4e05070f140a100a1611507f12101606101c180e1f1f061c17050501", 41);
    }

    /**
     * Decoding for this class: the first byte is XORed with 0x77 and the chain key is seed ^ 0x39.
     */
    public static String decode(String hex, int seed) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "0123456789abcdef".indexOf(chars[idx]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[idx + 1]);
                bytes[i] = (byte) (hi | lo);
            }

            byte key = (byte) (seed ^ 0x39);
            bytes[0] = (byte) (bytes[0] ^ 0x77);

            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (key ^ bytes[i] ^ bytes[i - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean hasPermission(Context ctx, String permission) {
        // checkPermission returns 0 for a granted permission, so anything else counts as denied.
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid()) == 0;
    }

    public static boolean hasAllPermissions(Context ctx, String... permissions) {
        // An empty list returns false, even though no permission was actually denied.
        if (permissions.length == 0) {
            return false;
        }

        // Stops at the first denied permission; later entries are not checked.
        for (String perm : permissions) {
            if (ctx.checkPermission(perm, Process.myPid(), Process.myUid()) != 0) {
                return false;
            }
        }

        return true;
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
