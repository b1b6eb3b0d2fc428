/*
 * Forwards device-collection results that arrive through a reflective proxy call to a
 * TDDeviceInfoCallback. invoke accepts only an eight-argument call whose first argument equals the
 * string rebuilt by decodeExpectedKey. It then unpacks the other seven arguments into a
 * TDDeviceAPIStatus and the onResult parameters, and returns null in every case.
 */
package com.telriren;

import com.telriren.mobrisk.TDDeviceAPIStatus;
import com.telriren.mobrisk.TDDeviceInfoCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 设备采集事件处理器
 */

public final class DeviceInfoEventHandler implements InvocationHandler {

    public final TDDeviceInfoCallback callback;

    public DeviceInfoEventHandler(TDDeviceInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Any other argument count, a different first argument or a null callback ends the call
        // silently without reaching onResult.
        if (args == null || args.length != 8 || !decodeExpectedKey().equals(args[0]) || callback == null)
            return null;

        // Slots 6 and 7 form the status. A non-Integer in slot 4 or 6 throws ClassCastException
        // out of invoke, while String.valueOf turns null slots into "null".
        TDDeviceAPIStatus tdDeviceAPIStatus = new TDDeviceAPIStatus((Integer) args[6], String.valueOf(args[7]));
        callback.onResult(String.valueOf(args[1]), String.valueOf(args[2]), String.valueOf(args[3]), (Integer) args[4], tdDeviceAPIStatus, String.valueOf(args[5]));

        return null;
    }

    /** 十六进制解码后做链式异或还原字符串 */
    private static String decodeExpectedKey() {
        try {
            char[] hexChars = "3c211c1736263938".toCharArray();
            byte[] decoded = new byte[8];
            for (int i = 0; i < 8; i++) decoded[i] = (byte) (("0123456789abcdef".indexOf(hexChars[i << 1]) << 4) | "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]));
            byte keyByte = (byte) 32, previousByte = (byte) (decoded[0] ^ 0x53);
            decoded[0] = previousByte;
            for (int i = 1; i < 8; i++) {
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
