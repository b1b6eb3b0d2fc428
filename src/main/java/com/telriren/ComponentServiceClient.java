/*
 * Connects to a remote bound service and reads a string value and an on/off flag from it through
 * raw Binder transactions. onBinderReady takes the IBinder and keeps either the in-process
 * interface or a BinderProxy wrapper in the service field. It then reports to the recorder and
 * starts a second service, passing this app's package name as an extra. Until a non-null binder
 * has arrived, getValue returns null and isEnabled returns false, and they return the same values
 * on any failure. The fixed strings are kept as hex and decoded at run time.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class ComponentServiceClient extends RemoteServiceBinder {
    /**
     * Set only by onBinderReady; while it is null both readers skip the transaction and return
     * their defaults.
     */
    public IRemoteService service;

    @Override
    public final String getName() {
        return decodeString("370509", 68);

    }

    @Override
    public final Intent createIntent() {
        // The intent has an action and an explicit package and class, and it carries the calling
        // app's package name under a fixed extra key.
        Intent intent = new Intent(decodeString("19101e5f500b075c5f020e53531e0b011a1d5c50171b160c075d410a0b1803161a", 67));
        intent.setClassName(decodeString("19686627276d69692e277a76", 59), decodeString("197f7130307a7e7e39306d613c2e6564776c797538104d615b5e444564776c7975", 44));
        intent.putExtra(decodeString("19101e5f500b075c5f020e53420d0f0f105f42071015131014", 67), this.context.getPackageName());
        return intent;
    }

    public ComponentServiceClient(Context context, EventRecorder recorder) {
        super(context, recorder);
    }

    @Override
    public final String getValue() {
        if (this.service != null) {
            try {
                // The cast expects the proxy wrapper. If onBinderReady stored an in-process
                // implementation, the cast throws and the catch below turns that into a null
                // result.
                BinderProxy binderProxy = (BinderProxy) this.service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // AIDL-style stubs reject a call whose interface token does not match their
                    // descriptor. Transaction code 3 is answered with a string.
                    data.writeInterfaceToken(BinderProxy.decodeString("101d13525d060a5153141a5d722f03393c3c360b000605161317", 49));
                    binderProxy.binder.transact(3, data, reply, 0);
                    // readException rethrows an error the service wrote into the reply, so a
                    // failed reply is never read as the string. The catch then swallows that error
                    // like any other.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // a read throws.
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    @Override
    public final boolean isEnabled() {
        if (this.service != null) {
            try {
                BinderProxy binderProxy = (BinderProxy) this.service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This follows the same pattern as getValue, but with transaction code 1,
                    // whose reply is an int: 0 gives false and any other value gives true.
                    data.writeInterfaceToken(BinderProxy.decodeString("104f41000f5458030146480f207d516b6e6e6459525457444145", 99));
                    binderProxy.binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    @Override
    public final void onBinderReady(IBinder iBinder) {
        IRemoteService service;
        // A null binder clears the field, yet the recorder is still notified and the follow-up
        // service is still started.
        if (iBinder == null) {
            service = null;
        } else {
            String descriptor;
            try {
                char[] chars = "300c02434c171b4042050b4c633e12282d2d271a111714070206".toCharArray();
                byte[] decoded = new byte[26];
                for (int i = 0; i < 26; i++) {
                    int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                    decoded[i] = (byte) ("0123456789abcdef".indexOf(chars[(i * 2) + 1]) | high);
                }
                byte keyByte = (byte) 0;
                byte last = (byte) (decoded[0] ^ 0x53);
                decoded[0] = last;
                for (int i2 = 1; i2 < 26; i2++) {
                    last = (byte) ((last ^ decoded[i2]) ^ keyByte);
                    decoded[i2] = last;
                }
                descriptor = new String(decoded, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // queryLocalInterface returns the service object itself only when the binder lives in
            // this process under that descriptor. Otherwise the raw binder is wrapped in a
            // BinderProxy that marshals each call.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(descriptor);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IRemoteService)) {
                service = new BinderProxy(iBinder);
            } else {
                service = (IRemoteService) queryLocalInterface;
            }
        }
        this.service = service;
        this.recorder.record(this);
        try {
            Intent intent = new Intent(decodeString("190d03424d161a41421f134e4e03161c0700415c061412075b5c1716051e0b07", 94));
            intent.setClassName(decodeString("19353b7a7a303434737a272b", 102), decodeString("191a1455551f1b1b5c550804594b000112091c105d7528043c3129200112091c10", 73));
            intent.putExtra(decodeString("19666829267d712a29747825347b7979662934716663656662", 53), this.context.getPackageName());
            // From Android 8.0 (API 26), startService is restricted for apps in the background, so
            // startForegroundService is used there. Any exception from either call is swallowed
            // and does not undo the recording above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.context.startService(intent);
            } else {
                this.context.startForegroundService(intent);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads two lowercase hex characters per byte; for example, "4f" gives (4 << 4) | 15 = 79. It
     * then undoes a chained XOR in which byte 0 uses a fixed seed and each later byte is XORed
     * with the previous result and with key ^ 95. A non-hex or uppercase character makes indexOf
     * return -1 and garbles that byte, and an odd trailing character is ignored.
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
            byte keyByte = (byte) (key ^ 95);
            byte last = (byte) (decoded[0] ^ 0x7a);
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
