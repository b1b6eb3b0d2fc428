/*
 * Supplies the hooks of RemoteServiceBinder for a remote identifier service: a name, an extra
 * string and an explicit Intent. When a binder arrives, onBinderReady resolves it to a local
 * IOaidService or an OaidServiceProxy, stores it in a static field and reports to the recorder.
 * getValue and isEnabled then send raw Binder transactions 1 and 3 through that proxy's binder.
 * They return null or false until onBinderReady has stored a service.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OaidClient extends RemoteServiceBinder {

    /**
     * This field is static, so every instance shares the most recently delivered service. A null
     * binder clears it.
     */
    public static IOaidService service;

    public OaidClient(Context context, EventRecorder mainThreadHandler) {
        super(context, mainThreadHandler);
    }

    /** Decodes a hex string whose bytes are chained together with XOR. */
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // This uses the same hex and XOR-chain scheme with constants 0x20 for the mask and
            // 0x7e for the first byte.
            byte mask = (byte) (key ^ 0x20);
            byte current = (byte) (bytes[0] ^ 0x7e);
            bytes[0] = current;
            for (int i = 1; i < length; i++) {
                current = (byte) (current ^ bytes[i] ^ mask);
                bytes[i] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        // The name comes from NativeStringHelper.callNative applied to a decoded argument.
        return NativeStringHelper.callNative(decode("0c7e22216a68627a7a222179653d3b707462796562", 67));
    }

    @Override
    public final String getExtra() {
        return decode("325e5c564e4e", 119);
    }

    @Override
    public final Intent createIntent() {
        try {
            Intent intent = new Intent();
            String pkg = decode("1d515f1e0952411a175c4e42575b51504a4b4a5942575b", 125);
            String cls = decode("1d444a0b1c47540f02495b57424e44455f5e5f4c57424e0322695b57424e44457f7e5f4c57424e", 104);
            // Setting both package and class makes the Intent explicit. Any exception here yields
            // null instead.
            intent.setClassName(pkg, cls);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onBinderReady(IBinder binder) {
        IOaidService remote;
        if (binder != null) {
            String descriptor;
            try {
                // The descriptor is decoded inline with the same scheme, using mask 6 and 0x54 for
                // the first byte.
                char[] chars = "370a044552091a414c0715190c000a0b11101102190c004d610b2715190c000a0b2b211c171112010400"
                        .toCharArray();
                // The length is fixed at 42 because the literal holds exactly 84 hex digits.
                byte[] bytes = new byte[42];
                for (int i = 0; i < 42; i++) {
                    int pos = i * 2;
                    int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                    bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
                }
                byte mask = (byte) 6;
                byte current = (byte) (bytes[0] ^ 0x54);
                bytes[0] = current;
                for (int i = 1; i < 42; i++) {
                    current = (byte) (current ^ bytes[i] ^ mask);
                    bytes[i] = current;
                }
                descriptor = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // A same-process binder returns its local object; otherwise the binder is wrapped in
            // OaidServiceProxy.
            IInterface iface = binder.queryLocalInterface(descriptor);
            if (iface != null && iface instanceof IOaidService) {
                remote = (IOaidService) iface;
            } else {
                remote = new OaidServiceProxy(binder);
            }
        } else {
            remote = null;
        }
        // The service is stored before the recorder is notified, so a recorder that calls getValue
        // sees the new service.
        service = remote;
        recorder.record(this);
    }

    /**
     * Transaction 1 replies with the identifier string. Any failure yields null, including a
     * remote exception rethrown by readException or a service that is not an OaidServiceProxy.
     */
    @Override
    public final String getValue() {
        // The static field is read once into a local, so a concurrent reset cannot change the
        // service partway through the call.
        IOaidService current = service;
        if (current == null) return null;
        try {
            OaidServiceProxy proxy = (OaidServiceProxy) current;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token is written first, before the call arguments, and comes from
                // OaidServiceProxy.decode.
                data.writeInterfaceToken(OaidServiceProxy.decode("1a0e0041560d1e454803111d08040e0f151415061d080449650f23111d08040e0f2f2518131516050004", 93));
                proxy.binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels are recycled on every path, including when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public final boolean isEnabled() {
        // A missing service, a failed cast or any transaction failure returns false.
        IOaidService current = service;
        if (current == null) return false;
        try {
            OaidServiceProxy proxy = (OaidServiceProxy) current;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(OaidServiceProxy.decode("1a3739786f34277c713a2824313d37362c2d2c3f24313d705c361a2824313d3736161c212a2c2f3c393d", 100));
                proxy.binder.transact(3, data, reply, 0);
                reply.readException();
                // Transaction 3 replies with an int, and any nonzero value means enabled.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            return false;
        }
    }
}
