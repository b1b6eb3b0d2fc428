/*
 * Reads an identity value from a bound service through IdentityServiceProxy, and decode turns the
 * hex constants into text. queryIdentity checks the context, the thread and a permission before
 * anything else. It then binds with a ConnectionWatcher and waits up to 5000 ms for the binder
 * from the watcher's queue. It asks the proxy for the value and attempts an unbind on each exit
 * after the bind.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public abstract class BindingHelper {

    // Hex string to bytes; each byte is chained with the previous plain byte and a key derived from i.
    public static String decode(String str, int i) {
        // Bytes are decoded in place from left to right, so plainBytes[j - 1] is already plain
        // when byte j uses it. With i = 105 the key is 0, and each byte is only XORed with its
        // plain predecessor. An empty input makes plainBytes[0] throw, and the catch turns that
        // into an empty string.
        try {
            byte[] plainBytes = toPlainBytes(str);
            int length = plainBytes.length;
            int key = i ^ 105;
            plainBytes[0] = (byte) (plainBytes[0] ^ 71);
            for (int j = 1; j < length; j++) {
                plainBytes[j] = (byte) (plainBytes[j] ^ plainBytes[j - 1] ^ key);
            }
            return new String(plainBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] toPlainBytes(String str) {
        // Two lowercase hex digits make one byte. An odd trailing character is dropped. A
        // character outside the digit table gives indexOf -1, which corrupts the byte instead of
        // throwing.
        byte[] bytes = new byte[str.length() / 2];
        char[] chars = str.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[pos]) << 4) | "0123456789abcdef".indexOf(chars[pos + 1]));
        }
        return bytes;
    }

    public static String queryIdentity(Context context) {
        String identityCode;
        // The wait below blocks for up to 5000 ms, so a call from the main thread, or with no
        // context, gets an empty string at once.
        if (context == null || Looper.getMainLooper() == Looper.myLooper()) {
            return "";
        } else if (!PermissionUtils.hasPermission(context, decode("24030d4c46070f07040644400005191209024546051152511a18100b150f15090e4f600a141902", 102))) {
            // The decoded result on this line is discarded. Without the permission, the fixed
            // decoded value below is returned and no binding is tried.
            decode("0634030206170c0b0b16183f3c363e141d1a0b45591803425f105e4104060e150b110b1710", 120);
            return decode("77424242424242425f5f4242425f5f4242425f5f4242425f5f4242424242424242424242", 43);
        } else {
            ConnectionWatcher connectionWatcher = new ConnectionWatcher();
            try {
                Intent intent = new Intent(decode("244b45040e4f474f4c4e0c08484d515a414a0d0e4d591a0842501a004a464c5d5a48484b501b1a515043584d410c3a40525441", 46));
                intent.setPackage(decode("2426286963222a222123616525203c372c2760632034", 67));
                if (context.bindService(intent, connectionWatcher, Context.BIND_AUTO_CREATE)) {
                    IBinder iBinder = null;
                    // The retrieved flag ensures the queue is taken at most once per watcher. An
                    // interrupted or timed-out wait leaves the binder null.
                    if (!connectionWatcher.connected) {
                        connectionWatcher.connected = true;
                        try {
                            iBinder = (IBinder) connectionWatcher.binderQueue.poll(5000L, TimeUnit.MILLISECONDS);
                        } catch (Exception e) {
                            iBinder = null;
                        }
                    }
                    IdentityServiceProxy identityServiceProxy = new IdentityServiceProxy(iBinder);
                    if (identityServiceProxy.isEnabled()) {
                        decode("0603343531203b3c3c212f080b0109232a2d3c727320303174672b26253e71722035242e24212f", 79);
                        identityCode = identityServiceProxy.getIdentity();
                    } else {
                        decode("062017161203181f1f020c2b28222a00090e1f51410e4a4b041e51440805061d52510316070d07020c430505", 108);
                        identityCode = decode("773e3e3e3e3e3e3e23233e3e3e23233e3e3e23233e3e3e23233e3e3e3e3e3e3e3e3e3e3e", 87);
                    }
                    try {
                        context.unbindService(connectionWatcher);
                    } catch (Throwable ignored) {
                    }
                    return identityCode;
                }
            } catch (Throwable ignored) {
            }
            // Reached when bindService returns false or a step after it throws. Unbinding is still
            // attempted with its errors ignored, and the caller gets an empty string.
            try {
                context.unbindService(connectionWatcher);
            } catch (Throwable ignored) {
            }
            return "";
        }
    }

    static {
        decode("247f71303a7b737b787a383c7c79656e757e393a796d2e3c76642e347e7278696e7c7c7f642f34746962646f7c7e31147b56616064756e6969747a5d5e444564776c7975", 26);
        decode("773b3b3b3b3b3b3b26263b3b3b26263b3b3b26263b3b3b26263b3b3b3b3b3b3b3b3b3b3b", 82);
    }
}
