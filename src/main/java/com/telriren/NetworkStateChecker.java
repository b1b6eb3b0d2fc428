package com.telriren;

import android.content.Context;

/**
 * Supplies the current network type, -1 when there is no network.
 */
public final class NetworkStateChecker implements Supplier {
    public final Context context;

    public NetworkStateChecker(Context context) {
        this.context = context;
    }

    public static NetworkStateChecker create(Context context) {
        return new NetworkStateChecker(context);
    }

    @Override
    public final Object get() {
        // The type is read on each get(), so it reflects the network at call time.
        return NetworkTypeUtil.getNetworkType(context);
    }
}
