/*
 * Acts as the InvocationHandler of a dynamic proxy and passes calls on to a TDRiskCaptchaCallback
 * by matching each method name against decode output. Three names are answered from the proxy
 * itself before the callback is consulted. The other names run only when a callback is set, and
 * the success and failure branches then clear CaptchaSession.inProgress.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskCaptchaCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CaptchaCallbackProxy implements InvocationHandler {
    public final TDRiskCaptchaCallback callback;

    public CaptchaCallbackProxy(TDRiskCaptchaCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals(decode(6, "3b3a1d06273a2628"))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode(25, "27372c251512353f"))) {
            return Integer.valueOf(proxy.getClass().hashCode());
        }
        if (method.getName().equals(decode(80, "2a6373637a68"))) {
            // Equality here means the proxy is the same object as the first argument. A call with
            // no argument array yields false.
            return Boolean.valueOf(args != null && proxy == args[0]);
        }
        TDRiskCaptchaCallback captchaCallback = this.callback;
        if (captchaCallback != null) {
            if (method.getName().equals(decode(78, "2068555e6d6c74"))) {
                captchaCallback.onReady();
            } else if (method.getName().equals(decode(5, "20231f043422243422")) && args.length == 1) {
                captchaCallback.onSuccess(String.valueOf(args[0]));
                CaptchaSession.inProgress = false;
            } else if (method.getName().equals(decode(35, "20052c230c010d05")) && args.length == 2) {
                captchaCallback.onFailed((Integer) args[0], String.valueOf(args[1]));
                CaptchaSession.inProgress = false;
            }
        }
        return null;
    }

    public static String decode(int i, String str) {
        try {
            byte[] planBytes = toPlanBytes(str);
            int length = planBytes.length;
            // Uses the same chaining as the decode methods of BindingHelper and
            // ProviderInfoReader, but with key i ^ 39 and a first-byte mask of 79. For example, i
            // = 39 gives key 0.
            int i2 = i ^ 39;
            planBytes[0] = (byte) (planBytes[0] ^ 79);
            for (int i3 = 1; i3 < length; i3++) {
                planBytes[i3] = (byte) (planBytes[i3] ^ planBytes[i3 - 1] ^ i2);
            }
            return new String(planBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] toPlanBytes(String str) {
        byte[] bArr = new byte[str.length() / 2];
        char[] charArray = str.toCharArray();
        for (int i = 0; i < bArr.length; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) ((("0123456789abcdef".indexOf(charArray[i2]) << 4) | "0123456789abcdef".indexOf(charArray[i2 + 1])) & 255);
        }
        return bArr;
    }
}
