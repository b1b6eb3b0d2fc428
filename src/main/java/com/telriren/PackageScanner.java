package com.telriren;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public abstract class PackageScanner {
    public static StringBuilder result;
    public static final String[] PREFIXES = {decode("763c32737f3f3a262d363d7a", 103), decode("76202e6f65242c24272567", 123), decode("761c12534f14041d1f1c121053", 71), decode("72727a727173313575706c677c7730", 45), decode("76505e1f1a41484a4e501b", 11), decode("76141a5b5b1c04045f", 79), decode("7649470613544d4b474102", 18), decode("766a64253e79797f27", 49), decode("760e0041431d021d43", 85), decode("763937766827392b332e3c7c", 98), decode("76696726387363282a6a6f737863682f", 50), decode("766c622322696b61797921", 55), decode("76515f1e0a51445e5c5414", 10), decode("7647490802454d4a404b00", 28), decode("764d43020348504319", 22), decode("763a3475793b33263a2d76", 97), decode("76616f2e3a61766c7130", 58), decode("765d53120c4d5046", 6), decode("761b1554510b005a", 64), decode("76090746510b144e", 82), decode("76434d0c0c4743524e14", 24), decode("762e2061612e3126312b2260", 117), decode("76353b7a7b323b72", 110), decode("76222c6d64252e37", 121), decode("764749080a4a405e57524d16", 28), decode("76131d5c5c17130c1044", 72), decode("7619175653140f031e08035e", 66), decode("765e50110d4a504c09", 5), decode("765d5312084f56584240575a17", 6), decode("762c226363223b3b3d3d232d6f", 119), decode("76511c1c474b575413", 11), decode("761a14554c0119", 65), decode("760f01405d0118101c48", 84), decode("76252b6a7437253a2f34333b26", 126), decode("762b256473283b60", 112), decode("762a24656f3331262d273b35292f246d", 113), decode("76151b5a520a0a12000b10195b", 78), decode("76404e0f13544e5217", 27), decode("76636d2c277b786f676724", 56), decode("7676783935687c7c27", 45), decode("76757b3a256e7d7c7f746f2e", 46), decode("76404e0f0147454345434b4d4505", 27), decode("76050b4a4405091218074c", 94), decode("76343a7b77343c363079", 111), decode("760d03424209000c0914100f44", 86)};
    public static final String[] SUFFIXES = {decode("3b6e2d2d23", 116)};
    public static final String[] EXCLUDED_PREFIXES = {decode("566345444d747d43415b5d400f", 31)};
    public static final ReentrantLock LOCK = new ReentrantLock();
    public static final HashSet packageNames = new HashSet();

    /**
     * Each byte is XORed with the previous decoded byte and with (secretKey ^ 87); the first byte
     * is XORed with 21 only. For example, "41" decodes to 0x41 ^ 0x15 = 0x54.
     */
    public static String decode(String hex, int secretKey) {
        try {
            // An odd trailing hex digit is ignored. Empty input fails on bytes[0], and the catch
            // then returns "".
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int j = i * 2;
                // A character outside lowercase hex gives indexOf -1, which corrupts the byte
                // silently instead of throwing.
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[j]) << 4) | "0123456789abcdef".indexOf(chars[j + 1]));
            }
            byte b = (byte) (secretKey ^ 87);
            byte previousValue = (byte) (bytes[0] ^ 21);
            bytes[0] = previousValue;
            for (int k = 1; k < length; k++) {
                previousValue = (byte) ((previousValue ^ bytes[k]) ^ b);
                bytes[k] = previousValue;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Scans run one at a time under LOCK because result and packageNames are shared static state
     * that each scan resets.
     */
    public static String scan(Context context) {
        LOCK.lock();
        try {
            if (!PermissionChecker.check(context)) {
                // Every return inside the try unlocks first, because it skips the unlock after the
                // catch.
                LOCK.unlock();
                return null;
            }
            result = new StringBuilder();
            packageNames.clear();
            PackageManager packageManager = context.getPackageManager();
            // If the flag-0 query returns nothing, launcher-style activities are used instead, so
            // items may be PackageInfo or ResolveInfo.
            List installedPackages = packageManager.getInstalledPackages(0);
            if (installedPackages.size() == 0) {
                Intent intent = new Intent(decode("745f5a464d565d1a17574a415b4a0a1f52474d565110335c5857", 7));
                intent.addCategory(decode("74707569627972353878656e746525327d6a6e7d776274281d726b6472747268", 40));
                installedPackages = packageManager.queryIntentActivities(intent, 0);
            }
            if (installedPackages.size() == 0) {
                String empty = result.toString();
                LOCK.unlock();
                return empty;
            }
            Iterator iterator = installedPackages.iterator();
            HashMap prefixCounts = new HashMap();
            int validAppCount = 0;
            scanLoop:
            while (iterator.hasNext()) {
                Object next = iterator.next();
                String marker = decode("38", 66);
                ApplicationInfo applicationInfo = null;
                String packageName = null;
                if (next instanceof ResolveInfo) {
                    applicationInfo = ((ResolveInfo) next).activityInfo.applicationInfo;
                    packageName = ((ResolveInfo) next).activityInfo.packageName;
                } else if (next instanceof PackageInfo) {
                    applicationInfo = ((PackageInfo) next).applicationInfo;
                    if (applicationInfo != null) {
                        packageName = applicationInfo.packageName;
                    }
                }
                // packageNames takes every non-empty name, including system packages filtered out
                // below.
                if (!TextUtils.isEmpty(packageName)) {
                    packageNames.add(packageName);
                }
                if (applicationInfo == null || TextUtils.isEmpty(packageName)) {
                    continue;
                }
                // FLAG_SYSTEM marks a system app. System apps only feed the per-prefix counts, and
                // the check at 230 keeps every one of them out of the list.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    // Count system packages per matching prefix
                    boolean matchedPrefix = false;
                    for (String prefix : PREFIXES) {
                        if (packageName.startsWith(prefix)) {
                            Integer count = (Integer) prefixCounts.get(prefix);
                            if (count == null) {
                                prefixCounts.put(prefix, 1);
                            } else {
                                prefixCounts.put(prefix, count + 1);
                            }
                            matchedPrefix = true;
                            // Each package counts toward at most one prefix, the first one in
                            // PREFIXES that matches.
                            break;
                        }
                    }
                    for (String prefix : SUFFIXES) {
                        if (packageName.endsWith(prefix)) {
                            continue scanLoop;
                        }
                    }
                    if (matchedPrefix || decode("741a1f03081318", 66).equals(packageName)) {
                        continue;
                    }
                }
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                for (String prefix : EXCLUDED_PREFIXES) {
                    if (packageName.startsWith(prefix)) {
                        continue scanLoop;
                    }
                }
                // Stops at the 101st eligible app, so at most 100 entries are listed, and prefix
                // counts then cover only the packages already visited.
                if (++validAppCount > 100) {
                    break;
                }
                if (result.length() > 0) {
                    result.append(decode("39", 36));
                }
                // Each entry is the package name, a separator and the same marker string.
                result.append(packageName).append(decode("2f", 63)).append(marker);
            }
            for (String prefix : (Set<String>) prefixCounts.keySet()) {
                Integer count = (Integer) prefixCounts.get(prefix);
                // Only prefixes with more than five system packages are appended, as prefix,
                // separator and count.
                if (count != null && count > 5) {
                    if (result.length() > 0) {
                        result.append(decode("39", 74));
                    }
                    result.append(prefix).append(decode("3f", 38)).append(count);
                }
            }
        } catch (Throwable th) {
        }
        // result is null only when no scan has ever started. Otherwise a scan that threw midway
        // returns whatever it had built so far. It is read before another scan can reset it.
        String scanned = result != null ? result.toString() : null;
        LOCK.unlock();
        return scanned;
    }

    public static String runningTaskPackages(ActivityManager activityManager) {
        if (activityManager == null) {
            return "";
        }
        // Integer.MAX_VALUE asks for every task the platform will report. Tasks without a base
        // activity are skipped.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (runningTasks == null || runningTasks.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            ComponentName componentName = runningTaskInfo.baseActivity;
            if (componentName != null) {
                String packageName = componentName.getPackageName();
                if (sb.length() > 0) {
                    sb.append(decode("39", 54));
                }
                sb.append(packageName);
            }
        }
        return sb.toString();
    }
}
