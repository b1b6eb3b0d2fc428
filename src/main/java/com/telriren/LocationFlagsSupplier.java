/*
 * Supplies the location flags that DeviceInfo reports for the stored context, computed fresh on
 * each get call.
 */
package com.telriren;

import android.content.Context;

public final class LocationFlagsSupplier implements Supplier {
    public final Context context;

    @Override
    public final Object get() {
        return DeviceInfo.getLocationFlags(this.context);
    }

    public LocationFlagsSupplier(Context context) {
        this.context = context;
    }
}
