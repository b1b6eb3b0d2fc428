/*
 * Binder proxy for IPackageService that only holds and returns the given IBinder, plus a static
 * helper that decodes hex text with a chained XOR.
 */
package com.telriren;

import android.os.IBinder;

public final class PackageServiceProxy implements IPackageService {
    public final IBinder binder;

    public PackageServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }


    public static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                bArr[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i3 + 1]) | ("0123456789abcdef".indexOf(charArray[i3]) << 4));
            }
            // The key is i XORed with 0x53, and the first byte is unmasked with 0x33 alone. Each
            // later byte is the previous decoded byte XOR the current byte XOR the key, so
            // decoding runs strictly left to right.
            byte key = (byte) (i ^ 0x53);
            byte b = (byte) (bArr[0] ^ 0x33);
            bArr[0] = b;
            for (int i6 = 1; i6 < length; i6++) {
                b = (byte) (b ^ bArr[i6] ^ key);
                bArr[i6] = b;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder unchanged; a null binder passed to the constructor is
        // returned as null.
        return this.binder;
    }
}
