package com.telriren;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HookDetector implements Supplier {
    public final Context context;

    public HookDetector(Context context) {
        this.context = context;
    }

    // Collects the class names of two reflectively obtained objects and of their proxy handlers.
    @Override
    public final Object get() {
        // The reflective read runs inside a catch-all, so any lookup or access failure leaves
        // service null and the first entry is skipped rather than aborting the whole result.
        JSONArray array = new JSONArray();
        JSONObject secondEntry = null;
        Object service;
        try {
            Field declaredField = Class.forName(DeviceInfoEngine.decode("1045405c574c4700084946485f574c4b0a286946485f574c4b696645454c485d", 63))
                    .getDeclaredField(DeviceInfoEngine.decode("1c474f6e7d66737f", 12));
            declaredField.setAccessible(true);
            service = declaredField.get(context.getSystemService(DeviceInfoEngine.decode("1d626d63747c6760", 20)));
        } catch (Throwable e) {
            DeviceInfoEngine.decode("16302316102f2533180425362d38341e153a3b7d776d", 71);
            e.toString();
            service = null;
        }
        Class serviceClass;
        if (service != null) {
            serviceClass = service.getClass();
        } else {
            serviceClass = null;
        }
        Class handlerClass;
        // A handler class is recorded only for java.lang.reflect.Proxy instances; any other object
        // leaves handlerClass null.
        if (service instanceof Proxy) {
            handlerClass = Proxy.getInvocationHandler(service).getClass();
        } else {
            handlerClass = null;
        }
        JSONObject firstEntry;
        try {
            JSONObject details = new JSONObject();
            // The service class name is recorded only when it differs from the expected name, so
            // an unchanged object adds nothing to details.
            if (serviceClass != null
                    && !DeviceInfoEngine.decode("10585d414a515a1d15545b55424a5156173052745b55424a5156747b585851554001207056401123754a4056", 34).equals(serviceClass.getName())) {
                details.put(DeviceInfoEngine.decode("020203100b1e12", 97), serviceClass.getName());
            }
            if (handlerClass != null) {
                details.put(DeviceInfoEngine.decode("193f393c3e3f21", 67), handlerClass.getName());
            }
            // An entry is added only when at least one name was recorded, so an empty details
            // object never reaches the array.
            if (details.length() > 0) {
                firstEntry = new JSONObject();
                firstEntry.put(DeviceInfoEngine.decode("1d1e", 116), details);
            } else {
                firstEntry = null;
            }
        } catch (Exception e) {
            DeviceInfoEngine.decode("16716257516e6472594564776c79755f547b7a3c3664736e6e3b69", 6);
            e.getMessage();
            firstEntry = null;
        }
        if (firstEntry != null) {
            array.put(firstEntry);
        }
        Object instance = null;
        try {
            Class targetClass = Class.forName(DeviceInfoEngine.decode("107f7a666d767d3a3f61702e1f52676d6f6f6d7d5d4c6a677475", 5));
            Method declaredMethod = targetClass.getDeclaredMethod(DeviceInfoEngine.decode("160f1c293c0f05070b0f252102020b0f1a", 120), null);
            declaredMethod.setAccessible(true);
            // The method is invoked with the Class object as receiver, so it is treated as static;
            // any failure leaves instance null and the second entry is skipped.
            instance = declaredMethod.invoke(targetClass, null);
        } catch (Exception e) {
        }
        if (instance != null) {
            try {
                Class instanceHandlerClass;
                if (instance instanceof Proxy) {
                    instanceHandlerClass = Proxy.getInvocationHandler(instance).getClass();
                } else {
                    instanceHandlerClass = null;
                }
                JSONObject details = new JSONObject();
                // As with the first entry, the class name is stored only when it differs from the
                // expected one, and the handler name only for a Proxy.
                if (!DeviceInfoEngine.decode("103134282338337473323f242f35246460237d59270f3c3634383c16123131383c296849193f29784a1c23293f", 75).equals(instance.getClass().getName())) {
                    details.put(DeviceInfoEngine.decode("0228293a213438", 75), instance.getClass().getName());
                }
                if (instanceHandlerClass != null) {
                    details.put(DeviceInfoEngine.decode("195b5d585a5b45", 39), instanceHandlerClass.getName());
                }
                if (details.length() > 0) {
                    JSONObject entry = new JSONObject();
                    entry.put(DeviceInfoEngine.decode("0116", 96), details);
                    secondEntry = entry;
                }
            } catch (Exception e) {
            }
        }
        if (secondEntry != null) {
            array.put(secondEntry);
        }
        // The result is always a JSON array string with zero, one or two entries, in that order.
        return array.toString();
    }
}
