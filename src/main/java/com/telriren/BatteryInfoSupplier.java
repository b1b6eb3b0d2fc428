/*
 * Implements Supplier so battery details are read fresh at each get call rather than at
 * construction; the context given to the constructor is reused for every call.
 */
package com.telriren;

import android.content.Context;

/**
 * Delegates to DeviceInfo.getBatteryInfo with the stored context.
 */
public final class BatteryInfoSupplier implements Supplier {

    public final Context appContext;

    public BatteryInfoSupplier(Context context){
        this.appContext = context;
    }

    @Override
    public final Object get() {
        return DeviceInfo.getBatteryInfo(appContext);
    }

}
