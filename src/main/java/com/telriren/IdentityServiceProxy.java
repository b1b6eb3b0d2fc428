/*
 * Wraps a remote IBinder and issues two fixed transactions to the service behind it. Each call
 * obtains a pair of parcels, writes an interface token produced by decodeString, transacts, checks
 * the reply for a remote exception and reads one value, then recycles both parcels. isEnabled
 * sends code 2 with an int argument of 1 and reads back an int flag; getIdentity sends code 1 and
 * reads back a string. Both swallow any failure and fall back to false or an empty string.
 */
package com.telriren;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class IdentityServiceProxy implements IInterface {
    public final IBinder remote;

    public IdentityServiceProxy(IBinder binder) {
        // May be null; getIdentity checks for that, while isEnabled then fails at transact and
        // returns false from its catch.
        this.remote = binder;
    }

    // Decodes a hex string whose bytes are XOR-chained with a fixed key.
    public static String decodeString(String input, int xorValue) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "0123456789abcdef".indexOf(chars[index]) << 4;
                int low = "0123456789abcdef".indexOf(chars[index + 1]);
                result[i] = (byte) (high | low);
            }
            // Only this constant and the first-byte seed differ from the decoders in the other
            // classes, so a string encoded for one class decodes wrongly with another.
            byte key = (byte) (xorValue ^ 0x60);
            byte previous = (byte) (result[0] ^ 0x62);
            result[0] = previous;
            for (int i = 1; i < length; i++) {
                previous = (byte) (previous ^ result[i] ^ key);
                result[i] = previous;
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean isEnabled() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean enabled = false;
        try {
            data.writeInterfaceToken(decodeString("01717f3e34757d757674363272776b607b70373477632032786a203a707c7667607272716a213a7a676c6a6172703f1a75586f6e6a7b6067677a7453504a4b6a7962777b", 29));
            // Transaction 2 takes this one int argument; the reply is read as an int where any
            // non-zero value means enabled.
            data.writeInt(1);
            this.remote.transact(2, data, reply, 0);
            // readException rethrows an exception the service wrote into the reply; it lands in
            // the catch below and leaves the result false.
            reply.readException();
            decodeString("2317202125342f2828353b1c1f151d373e3928667b280d1736362f0717021421303a30353b10193d313c3b33767c332f2d3e3f7e71303f32", 82);
            if (reply.readInt() != 0) {
                enabled = true;
            }
            return enabled;
        } catch (Throwable e) {
            decodeString("232e19181c0d1611110c0225262c240e0700115f4211342e0f0f163e2e3b2d180903090c022920040805020a4f4e1c0b1616", 107);
        } finally {
            // Recycling in finally returns both parcels on every path, including the return from
            // inside the try.
            reply.recycle();
            data.recycle();
        }
        return enabled;
    }

    public final String getIdentity() {
        // Without a binder there is nothing to call, so an empty string stands for no identity.
        if (this.remote == null) {
            return "";
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(decodeString("01414f0e04454d454644060242475b504b40070447531002485a100a404c4657504242415a110a4a575c5a5142400f2a45685f5e5a4b5057574a4463607a7b5a4952474b", 45));
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            // A null written by the service comes back as null here, unlike the empty string
            // returned on errors.
            return reply.readString();
        } catch (Throwable e) {
            decodeString("233f08090d1c0700001d1334373d351f1611004e5d180b27375e5f0d1a0707", 122);
            return "";
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
