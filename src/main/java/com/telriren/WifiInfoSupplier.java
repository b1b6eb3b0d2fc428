/*
 * Builds a device-info string from three Wi-Fi values fetched by reflection. When Wi-Fi is on, a
 * WifiInfo is obtained through NameTables.invokeMatching, and a bridge from ProviderRegistry is
 * asked by name for two values from the WifiInfo and one from the WifiManager. A missing piece
 * leaves its values as "", and DeviceInfo.joinValues combines them with two zeros.
 */
package com.telriren;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiInfoSupplier implements Supplier {
    public final Context context;
    public final WifiManager wifiManager;

    public WifiInfoSupplier(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object get() {
        Context context = this.context;
        WifiManager wifiManager = this.wifiManager;
        // With Wi-Fi off no reflective call is made and all three values stay "".
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        // One boxed zero fills both placeholder positions of the joined result.
        Integer zero = 0;
        String first;
        String second;
        String third;
        if (wifiEnabled) {
            String[] guardKeys = NameTables.NAMES_A;
            WifiInfo wifiInfo = (WifiInfo) NameTables.invokeMatching(guardKeys, guardKeys[0],
                    new WifiInfoProvider(context, wifiManager));
            ReflectiveInvoker bridge = ProviderRegistry.get(DeviceInfo.decrypt("127876372e727372736475727e6e6e7275343b7b7e626972793e2d6a7b7b74737c7d353d2a743c3c2a74623c743c62623c2a623c3c5a7c65", 1));
            // Without a registered bridge all three values are "", even if a WifiInfo was found.
            if (bridge != null) {
                // A null WifiInfo empties only the first two values; the third still comes from
                // the manager.
                if (wifiInfo != null) {
                    first = (String) bridge.invokeByName(ReflectionBridge.decode("2b12", 46), context, wifiInfo);
                    second = (String) bridge.invokeByName(ReflectionBridge.decode("2b5a", 103), context, wifiInfo);
                } else {
                    second = "";
                    first = "";
                }
                third = (String) bridge.invokeByName(ReflectionBridge.decode("2b08", 55), context, wifiManager);
            } else {
                third = "";
                second = "";
                first = "";
            }
        } else {
            third = "";
            second = "";
            first = "";
        }
        // The output order is first, 0, 0, second, third, after an empty leading argument.
        return DeviceInfo.joinValues("", first, zero, zero, second, third);
    }
}
