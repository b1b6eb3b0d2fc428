package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Holds a context and manager so the network type lookup runs only when get() is called.
 */
public final class NetworkTypeSupplier implements Supplier {
    public final Context context;
    public final ConnectivityManager connectivityManager;

    public NetworkTypeSupplier(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Same as the constructor, and gives a fresh instance each call.
     */
    public static NetworkTypeSupplier create(Context context, ConnectivityManager connectivityManager) {
        // Takes no lookup step of its own; the work waits for get().
        return new NetworkTypeSupplier(context, connectivityManager);
    }

    @Override
    public Object get() {
        // Both fields are passed through as given, including a null manager.
        return DeviceInfo.getNetworkType(this.context, this.connectivityManager);
    }
}
