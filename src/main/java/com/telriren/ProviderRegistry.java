package com.telriren;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflective invokers for optional classes of other libraries, looked up by class name and kept
 * once found; a class that can't be loaded gives null.
 */
public abstract class ProviderRegistry {
    public static final ConcurrentHashMap<String, ReflectiveInvoker> providers = new ConcurrentHashMap<>();

    public static ReflectiveInvoker get(String className) {
        ReflectiveInvoker invoker = providers.get(className);
        if (invoker == null) {
            // Two threads that miss the same name may both load it; the later put replaces the
            // earlier invoker.
            try {
                invoker = new ConstantStrings(Class.forName(className));
            } catch (Throwable e) {
                // Failures are not cached, so every later call with this name retries
                // Class.forName.
                return null;
            }
            providers.put(className, invoker);
        }
        return invoker;
    }
}
