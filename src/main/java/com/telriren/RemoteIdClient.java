/*
 * Binds to a remote service and reads one string from it over Binder. getName and createIntent
 * describe the target, and onBinderReady stores the connected service handle and then notifies
 * recorder. isEnabled reflects that handle, and getValue performs a raw transaction on it, logging
 * failures to records instead of throwing.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteIdClient extends RemoteServiceBinder {

    public IRemoteIdService service;

    public RemoteIdClient(Context context, EventRecorder errorLog) {
        super(context, errorLog);
    }

    /** 十六进制解码后做链式异或还原字符串 */
    public static String decode(String hex, int key) {
        try {
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] decrypted = new byte[len];
            for (int i = 0; i < len; i++) decrypted[i] = (byte) (("0123456789abcdef".indexOf(hexChars[i << 1]) << 4) | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            byte keyByte = (byte) (key ^ 0x2d), previousByte = (byte) (decrypted[0] ^ 0x63);
            decrypted[0] = previousByte;
            for (int i = 1; i < len; i++) {
                previousByte = (byte) (previousByte ^ decrypted[i] ^ keyByte);
                decrypted[i] = previousByte;
            }
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decode("3036283a223f2d", 9);
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(decode("007b75342a657b69716c7e3e38787d616a717a3d3d7664687d717b7a60616073687d71", 90), decode("00000e4f511e00120a1705454303061a110a0146460d1f13060a00011b1a1b0813060a47662d1f13060a20213b3a1b0813060a", 33));
        return intent;
    }

    @Override
    public final boolean isEnabled() {
        return service != null;
    }

    @Override
    public final void onBinderReady(IBinder iBinder) {
        // A null binder leaves svc null, so the service is cleared and isEnabled turns false.
        IRemoteIdService svc = null;
        if (iBinder != null) {
            // A same-process implementation registered under the descriptor is used directly;
            // otherwise the binder is wrapped in a BinderWrapper that marshals calls.
            IInterface iInterface = iBinder.queryLocalInterface(decodeInterfaceDescriptor());
            if (iInterface != null && iInterface instanceof IRemoteIdService) svc = (IRemoteIdService) iInterface;
            else svc = new BinderWrapper(iBinder);
        }
        this.service = svc;
        recorder.record(this);
    }

    @Override
    public final String getValue() {
        if (service != null) {
            try {
                BinderWrapper target = (BinderWrapper) service;

                // Transaction code 1 is sent with the interface token written first. readException
                // rethrows an error sent back by the service before the string is read, and the
                // finally block returns both parcels to the pool on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(BinderWrapper.decodeConstant());
                    target.binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable ex) {
                // Any failure, including a rethrown remote exception, is recorded here and falls
                // through to return null, the same result as an unbound service.
                records.add(decode("2509262b272f6a7a3561692c3f7a612026236a683a332c637d38392a312428", 3));
            }
        }
        return null;
    }

    /** 十六进制解码后做链式异或还原字符串 */
    private static String decodeInterfaceDescriptor() {
        try {
            char[] hexChars = "3e717f3e206f71637b6674343272776b607b7037377c6e62777b71706a6b6a7962777b361a705c6e62777b51504a4b6a7962777b".toCharArray();
            byte[] decoded = new byte[52];
            for (int i = 0; i < 52; i++) decoded[i] = (byte) (("0123456789abcdef".indexOf(hexChars[i << 1]) << 4) | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            // The same scheme is applied to 52 fixed bytes, keyed with 125 and a first-byte mask
            // of 0x5d.
            byte keyByte = (byte) 125, previousByte = (byte) (decoded[0] ^ 0x5d);
            decoded[0] = previousByte;
            for (int i = 1; i < 52; i++) {
                previousByte = (byte) (previousByte ^ decoded[i] ^ keyByte);
                decoded[i] = previousByte;
            }
            return new String(decoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
