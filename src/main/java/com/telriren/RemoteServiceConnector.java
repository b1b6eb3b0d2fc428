/*
 * Binds to a service through its RemoteServiceBinder base, using component names that are decoded
 * at call time. It asks that service for a string keyed by this app's package name. When
 * onBinderReady receives a binder, it turns it into an IPackageNameService and notifies the
 * recorder. getValue then sends transaction code 2 with the package name and reads back a string.
 * isEnabled is true only when that call returns non-empty text, so it gives false until
 * onBinderReady has run.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

public final class RemoteServiceConnector extends RemoteServiceBinder {
    /**
     * Set by onBinderReady. Until then it is null, which makes getValue return null.
     */
    public IPackageNameService remoteInterface;
    public final Context appContext;

    public RemoteServiceConnector(Context context, EventRecorder recorder) {
        super(context, recorder);
        appContext = context;
    }

    // Decodes a hex string obfuscated with a chained XOR.
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // This class's mask and first-byte constants differ from those of the other decode
            // helpers, so the output depends on which helper decodes a string.
            byte mask = (byte) (key ^ 0x72);
            byte current = (byte) (bytes[0] ^ 0x55);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getName() {
        return decode("16416d6e717c68", 31);
    }

    @Override
    public Intent createIntent() {
        // The service is addressed explicitly by package and class name. Both are decoded on each
        // call, so every call builds a fresh Intent.
        return new Intent().setComponent(new ComponentName(
                decode("362c22636d2c20233c31256a6a21333f2a262c2d372625203f3d26", 82),
                decode("366d63222c6d61627d70642b2b60727e6b676d6c766764617e7c673b0b40727e6b674d4c565776657e6b67", 19)
        ));
    }

    @Override
    public boolean isEnabled() {
        // Each call makes the full remote round trip through getValue. The result is false
        // whenever no interface is set or the call fails.
        return !TextUtils.isEmpty(getValue());
    }

    @Override
    public void onBinderReady(IBinder binder) {
        // The interface is stored before the recorder is told, so it is already available when
        // record runs.
        IPackageNameService resolved = resolveInterface(binder);
        remoteInterface = resolved;
        recorder.record(this);
    }

    @Override
    public String getValue() {
        IPackageNameService iface = remoteInterface;
        Context ctx = appContext;
        if (iface != null && ctx != null) {
            try {
                String pkg = ctx.getPackageName();
                // The cast expects the object that resolveInterface wrapped. A local
                // IPackageNameService of another class throws ClassCastException, which the catch
                // below turns into null.
                RemoteBinderProxy proxy = (RemoteBinderProxy) iface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must match the descriptor the remote side checks. The
                    // package name written after it is the only argument of transaction code 2.
                    data.writeInterfaceToken(RemoteBinderProxy.decodeValue());
                    data.writeString(pkg);
                    // Flag 0 makes this a synchronous call that blocks until the reply arrives.
                    proxy.binder.transact(2, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    // It falls to the catch and yields null.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Builds the 44-byte descriptor with the same decoding steps written inline. It prefers a
     * same-process implementation from queryLocalInterface and otherwise wraps the binder in a
     * RemoteBinderProxy.
     */
    private static IPackageNameService resolveInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        String descriptor;
        try {
            char[] chars = "0907094846070b08171a0e41410a1814010d07061c0d0e0b14160d516c062a1814010d2726222704040d091c"
                    .toCharArray();
            byte[] bytes = new byte[44];
            for (int index = 0; index < 44; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) 11;
            byte current = (byte) (bytes[0] ^ 0x6a);
            bytes[0] = current;
            for (int index = 1; index < 44; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            descriptor = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            descriptor = "";
        }
        IInterface queried = binder.queryLocalInterface(descriptor);
        // A local object that is not an IPackageNameService is ignored, and the binder is proxied
        // instead.
        return queried != null && queried instanceof IPackageNameService ? (IPackageNameService) queried : new RemoteBinderProxy(binder);
    }
}
