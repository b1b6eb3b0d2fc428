/*
 * Supplier that reaches an Instrumentation object by reflection and reports its toString, a
 * decoded separator and its runtime class name. A class is loaded by a decoded name, and a
 * declared no-argument method on it is invoked to get an instance. A declared field of that
 * instance is then read and cast.
 */
package com.telriren;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class InstrumentationProvider implements Supplier {

    public static InstrumentationProvider create() {
        return new InstrumentationProvider();
    }

    @Override
    public final Object get() {
        try {
            Class<?> targetClass = Class.forName(DeviceInfo.decrypt("1066637f746f642326786937064b7e74767674644455737e6d6c", 28));
            Method accessor = targetClass.getDeclaredMethod(DeviceInfo.decrypt("12233235223e2f001722282a2a283818092f223130", 64));
            accessor.setAccessible(true);
            // A null receiver works only for a static method; an instance method would throw
            // NullPointerException, which the catch turns into the returned message.
            Object instance = accessor.invoke(null);
            Field instrumentationField = targetClass.getDeclaredField(DeviceInfo.decrypt("1c66655f4544455a4a495857575f4443", 55));
            instrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) instrumentationField.get(instance);
            return instrumentation.toString() + DeviceInfo.decrypt("52", 26) + instrumentation.getClass().getName();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null or non-Instrumentation field value, returns the
            // exception's message, which can itself be null.
            return e.getMessage();
        }
    }
}
