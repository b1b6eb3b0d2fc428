/*
 * Binds to a remote service chosen by action and target package, then reads a string and an on/off
 * flag from it through raw Binder transactions. onBinderReady stores either the in-process
 * interface or a PackageServiceProxy in the service field and then reports to the recorder. It
 * starts no further service. Until a non-null binder has arrived, getValue returns null and
 * isEnabled returns false, and they return the same values on any failure.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class PackageServiceClient extends RemoteServiceBinder {
    /**
     * Written only in onBinderReady; while it is null both readers return their defaults without a
     * transaction.
     */
    public IPackageService service;

    public PackageServiceClient(Context context, EventRecorder recorder) {
        super(context, recorder);
    }

    /**
     * Decodes two hex characters per byte, then undoes a chained XOR. Byte 0 uses a fixed seed,
     * and each later byte is XORed with the previous result and with key ^ 0x36. The other
     * classes' decoders use different masks and seeds, so a string must go through the decoder it
     * was encoded for.
     */
    public static String decodeString(String str, int key) {
        try {
            int byteLen = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] decoded = new byte[byteLen];
            for (int i = 0; i < byteLen; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                decoded[i] = (byte) (high | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
            }
            // Undo the chained XOR applied over the hex-decoded bytes
            byte keyByte = (byte) (key ^ 0x36);
            byte last = (byte) (decoded[0] ^ 7);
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

    @Override
    public final String getName() {
        return decodeString("410427303838", 6);
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent(decodeString("660a0f131803084f581312011a0f034e4a071218030445461b17", 51));
        // setPackage limits resolution to that one package without naming a class, so the service
        // that matches the action inside it is used.
        intent.setPackage(decodeString("642826676b2b2e323922296e69353320313f39", 18));
        return intent;
    }

    @Override
    public final String getValue() {
        if (this.service != null) {
            try {
                // A local IPackageService that is not a PackageServiceProxy makes this cast throw,
                // and the catch then yields null as it does for any other failure.
                PackageServiceProxy proxy = (PackageServiceProxy) this.service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PackageServiceProxy.decode("503739787434312d263d3671762a2c3f2e2026675c162c1b1d3e3b273e372c", 104));
                    proxy.binder.transact(3, data, reply, 0);
                    // readException rethrows an error reported by the remote side, so a failed
                    // reply is never read as the string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable t) {
            }
        }
        return null;
    }

    @Override
    public final boolean isEnabled() {
        if (this.service != null) {
            try {
                PackageServiceProxy proxy = (PackageServiceProxy) this.service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PackageServiceProxy.decode("506a642529696c707b606b2c2b777162737d7b3a014b71464063667a636a71", 53));
                    proxy.binder.transact(1, data, reply, 0);
                    reply.readException();
                    // Transaction code 1 answers with an int: 0 means false and any other value
                    // means true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable t) {
            }
        }
        return false;
    }

    @Override
    public final void onBinderReady(IBinder iBinder) {
        IPackageService service;
        if (iBinder == null) {
            service = null;
        } else {
            String descriptor;
            try {
                // The descriptor is decoded inline with the same hex-then-chained-XOR steps, and
                // the loop bounds fix its length at 31 bytes.
                char[] chars = "54555b1a1656534f445f541314484e5d4c4244053e744e797f5c59455c554e".toCharArray();
                byte[] decoded = new byte[31];
                for (int i = 0; i < 31; i++) {
                    int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                    decoded[i] = (byte) ("0123456789abcdef".indexOf(chars[(i * 2) + 1]) | high);
                }
                byte keyByte = (byte) 89;
                byte last = (byte) (decoded[0] ^ 0x37);
                decoded[0] = last;
                for (int i2 = 1; i2 < 31; i2++) {
                    last = (byte) ((last ^ decoded[i2]) ^ keyByte);
                    decoded[i2] = last;
                }
                descriptor = new String(decoded, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // queryLocalInterface gives the object itself when the binder lives in this process
            // under that descriptor. Otherwise calls go through a PackageServiceProxy that wraps
            // the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(descriptor);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IPackageService)) {
                service = new PackageServiceProxy(iBinder);
            } else {
                service = (IPackageService) queryLocalInterface;
            }
        }

        this.service = service;
        // This also runs for a null binder, after the field has been cleared.
        recorder.record(this);
    }
}
