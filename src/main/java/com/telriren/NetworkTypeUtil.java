/*
 * Classifies the current network as an integer code. It returns 0 when the context is null,
 * PermissionUtils.hasPermission returns false, no connectivity service is returned or no listed
 * transport matches, and -1 when there is no active network or no capabilities. Otherwise 1 means
 * Wi-Fi, 2 cellular, 3 Ethernet and 4 VPN. API 29 and later read the active network's
 * NetworkCapabilities, and earlier versions read the legacy NetworkInfo type. Strings come from a
 * local hex-and-chained-XOR decoder.
 */
package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class NetworkTypeUtil {

    /**
     * Hex pairs become bytes. The first is XORed with 0x6b, and each later one with the previous
     * decoded byte and xor ^ 1. Any exception, such as one from empty input, prints a trace and
     * returns "".
     */
    public static String decode(String input, int xor) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (xor ^ 1);
            byte current = (byte) (bytes[0] ^ 0x6b);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ key);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getNetworkType(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        final String permission = decode("0a46435f544f4403175c5e564d5349534f4809264b494f5f49455842584a5154505d454e5c5c58", 72);
        if (!PermissionUtils.hasPermission(ctx, permission)) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(decode("085954555e5342484a4a4858", 84));
        if (cm == null) {
            return 0;
        }
        // Stays 0 unless a branch below matches, so an unlisted transport or a swallowed exception
        // returns 0.
        int networkType = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork == null) {
                    return -1;
                }
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                if (capabilities == null) {
                    // The decoded strings in these branches are discarded; only the returned value
                    // and the assigned codes matter.
                    decode("0c2e3d1b002d2c272a3b3133333121060b39392d2a772d2558212539363d2d372730202d2c272a3b3d2d", 45);
                    return -1;
                }
                // Order decides ties: a network reporting several transports gets the first match.
                // Cellular wins over Wi-Fi, and a VPN that also reports Wi-Fi returns 1, not 4.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    decode("0c3427011a37363d30212b29292b3b1c11232337306d373f423025392b35292b303d2a303f362f2f3b25", 55);
                    networkType = 2;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    decode("0c3b280e153839323f2e2426262434131e2c2c383f6238304d3f2a36243a26243f3231273636", 56);
                    networkType = 1;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    decode("0c697a5c476a6b606d7c7674747666414c7e7e6a6d306a621f6d7864766874766d60717a77667c77607a", 106);
                    networkType = 3;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    decode("0c4152746f42434845545e5c5c5e4e69645656424518424a3745504c5e405c5e45484a455d", 66);
                    networkType = 4;
                }
            } else {
                // getType is compared against the legacy ConnectivityManager type constants, which
                // are distinct, so at most one branch matches.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null) {
                    return -1;
                }
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    decode("0c697a5c476a6b606d7c7674747666414c7e7e6a6d306a621f66627e7163756464", 106);
                    networkType = 1;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    decode("0c3122041f32333835242e2c2c2e3e19142626323568323a473e3a262921313e38363a", 50);
                    networkType = 2;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    decode("0c1407213a17161d10010b09090b1b3c31030317104d171f621b1f030c0c070a1b010a1d07", 23);
                    networkType = 3;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_VPN) {
                    decode("0c0c1f39220f0e050819131111130324291b1b0f08550f077a03071b14070810", 15);
                    networkType = 4;
                }
            }
        } catch(Throwable e) {}
        // A Throwable from the calls above, such as a SecurityException, is swallowed and
        // networkType is returned as it stands.
        return networkType;
    }
}
