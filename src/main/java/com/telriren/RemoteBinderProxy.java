/*
 * Wraps a remote IBinder as an IPackageNameService, and asBinder hands back the same binder it was
 * built with. decodeValue returns a fixed 44-byte text kept in hex form.
 */
package com.telriren;

import android.os.IBinder;

public final class RemoteBinderProxy implements IPackageNameService {
    public final IBinder binder;

    public RemoteBinderProxy(IBinder remote) {
        this.binder = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public static String decodeValue() {
        try {
            // Decoded with the shared hex-then-chained-XOR steps, using a fixed mask of 55 and its
            // own seed. Any exception prints its trace and yields an empty string.
            char[] chars = "493b35747a3b37342b26327d7d3624283d313b3a20313237282a316d503a1624283d311b1a1e1b3838313520".toCharArray();
            byte[] decoded = new byte[44];
            for (int i = 0; i < 44; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                decoded[i] = (byte) ("0123456789abcdef".indexOf(chars[(i * 2) + 1]) | high);
            }
            // Undo the chained XOR applied over the hex-decoded bytes
            byte keyByte = (byte) 55;
            byte last = (byte) (decoded[0] ^ 0x2a);
            decoded[0] = last;
            for (int i2 = 1; i2 < 44; i2++) {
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
