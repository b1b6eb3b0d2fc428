/*
 * Looks up a class by name and calls its no-argument method with the class as receiver. It returns
 * 1 if the result equals a fixed decoded string and 0 otherwise, including when any reflective
 * step throws.
 */
package com.telriren;

import java.lang.reflect.Method;

public final class FrameworkDetector implements Supplier {
    @Override
    public final Object get() {
        int result = 0;
        try {
            Class cls = Class.forName(DeviceInfo.decrypt("126f6120257e7775716f243e696964726b200f547f666b425e", 22));
            Method method = cls.getMethod(DeviceInfo.decrypt("167b68424548496a7673", 12), null);
            result = DeviceInfo.decrypt("1909131f020117", 117).equals(method.invoke(cls, null)) ? 1 : 0;
        } catch (Exception ignored) {
        }
        return Integer.valueOf(result);
    }
}
