/*
 * Calls a method declared directly on the given class by name, making it accessible first. A null
 * paramTypes selects the no-argument method and ignores args; target may be null for static
 * methods.
 */
package com.telriren;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectionInvoker {
    public static Object invoke(
            Class clazz, Object target, String methodName, Class[] paramTypes, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (paramTypes == null) {
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        }
        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
