/*
 * Bundles a context with the Wi-Fi, connectivity and telephony managers so that each get() call
 * hands all four to DeviceInfo.getRadioStatus and returns that result, deferring the status lookup
 * until a caller asks.
 */
package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class NetworkInfoProvider implements Supplier {

    public final Context context;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    public final TelephonyManager telephonyManager;

    public NetworkInfoProvider(Context context,
                        WifiManager wifiManager,
                        ConnectivityManager connectivityManager,
                        TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        // No result is stored here; each call goes back to DeviceInfo with the same four objects.
        return DeviceInfo.getRadioStatus(context, wifiManager, connectivityManager, telephonyManager);
    }
}
