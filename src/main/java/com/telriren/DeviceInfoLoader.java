/*
 * Loads a cached connection state from ConfigStore. When one exists, it passes the host, the host
 * list and the IP list to native call 63 and then returns the host. When nothing is cached, it
 * returns a decoded fallback string instead.
 */
package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

public final class DeviceInfoLoader implements Supplier {

    public final Context appContext;
    public final SdkConfig sdkConfig;

    public DeviceInfoLoader(Context context, SdkConfig config) {
        this.appContext = context;
        this.sdkConfig = config;
    }

    public static DeviceInfoLoader create(Context context, SdkConfig config) {
        return new DeviceInfoLoader(context, config);
    }

    @Override
    public final Object get() {
        ConnectionState connectionState = ConfigStore.loadCached(appContext, sdkConfig);
        if (connectionState != null) {
            Object[] nativeArgs = new Object[]{connectionState.host, connectionState.hosts, connectionState.ips};
            // The native call comes before the return, so whenever a host is handed back the
            // native side has already received the matching cached hosts and IPs.
            HelperJNI.invokeNative(63, nativeArgs);
            return connectionState.host;
        } else {
            return DeviceInfo.decrypt("41", 46);
        }
    }

}
