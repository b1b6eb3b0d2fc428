package com.telriren;

/**
 * Combines two decoded values through DeviceInfo on each call.
 */
public final class ArgsSupplier implements Supplier {

    @Override // com.telriren.Supplier
    public final Object get() {
        return DeviceInfo.combine(new Object[]{DeviceInfo.decode("44333737333337", 93), DeviceInfo.decode("1013160a011a11", 105)});
    }
}
