package com.telriren;

import android.os.IBinder;

/**
 * Wraps a raw IBinder so it can be exposed as an IRemoteIdService.
 */
public final class BinderWrapper implements IRemoteIdService {

    public final IBinder binder;

    public BinderWrapper(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Decodes one fixed constant with key 51 and a first-byte mask of 0x1A. The result is only
     * used by callers.
     */
    public static String decodeConstant() {
        try {
            String hex = "793f31706e213f2d35283a7a7c3c39252e353e797932202c39353f3e242524372c393578543e12202c39351f1e040524372c3935";
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "0123456789abcdef".indexOf(chars[idx]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[idx + 1]);
                bytes[i] = (byte) (hi | lo);
            }

            byte key = (byte) 51;
            bytes[0] = (byte) (0x1A ^ bytes[0]);

            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (key ^ bytes[i] ^ bytes[i - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
