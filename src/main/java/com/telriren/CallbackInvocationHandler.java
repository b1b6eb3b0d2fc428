/*
 * Routes calls made on a dynamic proxy to a liveness callback. Method names are matched against
 * hex strings decoded on every call. The first three matches are answered from the proxy's class
 * or identity without touching the callback. Two others are forwarded to the callback only when
 * the argument count fits, with each argument turned into a string.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CallbackInvocationHandler implements InvocationHandler {
    public final TDRiskLivenessCallback callback;

    public CallbackInvocationHandler(TDRiskLivenessCallback callback) {
        this.callback = callback;
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String decode(int i, String str) {
        // Two hex characters make each byte; the first byte is XORed with 37, and each later byte
        // with the key XOR 6 and the byte decoded just before it.
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr2 = new byte[length];
            for (int i4 = 0; i4 < length; i4++) {
                int i5 = i4 * 2;
                // A character outside lowercase hex gives -1 from indexOf and corrupts the byte,
                // and an odd final character is dropped.
                bArr2[i4] = (byte) (("0123456789abcdef".indexOf(charArray[i5]) << 4) | "0123456789abcdef".indexOf(charArray[i5 + 1]));
            }
            byte b = (byte) (bArr2[0] ^ 37);
            byte b2 = (byte) (i ^ 6);
            bArr2[0] = b;
            for (int i6 = 1; i6 < length; i6++) {
                b = (byte) (b ^ (bArr2[i6] ^ b2));
                bArr2[i6] = b;
            }
            return new String(bArr2, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an empty input that has no first byte, returns "", which
            // matches no method name.
            return "";
        }
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals(decode(32, "513d1a01203d212f"))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode(12, "4d0318112126010b"))) {
            return Integer.valueOf(proxy.getClass().hashCode());
        }
        if (method.getName().equals(decode(7, "401505150c1e"))) {
            // Equality here is reference identity with the first argument; null args yields false.
            return Boolean.valueOf(args != null && proxy == args[0]);
        } else if (this.callback != null) {
            if (method.getName().equals(decode(21, "4a122e350513150513")) && args.length == 1) {
                this.callback.onSuccess(String.valueOf(args[0]));
            } else if (method.getName().equals(decode(29, "4a1a302c1b0606")) && args.length == 3) {
                this.callback.onError(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]));
            }
        }
        // Also the result for the forwarded callback methods and for any unmatched name.
        return null;
    }
}
