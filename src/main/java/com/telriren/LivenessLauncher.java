/*
 * Starts the liveness check by calling a static method of the liveness class through reflection.
 * It passes a dynamic proxy that forwards callback events to the caller's TDRiskLivenessCallback.
 * A static timestamp makes any call within one second of the last accepted launch do nothing.
 */
package com.telriren;

import android.app.Activity;
import android.os.SystemClock;

import com.telriren.liveness.core.api.TDLiveness;
import com.telriren.liveness.core.api.TDShowLivenessCallback;
import com.telriren.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.Proxy;

public abstract class LivenessLauncher {
    /**
     * Device uptime in milliseconds at the last accepted launch, shared by all callers. Starting
     * at 0 lets the first call through once the device has been up for more than a second.
     */
    public static long lastLaunchTime;

    /**
     * Starts the liveness flow through TDLiveness by reflection; a failing call is only printed.
     */
    public static void launch(Activity activity, String license, TDRiskLivenessCallback callback) {
        // Ignore repeated launches within one second
        if (SystemClock.elapsedRealtime() - lastLaunchTime > 1000) {
            // The time is stamped before the reflective call, so a launch that fails still blocks
            // retries for one second.
            lastLaunchTime = SystemClock.elapsedRealtime();
            try {
                Class<?> targetClass = TDLiveness.class;
                Class<?> callbackInterface = TDShowLivenessCallback.class;
                // The proxy implements only the show-callback interface and routes each of its
                // calls to CallbackInvocationHandler, which holds the caller's callback.
                Object proxy = Proxy.newProxyInstance(targetClass.getClassLoader(), new Class[]{callbackInterface}, new CallbackInvocationHandler(callback));
                String methodName = decodeHex(28, "07435f40637d474b53534e58");
                // A non-null activity selects the (Activity, String, callback) overload, and a
                // null one selects the (String, callback) overload. Both are static, so the target
                // object is null.
                if (activity != null) {
                    ReflectionInvoker.invoke(targetClass, (Object) null, methodName, new Class[]{Activity.class, String.class, callbackInterface}, new Object[]{activity, license, proxy});
                } else {
                    ReflectionInvoker.invoke(targetClass, (Object) null, methodName, new Class[]{String.class, callbackInterface}, new Object[]{license, proxy});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same hex-then-chained-XOR decoding as the other decoders, but takes the key first
     * and masks with key ^ 68. Any failure prints its trace and returns an empty string.
     */
    public static String decodeHex(int key, String hex) {
        try {
            int byteLen = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] decoded = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                decoded[i] = (byte) (high | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
            }
            // Undo the chained XOR applied over the hex-decoded bytes
            byte keyByte = (byte) (key ^ 68);
            byte last = (byte) (decoded[0] ^ 0x74);
            decoded[0] = last;
            for (int i2 = 1; i2 < byteLen; i2++) {
                last = (byte) ((last ^ decoded[i2]) ^ keyByte);
                decoded[i2] = last;
            }
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
