/*
 * Wraps native call 52, passing the input string and normalising a null or empty result to an
 * empty string.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

/**
 * JNI接口封装：返回字符串
 */
public abstract class NativeStringHelper {
    public static String callNative(String input) {
        Object result = HelperJNI.invokeNative(52, new Object[]{input});
        if (result == null) {
            return "";
        }
        String value = (String) result;
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
