package com.telriren;

import android.app.Activity;
import android.os.SystemClock;

import com.telriren.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.Proxy;

public abstract class LivenessLauncher {
    public static long lastLaunchTime;

    /**
     * Starts the liveness flow by reflection, so this class compiles without the target library;
     * if the library is absent, Class.forName throws and the exception is only printed.
     */
    public static void launch(Activity activity, String str, TDRiskLivenessCallback callback) {
        // Ignore repeated launches within one second
        if (SystemClock.elapsedRealtime() - lastLaunchTime > 1000) {
            lastLaunchTime = SystemClock.elapsedRealtime();
            try {
                Class<?> targetClass = Class.forName(decodeHex(22, "175e5011085455545542535458484854531210574d41595944520f1f460b1d434b1528425a774d4159594452"));
                Class<?> callbackInterface = Class.forName(decodeHex(98, "172a24657c202120213627202c3c3c202766642339352d2d30267b6b327f69373f615c36311d213e1d0339352d2d302616042b262825242e"));
                // The dynamic proxy implements the library's callback interface and forwards calls
                // to the given callback through the handler.
                Object newProxyInstance = Proxy.newProxyInstance(targetClass.getClassLoader(), new Class[]{callbackInterface}, new CallbackInvocationHandler(callback));
                String methodName = decodeHex(28, "07435f40637d474b53534e58");
                // A null activity selects the two-argument overload; both overloads share one
                // decoded method name.
                if (activity != null) {
                    ReflectionInvoker.invoke(targetClass, (Object) null, methodName, new Class[]{Activity.class, String.class, callbackInterface}, new Object[]{activity, str, newProxyInstance});
                } else {
                    ReflectionInvoker.invoke(targetClass, (Object) null, methodName, new Class[]{String.class, callbackInterface}, new Object[]{str, newProxyInstance});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same hex-plus-chained-XOR scheme as the other decoders, but with this class's own constants,
     * so strings encoded for another class do not decode here.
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
