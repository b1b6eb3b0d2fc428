/*
 * Wraps an IBinder as a RemoteInterface and hands it back from asBinder. It also provides a static
 * decoder over a fixed string.
 */
package com.telriren;

import android.os.IBinder;

public final class RemoteInterfaceProxy implements RemoteInterface {
    public final IBinder remote;

    public RemoteInterfaceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Same hex and chained-XOR scheme as DeviceInfoEngine.decode, with a fixed 53-byte input, a
     * first-byte key of 27 and a chain key of 1.
     */
    public static String $decode() {
        try {
            // The loop reads the first 106 characters as 53 hex pairs; a shorter string throws and
            // the method returns "".
            char[] data = "780d03425a1b0a0c1b5c401e140a0b00121e0b074a4e090c0943603e140a2b20121e0b072d2c000a1b1c0e0e0d16203716051e0b07".toCharArray();
            byte[] bytes = new byte[53];
            for (int i = 0; i < 53; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(data[(i * 2)]) << 4) | "0123456789abcdef".indexOf(data[(i * 2) + 1])) & 255);
            }
            byte b = (byte) 1;
            bytes[0] = (byte) ((bytes[0] ^ 27) & 255);
            for (int i2 = 1; i2 < 53; i2++) {
                bytes[i2] = (byte) ((((bytes[i2] ^ bytes[i2 - 1]) ^ b) & 255) & 255);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
