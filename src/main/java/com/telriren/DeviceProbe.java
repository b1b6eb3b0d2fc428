package com.telriren;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each probe returns null when it finds nothing, so buildReport can tell "no signal" apart from an
 * empty result.
 */
public abstract class DeviceProbe {
    // Decodes a hex string with a rolling XOR key.
    public static String decode(String encoded, int i) {
        try {
            byte[] bytes = new byte[(encoded.length() / 2)];
            char[] charArray = encoded.toCharArray();
            for (int i2 = 0; i2 < bytes.length; i2++) {
                int i3 = i2 * 2;
                bytes[i2] = (byte) ((((byte) "0123456789abcdef".indexOf(charArray[i3])) << 4) | ((byte) "0123456789abcdef".indexOf(charArray[i3 + 1])));
            }
            // Only the low 8 bits of the key matter, because it is XORed into bytes. The first
            // byte is unmasked with a fixed constant and has no predecessor.
            int key = (byte) (i ^ 82);
            byte previous = (byte) (114 ^ bytes[0]);
            bytes[0] = previous;
            for (int i5 = 1; i5 < bytes.length; i5++) {
                // Each byte depends on the already decoded byte before it, so one wrong hex pair
                // also corrupts every later byte.
                previous = (byte) (((byte) (bytes[i5] ^ previous)) ^ key);
                bytes[i5] = previous;
            }
            // Any failure, such as a character outside lowercase hex or a null input, makes this
            // return "" instead of throwing.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * This returns an object only when at least two matching files exist. Zero or one match gives
     * null, as does any missing step.
     */
    public static JSONObject probeSdFiles() {
        JSONObject result = new JSONObject();
        String sourcePath = decode("5d6c312e3f7f6f253a397a7f37262e2936", 97);
        CopyOnWriteArrayList trackedFiles = FileUtils.lines;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = null;
        try {
            // A read failure part way through keeps the bytes collected so far, so the parsing
            // below may work on a truncated file.
            fileInputStream = new FileInputStream(sourcePath);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // whatever was read so far is still used
        } finally {
            IoUtils.closeQuietly(fileInputStream);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }
        String content = new String(byteArrayOutputStream.toByteArray());
        String matchValue = null;
        if (!TextUtils.isEmpty(content)) {
            int sectionStart = content.lastIndexOf(decode("071302", 93));
            int sectionEnd = content.lastIndexOf(decode("5d044256", 9));
            if (sectionStart >= 0) {
                // A second marker at index 0 counts as absent, so the section then runs to the end
                // of the content.
                int end = sectionEnd <= 0 ? content.length() : sectionEnd;
                // The section starts 4 characters after the first marker, which assumes that
                // marker is 4 characters long; an end before that start gives an empty section.
                String section = content.substring(Math.min(sectionStart + 4, end), end);
                try {
                    String digits = section.replaceAll(decode("78", 14), "");
                    if (!TextUtils.isEmpty(digits)) {
                        // This check runs before parseInt, but a digit run too long for an int
                        // still throws, and the catch below leaves matchValue null.
                        boolean allDigits = true;
                        for (int i = 0; i < digits.length(); i++) {
                            if (!Character.isDigit(digits.charAt(i))) {
                                allDigits = false;
                                break;
                            }
                        }
                        if (allDigits) {
                            int parsed = Integer.parseInt(digits);
                            // The parsed number is shifted down by 10000 before formatting. For
                            // example, 10123 gives 123.
                            matchValue = String.format(Locale.US, decode("07381243393c", 47), new Object[]{Integer.valueOf(parsed - 10000)});
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if (TextUtils.isEmpty(matchValue)) {
            return null;
        }
        // Native call 34 supplies the lines to search. A null or empty reply ends the probe.
        String lines = (String) HelperJNI.invokeNative(34, new Object[]{Integer.valueOf(0)});
        if (TextUtils.isEmpty(lines)) {
            return null;
        }
        String[] mapLines = lines.split(decode("78", 95));
        if (mapLines.length == 0) {
            return null;
        }
        int found = 0;
        for (int i = 0; i < mapLines.length; i++) {
            if (mapLines[i].contains(matchValue)) {
                int nameStart = mapLines[i].lastIndexOf(decode("52", 52));
                String name;
                // When the separator is missing or sits at index 0, the whole line is used as the
                // name.
                if (nameStart > 0) {
                    name = mapLines[i].substring(nameStart + 1);
                } else {
                    name = mapLines[i].substring(0);
                }
                String filePath = String.format(Locale.US, decode("5d1b5545451e1b5545451e5a06", 2), new Object[]{name});
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        result.put(decode("143339242d2b", 110), matchValue);
                        // Keys are suffixed with the line index i2, not the match count, so
                        // indices may skip numbers but never collide.
                        result.put(decode("11141219172123125b", 77) + i, file.getAbsolutePath());
                        result.put(decode("1127212a2412102168", 126) + i + decode("522960626e20", 55), mapLines[i]);
                    } catch (JSONException ignored) {
                    }
                    found++;
                }
            }
        }
        // A single match is treated as no signal.
        if (found <= 1) {
            return null;
        }
        return result;
    }

    /**
     * Each probe that produces something adds its own element to a JSON array. Null means every
     * probe came back empty or an exception occurred.
     */
    public static String buildReport(Context context) {
        try {
            JSONObject probeSdFiles = probeSdFiles();
            // The native result is wrapped in its own object only when it is non-empty. The
            // earlier all-null check does not cover the empty string, but the array-length check
            // below does.
            String nativeResult = (String) HelperJNI.invokeNative(25, new Object[]{Integer.valueOf(1)});
            JSONObject nativeObject = new JSONObject();
            JSONObject probeReflection = probeReflection();
            // probeSymlink relies on java.nio.file, which is only available from API 26, so it is
            // skipped on older releases.
            JSONObject probeSymlink = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? probeSymlink(context.getApplicationInfo().dataDir) : null;
            nativeObject.put(decode("1174727977504e655b557724", 45), nativeResult);
            if (probeSdFiles == null && nativeResult == null && probeReflection == null && probeSymlink == null) {
                return null;
            }
            JSONArray array = new JSONArray();
            if (!(probeSdFiles == null || probeSdFiles.length() == 0)) {
                array.put(probeSdFiles);
            }
            if (!TextUtils.isEmpty(nativeResult)) {
                array.put(nativeObject);
            }
            if (!(probeReflection == null || probeReflection.length() == 0)) {
                array.put(probeReflection);
            }
            if (!(probeSymlink == null || probeSymlink.length() == 0)) {
                array.put(probeSymlink);
            }
            if (array.length() == 0) {
                return null;
            }
            return array.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This reads a static holder through reflection, invokes a no-argument getter on it, then
     * reports any class names that differ from the expected ones, along with a proxy handler's
     * class.
     */
    public static JSONObject probeReflection() {
        Class handlerClass = null;
        Class targetClass = null;
        Method getter;
        try {
            targetClass = Class.forName(decode("131f1a060d161d5a4b110d15526d2a17191b19010b11", 66));
            getter = targetClass.getDeclaredMethod(decode("154d5e", 29), new Class[0]);
        } catch (Throwable e) {
            // This decoded string and the toString call are evaluated and then discarded.
            decode("1123252e200224365b5b122f212321393329664b07253a287b6d77", 122);
            e.toString();
            getter = null;
        }
        if (targetClass != null && getter != null) {
            Object holder;
            // The holder class and field names differ between releases before and from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Class cls = Class.forName(decode("1320253932292265603e2f71400d3832303032221b032020292d38", 125));
                    Field declaredField = cls.getDeclaredField(decode("3b2a00353f3d3d3f2f160e2d2d2420350318252b292b333923", 112));
                    declaredField.setAccessible(true);
                    // Passing a Class to Field.get works for a static field, because the receiver
                    // is ignored.
                    holder = declaredField.get(cls);
                } catch (Throwable e) {
                    holder = null;
                }
            } else {
                try {
                    Class cls = Class.forName(decode("1313160a011a1156530d1c42733e0b0103030111283013131a1e0b20330901030f", 78));
                    Field declaredField = cls.getDeclaredField(decode("15181a383c2f2223", 105));
                    declaredField.setAccessible(true);
                    holder = declaredField.get(cls);
                } catch (Exception e) {
                    holder = null;
                }
            }
            if (holder == null) {
                return null;
            }
            Object service = null;
            try {
                service = getter.invoke(holder, new Object[0]);
            } catch (Exception e) {
            }
            Class serviceClass;
            if (service != null) {
                serviceClass = service.getClass();
            } else {
                serviceClass = null;
            }
            Object inner;
            if (serviceClass != null) {
                try {
                    inner = serviceClass.getDeclaredMethod(decode("13280b113d303b2d", 104), new Class[0]).invoke(service, new Object[0]);
                } catch (Throwable e) {
                    inner = null;
                }
            } else {
                inner = null;
            }
            Class innerClass;
            if (inner != null) {
                innerClass = inner.getClass();
            } else {
                innerClass = null;
            }
            // A dynamic proxy in place of the service means an InvocationHandler sits in front of
            // it, and that handler's class is recorded.
            if (service instanceof Proxy) {
                try {
                    handlerClass = Proxy.getInvocationHandler(service).getClass();
                } catch (Throwable e) {
                }
            }
            JSONObject result = new JSONObject();
            try {
                // The class name is recorded only when it differs from the expected name, so an
                // untouched system yields an empty object. buildReport then drops that empty
                // object.
                if (!(serviceClass == null || decode("13686d717a616a2d28766739006f45707a78787a6a534b686861657031104066702113457a7066", 53).equals(serviceClass.getName()))) {
                    result.put(decode("0115080604061e140e", 93), serviceClass.getName());
                }
                if (!(innerClass == null || decode("135f5a464d565d1a114c0d3c7b575a514772724d4751", 2).equals(innerClass.getName()))) {
                    result.put(decode("101a161b1006", 67), innerClass.getName());
                }
                if (handlerClass != null) {
                    result.put(decode("1a373134363729", 108), handlerClass.getName());
                }
            } catch (Exception e) {
            }
            return result;
        }
        return null;
    }

    // Creates a file in the given directory and compares its path with the
    // target of the descriptor link that the system reports for it.
    public static JSONObject probeSymlink(String directory) {
        JSONObject result = new JSONObject();
        String filePath = "";
        FileOutputStream fileOutputStream = null;
        try {
            String fileName = decode("06321909333425", 112);
            String separator = File.separator;
            filePath = directory + separator + fileName;
            fileOutputStream = new FileOutputStream(filePath);
            FileDescriptor fd = fileOutputStream.getFD();
            // The raw descriptor number is read through reflection on the descriptor's private
            // field, which ties this step to the platform's FileDescriptor layout.
            Field descriptorField = fd.getClass().getDeclaredField(decode("160a1d1b1a10120f1016", 89));
            descriptorField.setAccessible(true);
            int fdNumber = ((Integer) descriptorField.get(fd)).intValue();
            String linkTarget = Files.readSymbolicLink(Paths.get(String.format(Locale.US, decode("5d035e415010004a555615155e17561d", 14), new Object[]{Integer.valueOf(fdNumber)}), new String[0])).toString();
            // Only the final path component of the link target is compared, starting at the last
            // separator. A different name there is reported together with both names.
            if (!linkTarget.substring(linkTarget.lastIndexOf(separator)).equals(separator + fileName)) {
                result.put(decode("1404", 84), decode("34393c5e4e2c45", 99) + separator + fileName + decode("5250225e36", 14) + linkTarget.substring(linkTarget.lastIndexOf(separator)));
                return result;
            }
            // Every occurrence of the file name in the target path is replaced, not only the last
            // one.
            String siblingPath = linkTarget.replace(fileName, decode("5c72", 32));
            if (new File(siblingPath).canRead()) {
                result.put(decode("1456", 6), decode("34474254", 23));
                return result;
            }
            return null;
        } catch (Exception e) {
            try {
                result.put(decode("14112829", 65), e.getMessage());
            } catch (JSONException e2) {
            }
            return result;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e3) {
            }
        }
    }
}
