package com.telriren;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Registry of methods matched against stack-trace text by find(). Each entry holds a class name, a
 * method name and the exact parameter type list used to tell overloads apart.
 */
public final class ApiMethodRegistry {
    /**
     * Shared, mutable and filled once in the static block. The order of entries matters because
     * find() returns the first match.
     */
    public static final ArrayList<ApiMethodRegistry> list = new ArrayList<>();

    public int id;
    public String className;
    public String methodName;
    public Class[] parameterTypes;
    /**
     * Raw map that becomes the JSON object in toString(), so its contents at that moment are what
     * gets written out.
     */
    public final HashMap parameters = new HashMap<>();



    static {
        // Entries are added in order, not by id. Entries 39, 2 and 63 are only added below API 28
        // and come after 38, so ids must be looked up with find() and never used as list
        // positions.
        list.add(new ApiMethodRegistry(0, Settings.System.class.getName(), decode("651d0e383819041816", 121), new Class[]{android.content.ContentResolver.class, String.class}));
        list.add(new ApiMethodRegistry(1, android.content.SharedPreferences.Editor.class.getName(), decode("7254507676574a5658", 55), new Class[]{String.class, String.class}));
        // An empty parameter array means find() matches on class and method text alone, because
        // contains("") is always true.
        list.add(new ApiMethodRegistry(3, TelephonyManager.class.getName(), decode("657c6f5958696f6e6f657579694553", 24), new Class[0]));
        list.add(new ApiMethodRegistry(4, TelephonyManager.class.getName(), decode("6565765f42606c33185c7f686070", 1), new Class[0]));
        list.add(new ApiMethodRegistry(5, TelephonyManager.class.getName(), decode("6562715041737f6a664c4d", 6), new Class[0]));
        list.add(new ApiMethodRegistry(6, TelephonyManager.class.getName(), decode("65786b58437c707c5256727f584162757d6d", 28), new Class[0]));
        list.add(new ApiMethodRegistry(7, TelephonyManager.class.getName(), decode("651d0e38251b2129080417123d2407101808", 121), new Class[0]));
        list.add(new ApiMethodRegistry(8, TelephonyManager.class.getName(), decode("656e7d56477d6f74717544407677766a675c5670", 10), new Class[0]));
        list.add(new ApiMethodRegistry(9, TelephonyManager.class.getName(), decode("65697a51407a687376724f547e7c787e707657446763", 13), new Class[0]));
        list.add(new ApiMethodRegistry(10, TelephonyManager.class.getName(), decode("650013253806203d17151117191f3e2d0e0a", 100), new Class[0]));
        list.add(new ApiMethodRegistry(11, TelephonyManager.class.getName(), decode("656675405c63656f55496d71", 2), new Class[0]));
        list.add(new ApiMethodRegistry(12, TelephonyManager.class.getName(), decode("653d2e05142e3c2722260012362a", 89), new Class[0]));
        list.add(new ApiMethodRegistry(13, TelephonyManager.class.getName(), decode("655e4d6b7a555c7c7f505e49415a5d", 58), new Class[0]));
        list.add(new ApiMethodRegistry(14, TelephonyManager.class.getName(), decode("6533200110222e3b37070d382332272226020226302b3730", 87), new Class[0]));
        list.add(new ApiMethodRegistry(15, WifiInfo.class.getName(), decode("6546557d684666614452535244", 34), new Class[0]));
        list.add(new ApiMethodRegistry(16, WifiInfo.class.getName(), decode("657f6c40444c587d6b6a6b7d", 27), new Class[0]));
        list.add(new ApiMethodRegistry(17, WifiInfo.class.getName(), decode("6520330522382f", 68), new Class[0]));
        list.add(new ApiMethodRegistry(18, WifiInfo.class.getName(), decode("650013341302180f", 100), new Class[0]));
        list.add(new ApiMethodRegistry(19, android.net.wifi.WifiManager.class.getName(), decode("651605233815141f120309121533331c1d", 114), new Class[0]));
        list.add(new ApiMethodRegistry(20, android.net.wifi.WifiManager.class.getName(), decode("65687b5a466179534d6263", 12), new Class[0]));
        list.add(new ApiMethodRegistry(21, android.net.wifi.WifiManager.class.getName(), decode("651f0c3a2d1f12212a0b1b04051a", 123), new Class[0]));
        list.add(new ApiMethodRegistry(22, NetworkInterface.class.getName(), decode("656e7d56477d6f7471754e4b767d7b786b6e6a7a", 10), new Class[0]));
        list.add(new ApiMethodRegistry(23, Proxy.class.getName(), decode("65465578635843", 34), new Class[]{Context.class}));
        list.add(new ApiMethodRegistry(24, Proxy.class.getName(), decode("65647742597b60", 0), new Class[]{Context.class}));
        list.add(new ApiMethodRegistry(25, System.class.getName(), decode("65756653556a686260717a", 17), new Class[]{String.class}));
        list.add(new ApiMethodRegistry(26, PackageManager.class.getName(), decode("653d2e021822382a323f36281d0e3d3735393d14103337", 89), new Class[]{String.class}));
        list.add(new ApiMethodRegistry(27, PackageManager.class.getName(), decode("6567744154676d6f636749426d6c", 3), new Class[]{String.class, int.class}));
        list.add(new ApiMethodRegistry(28, PackageManager.class.getName(), decode("6541527e645e44564e434a427772414b49454155", 37), new Class[]{int.class}));
        list.add(new ApiMethodRegistry(29, File.class.getName(), decode("6553406472404d524850406460444d", 55), new Class[0]));
        list.add(new ApiMethodRegistry(30, android.app.ActivityManager.class.getName(), decode("65293a0d0c302b2c2c22181e393333", 77), new Class[]{int.class}));
        list.add(new ApiMethodRegistry(31, ComponentName.class.getName(), decode("65190a3f2a1913111d1930341713", 125), new Class[0]));
        list.add(new ApiMethodRegistry(32, Modifier.class.getName(), decode("6b1631231911131f", 106), new Class[]{int.class}));
        list.add(new ApiMethodRegistry(33, android.os.Debug.class.getName(), decode("6b230e183e2e2b393b2e08153839323f2e2838", 95), new Class[0]));
        list.add(new ApiMethodRegistry(34, android.os.Process.class.getName(), decode("6f4479695d", 54), new Class[0]));
        list.add(new ApiMethodRegistry(35, TimeZone.class.getName(), decode("6557447366436d7c55404344", 51), new Class[0]));
        list.add(new ApiMethodRegistry(36, TimeZone.class.getName(), decode("656d7e5f7868685d787068667b", 9), new Class[0]));
        list.add(new ApiMethodRegistry(37, Locale.class.getName(), decode("651c0f263311170c0a181c", 120), new Class[0]));
        list.add(new ApiMethodRegistry(38, android.content.Intent.class.getName(), decode("6545567a605d564c5d", 33), new Class[]{String.class}));

        // Checked at class-load time against the running device. On API 28 and above these three
        // ids never exist and find() can never return them.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            list.add(new ApiMethodRegistry(39, android.content.Intent.class.getName(), decode("656f7c5c50616b7e", 11), new Class[]{String.class}));
            // Unlike the others, the class name here is decoded rather than taken from a Class
            // literal, so a bad decode gives an empty name. contains("") would then match any
            // trace.
            list.add(new ApiMethodRegistry(2, decode("63585d414a515a1d164b0a2a7d5d50465f6a754a484240514a5b41", 49), decode("657063",20), new Class[]{String.class,String.class}));
            list.add(new ApiMethodRegistry(63, decode("630b0e121902094e451859792e0e03150c3926191b111302190812", 98), decode("651003", 116), new Class[]{String.class}));
        }

        list.add(new ApiMethodRegistry(40, Intent.class.getName(), decode("652f3c1b002d2e2429220610212b3e", 75), new Class[]{String.class, boolean.class}));
        list.add(new ApiMethodRegistry(41, Intent.class.getName(), decode("65302304093f23120f3e3421", 84), new Class[]{String.class, byte.class}));
        list.add(new ApiMethodRegistry(42, Intent.class.getName(), decode("65485b6d714d574c7b77464c59", 44), new Class[]{String.class, short.class}));
        list.add(new ApiMethodRegistry(43, Intent.class.getName(), decode("656b785e42607a5e54656f7a", 15), new Class[]{String.class, char.class}));
        list.add(new ApiMethodRegistry(44, Intent.class.getName(), decode("65766549536e4549787267", 18), new Class[]{String.class, int.class}));
        list.add(new ApiMethodRegistry(45, Intent.class.getName(), decode("6524371e05272f041b2a2035", 64), new Class[]{String.class, long.class}));
        list.add(new ApiMethodRegistry(46, Intent.class.getName(), decode("6530230018313c27030f3e3421", 84), new Class[]{String.class, float.class}));
        list.add(new ApiMethodRegistry(47, Intent.class.getName(), decode("656d7e5f44757861664f5263697c", 9), new Class[]{String.class, double.class}));
        list.add(new ApiMethodRegistry(48, Intent.class.getName(), decode("654a596f6f4e534f416a75444e5b", 46), new Class[]{String.class}));
        list.add(new ApiMethodRegistry(49, Display.class.getName(), decode("651c0f3d20130e02", 120), new Class[0]));
        list.add(new ApiMethodRegistry(50, Display.class.getName(), decode("6574674a5b7a78796a", 16), new Class[0]));
        list.add(new ApiMethodRegistry(51, BluetoothAdapter.class.getName(), decode("65203317072234353422", 68), new Class[0]));
        list.add(new ApiMethodRegistry(52, Settings.Secure.class.getName(), decode("652c3f090928352927", 72), new Class[]{android.content.ContentResolver.class, String.class}));
        list.add(new ApiMethodRegistry(53, android.app.ActivityManager.class.getName(), decode("6531220a1b3b312e3803143b3a", 85), new Class[]{android.app.ActivityManager.MemoryInfo.class}));
        list.add(new ApiMethodRegistry(54, StatFs.class.getName(), decode("655241667e535c58686a434f", 54), new Class[0]));
        list.add(new ApiMethodRegistry(55, StatFs.class.getName(), decode("655340677f525d59696b424e78725058", 55), new Class[0]));
        list.add(new ApiMethodRegistry(56, StatFs.class.getName(), decode("65485b7c644946426266505150", 44), new Class[0]));
        list.add(new ApiMethodRegistry(57, StatFs.class.getName(), decode("654152756d404f4b6b6f5958597b60424a", 37), new Class[0]));
        list.add(new ApiMethodRegistry(58, StatFs.class.getName(), decode("6561725654746b666e606d6a444d606f6b7b", 5), new Class[0]));
        list.add(new ApiMethodRegistry(59, StatFs.class.getName(), decode("6535260200203f323a34393e1019343b3f2f0814363e", 81), new Class[0]));
        list.add(new ApiMethodRegistry(60, Location.class.getName(), decode("6515062f3a020a0a160616", 113), new Class[0]));
        list.add(new ApiMethodRegistry(61, Location.class.getName(), decode("6576654c57757d7a69756575", 18), new Class[0]));
        list.add(new ApiMethodRegistry(62, java.net.InetAddress.class.getName(), decode("6b1d382407181504050f2d220711101107", 97), new Class[0]));
        list.add(new ApiMethodRegistry(64, LocationManager.class.getName(), decode("6567745d4877625a40647d7c4746696770786364", 3), new Class[]{String.class}));
        list.add(new ApiMethodRegistry(65, Camera.class.getName(), decode("71797e4b4d787c70637d4c5e72636e6878", 9), new Class[]{SurfaceTexture.class}));
        list.add(new ApiMethodRegistry(66, Camera.class.getName(), decode("710b0c393f0a0e02110f293f101d131e1f1521230001372a0e1d1e0a", 123), new Class[]{Camera.PreviewCallback.class}));
        list.add(new ApiMethodRegistry(67, Camera.class.getName(), decode("63373215103f323c31303a1b0521323125", 84), new Class[]{byte[].class}));
        list.add(new ApiMethodRegistry(68, Camera.class.getName(), decode("71101722241115190a1432240b060805040e", 96), new Class[]{Camera.PreviewCallback.class}));
        list.add(new ApiMethodRegistry(69, Camera.class.getName(), decode("714d4a607a506d605c407f794c484457496f79565b55585953", 61), new Class[]{Camera.PreviewCallback.class}));
        list.add(new ApiMethodRegistry(70, Camera.class.getName(), decode("76342b2f14182b36202636", 71), new Class[]{Camera.ShutterCallback.class}));
        list.add(new ApiMethodRegistry(71, Camera.class.getName(), decode("717a686e7b595f6a6e62716f", 27), new Class[0]));
        list.add(new ApiMethodRegistry(72, Camera.class.getName(), decode("71616653556064687b65445a6d746b7a6f", 17), new Class[]{SurfaceHolder.class}));
        list.add(new ApiMethodRegistry(73, android.hardware.camera2.CameraManager.class.getName(), decode("6d010b15333c1216090d", 120), new Class[]{String.class, android.hardware.camera2.CameraDevice.StateCallback.class, Handler.class}));
        list.add(new ApiMethodRegistry(74, android.hardware.camera2.CameraManager.class.getName(), decode("6d7e746a4c436d697672", 7), new Class[]{String.class, Executor.class, android.hardware.camera2.CameraDevice.StateCallback.class}));
        list.add(new ApiMethodRegistry(75, android.hardware.camera2.CaptureRequest.Builder.class.getName(), decode("635a5f6f6a4c4a5d4e", 57), new Class[]{Surface.class}));
        list.add(new ApiMethodRegistry(76, android.hardware.camera2.CaptureRequest.Builder.class.getName(), decode("604f445d50", 62), new Class[0]));

    }

    /**
     * Keeps the caller's array reference as-is. find() relies on className, methodName and
     * parameterTypes all being non-null, because contains(null) and iterating a null array both
     * throw.
     */
    public ApiMethodRegistry(int id, String className, String methodName, Class[] parameterTypes) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    public static String decode(String s, int key) {
        try {
            // Two hex digits per byte. An odd trailing character is ignored.
            int length = s.length() / 2;
            char[] charArray = s.toCharArray();
            String hexDigits = "0123456789abcdef";
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                // Only lowercase hex is recognised. Any other character makes indexOf return -1,
                // which sets all bits of that byte. For example, "65" parses to 0x65.
                bytes[index] = (byte) (hexDigits.indexOf(charArray[offset + 1]) | (hexDigits.indexOf(charArray[offset]) << 4));
            }
            // Only the low 8 bits of key matter. Key 121 gives 121 ^ 102 = 31 (0x1F), the same
            // mask as key 377.
            byte mask = (byte) (key ^ 102);
            // The first byte is only XORed with 2. The mask is applied from the second byte
            // onward.
            bytes[0] = (byte) (bytes[0] ^ 2);
            for (int index = 1; index < length; index++) {
                // bytes[index - 1] has already been decoded at this point, so each output byte
                // depends on the previous output byte. Decoding must therefore run front to back,
                // and one wrong byte corrupts everything after it.
                bytes[index] = (byte) ((bytes[index - 1] ^ bytes[index]) ^ mask);
            }
            // The result is read as UTF-8. Invalid sequences are replaced, not thrown.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // An empty input leaves a zero-length array, so bytes[0] throws and the method returns
            // "". Callers get "" rather than an exception on any failure, including a null s.
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String toString() {
        // The JSON is built from the parameters map as it is at this call.
        JSONObject json = new JSONObject(parameters);
        decode("6a0c0b0f2d231a170c001c581616", 109);
        json.toString();
        return json.toString();
    }

    // Returns the id of the first entry whose class, method and parameter type list all occur in the text, or -1.
    public static int find(String stacktrace) {
        // Walks list in insertion order and stops at the first entry whose three checks all pass.
        // Reordering entries can change the returned id.
        for (ApiMethodRegistry registry : list) {
            // The class and method names are checked independently. They only have to appear
            // somewhere in the text, not next to each other.
            if (stacktrace.contains(registry.className) && stacktrace.contains(registry.methodName)) {
                Class[] classes = registry.parameterTypes;
                // Rebuilds the parameter signature the same way each time. For example, two types
                // give "A" + separator + "B", and zero types give "", which always matches.
                StringBuilder sb = new StringBuilder();
                for (Class cls : classes) {
                    if (sb.length() > 0) {
                        // The separator is decoded on every iteration, and only between names,
                        // never before the first one.
                        sb.append(decode("2e", 87));
                    }
                    // getName() gives binary names such as "[B" for byte[] and "int" for
                    // primitives. The text must contain those exact forms for parameter-bearing
                    // entries to match.
                    sb.append(cls.getName());
                }
                // The whole joined list must appear as one substring, so the parameter order has
                // to match the trace.
                if (stacktrace.contains(sb.toString())) {
                    return registry.id;
                }
            }
        }
        // -1 means no entry matched, including when list is empty.
        return -1;
    }

    /**
     * Leaves every field null except parameters. An instance built this way must not be added to
     * list, or find() will throw on it.
     */
    public ApiMethodRegistry() {}

}
