/*
 * Invokes methods of a stored class by reflection, passing the class object as receiver, so static
 * methods work as normal calls. Any failure, including no matching name, yields null. Callers
 * cannot tell that apart from a method that returned null.
 */
package com.telriren;

import java.lang.reflect.Method;

public abstract class ReflectiveInvoker {
    public final Class targetClass;
    public Method[] cachedMethods;
    public String token;

    public ReflectiveInvoker(Class clazz) {
        this.targetClass = clazz;
        this.cachedMethods = clazz.getDeclaredMethods();
    }

    public final Object invokeByName(String methodName, Object... args) {
        try {
            // The cache is refilled if it was cleared. The first declared method whose name
            // matches is used, so overloads after the first are never reached.
            if (this.cachedMethods == null) {
                this.cachedMethods = this.targetClass.getDeclaredMethods();
            }
            Method target = null;
            Method[] methods = this.cachedMethods;
            int length = methods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Method method = methods[i];
                if (method.getName().equals(methodName)) {
                    target = method;
                    break;
                }
                i++;
            }
            target.setAccessible(true);
            return target.invoke(this.targetClass, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public final Object invokeDeclared(String methodName, Class[] paramTypes, Object... args) {
        try {
            // Exact parameter types pick one overload, unlike invokeByName.
            Method method = this.targetClass.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(this.targetClass, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
