package com.telriren;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

/**
 * Supplies the enabled location providers, comma-separated.
 */
public final class ProviderSupplier implements Supplier {
    public final Context context;

    public ProviderSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. No location service gives "", not null.
        return manager == null ? "" : TextUtils.join(",", manager.getProviders(true));
    }
}
