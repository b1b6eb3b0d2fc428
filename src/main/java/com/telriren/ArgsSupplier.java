/*
 * Supplies one value: DeviceInfo.joinValues applied to the two strings that DeviceInfo.decrypt
 * produces.
 */
package com.telriren;

public final class ArgsSupplier implements Supplier {

    @Override
    public final Object get() {
        return DeviceInfo.joinValues(new Object[]{DeviceInfo.decrypt("44333737333337", 93), DeviceInfo.decrypt("1013160a011a11", 105)});
    }
}
