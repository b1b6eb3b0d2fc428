/*
 * Returns a decoded default string unless ProviderRegistry holds a provider under a decoded key.
 * In that case it reflectively invokes a decoded method name on the provider, and a decoded
 * fallback replaces a null result.
 */
package com.telriren;

public final class OaidSupplier implements Supplier {

    public static OaidSupplier create() {
        return new OaidSupplier();
    }

    @Override
    public final Object get() {
        String result = DeviceInfo.decrypt("2a6c", 31);
        String key = DeviceInfo.decrypt("12323c7d64383938392e3f38342424383f7e71313428233833746328352322236277603e7676603e28763e7628287660287676103223", 75);
        // The registry entry is cast to ConstantStrings, so any other type makes this call throw
        // ClassCastException.
        ReflectiveInvoker provider = (ConstantStrings) ProviderRegistry.get(key);
        if (provider != null) {
            String methodName = ConstantStrings.decode("7f58", 13);
            result = (String) provider.invokeByName(methodName);
            if (result == null) {
                String fallback = ConstantStrings.decode("4a05", 14);
                result = fallback;
            }
        }
        return result;
    }
}
