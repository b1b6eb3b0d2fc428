/*
 * Supplies an id string by calling a named method on an invoker from ProviderRegistry, with
 * decoded fallback values.
 */
package com.telriren;

public final class ServiceIdProvider implements Supplier {

    public static ServiceIdProvider create(){
        return new ServiceIdProvider();
    }

    @Override
    public Object get() {
        String res = DeviceInfo.decrypt("2a27", 84);
        ReflectiveInvoker invoker = (ConstantStrings) ProviderRegistry.get(DeviceInfo.decrypt("125b55140d515051504756515d4d4d51561718585d414a515a1d0a415c4a4b4a0b1e09571f1f0957411f571f41411f09411f1f795b4a", 34));
        // When no invoker is registered the first decoded value is returned. When one is
        // registered but its method returns null, a different decoded constant is used instead.
        if (invoker != null) {
            String value = (String) invoker.invokeByName(ConstantStrings.decode("7f6e", 57));
            if (value == null) {
                value = ConstantStrings.decode("4a54", 95);
            }
            return value;
        }

        return res;
    }
}
