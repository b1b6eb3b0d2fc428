package com.telriren;

import android.content.Context;

public final class ContextSupplier3 implements Supplier {
    public final Context context;

    @Override // com.telriren.Supplier
    public final Object get() {
        // Builds a new DeviceInfo from the stored context on every call.
        return DeviceInfo.getLocationFlags(this.context);
    }

    public ContextSupplier3(Context context) {
        this.context = context;
    }
}
