/*
 * Reports the configured proxy as host, separator and port, or an empty string when no host is
 * set. On API 14 and above it reads two system properties whose names are decoded at runtime;
 * below that it asks android.net.Proxy.
 */
package com.telriren;

import android.content.Context;
import android.os.Build;
import android.net.Proxy;

/**
 * 获取代理地址（host:port）
 */
public final class ProxyInfoSupplier implements Supplier {
    public final Context context;

    public ProxyInfoSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        Context context = this.context;
        String host;
        int port;

        if (PermissionUtils.isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            host = System.getProperty(DeviceInfo.decrypt("19362a2e747428373d2b1b0d362d", 95));
            String proxyPort = System.getProperty(DeviceInfo.decrypt("19130f0b51510d12180e26301209", 122));
            // A missing or empty port property falls back to a decoded default before parsing.
            if (proxyPort == null || "".equals(proxyPort)) {
                proxyPort = DeviceInfo.decrypt("5c6e", 7);
            }
            // A port value that is not numeric throws NumberFormatException out of get.
            port = Integer.parseInt(proxyPort);
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }

        // StringUtils.isEmpty also treats a whitespace-only host as absent, so such a host yields
        // "".
        if (!StringUtils.isEmpty(host)) {
            StringBuilder sb = StringBuilderHelper.of(host);
            sb.append(DeviceInfo.decrypt("4b", 28)).append(port);
            return sb.toString();
        }
        return "";
    }
}
