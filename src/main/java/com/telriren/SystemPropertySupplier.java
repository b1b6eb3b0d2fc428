/*
 * Supplies a string read through a ReflectiveInvoker from ProviderRegistry. It falls back to one
 * decoded default when no provider is registered and to a different decoded default when the
 * provider returns null.
 */
package com.telriren;

public final class SystemPropertySupplier implements Supplier {

    public static SystemPropertySupplier create() {
        return new SystemPropertySupplier();
    }

    @Override
    public final Object get() {
        String value = DeviceInfo.decrypt("2a54", 39);
        ReflectiveInvoker invokeProvider = (ConstantStrings) ProviderRegistry.get(DeviceInfo.decrypt("12010f4e570b0a0b0a1d0c0b0717170b0c4d4202071b100b0047501b061011105144530d4545530d1b450d451b1b45531b4545230110", 120));
        if (invokeProvider != null) {
            value = (String) invokeProvider.invokeByName(ConstantStrings.decode("7f40", 22));
            if (value == null) value = ConstantStrings.decode("4a6f", 100);
        }

        return value;
    }

}
