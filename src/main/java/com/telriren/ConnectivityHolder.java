package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Holds a context and manager so the network info lookup runs only when get() is called.
 */
public final class ConnectivityHolder implements Supplier {
    public final Context context;
    public final ConnectivityManager connectivityManager;

    public ConnectivityHolder(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Same as the constructor, and gives a fresh instance each call.
     */
    public static ConnectivityHolder create(Context context, ConnectivityManager connectivityManager) {
        return new ConnectivityHolder(context, connectivityManager);
    }

    @Override
    public Object get() {
        return DeviceInfo.getNetworkType(this.context, this.connectivityManager);
    }
}
