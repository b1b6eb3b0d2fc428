/*
 * Supplies an InvocationHandler that ignores every call and answers null, whatever the method or
 * arguments.
 */
package com.telriren.liveness.cw.api.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 忽略所有调用，始终返回 null
 */
class NoopInvocationHandler implements InvocationHandler{

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
