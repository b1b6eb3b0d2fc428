/*
 * Returns a string taken from an object registered in ProviderRegistry under a decoded name, by
 * calling invokeByName on it with a decoded method name. If nothing is registered, a decoded
 * default is returned, and a null call result is replaced by another decoded constant.
 */
package com.telriren;

public final class ProviderVersionSupplier implements Supplier {
    @Override
    public final Object get() {
        String result = DeviceInfo.decrypt("2a54", 39);
        ReflectiveInvoker load = (ConstantStrings) ProviderRegistry.get(DeviceInfo.decrypt("12414f0e174b4a4b4a5d4c4b4757574b4c0d0242475b504b4007105b465051501104134d0505134d5b054d055b5b05135b0505634150", 56));
        if (load != null) {
            result = (String) load.invokeByName(ConstantStrings.decode("7f13", 67));
            if (result == null) {
                result = ConstantStrings.decode("4a6d", 102);
            }
        }
        return result;
    }

    public static ProviderVersionSupplier create() {
        return new ProviderVersionSupplier();
    }
}
