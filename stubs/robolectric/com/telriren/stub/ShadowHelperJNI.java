// Stands in for the risk SDK's native engine (HelperJNI.n0) under Robolectric, which also makes
// System.loadLibrary a no-op for the classes robolectric.properties instruments. Each opcode does
// the plainest work its call site expects, computed from what it is handed.
package com.telriren.stub;

import android.os.Process;
import android.util.Base64;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

@Implements(HelperJNI.class)
public class ShadowHelperJNI {
    /** The collected values, by field id, that op 36 hands over and op 12 serialises. */
    static final Map<Integer, Object> fields = new TreeMap<>();
    /** Settings that op 48 keeps and op 49 answers. */
    static final Map<String, String> settings = new ConcurrentHashMap<>();
    static final AtomicLong uses = new AtomicLong();

    @Resetter
    public static void reset() {
        synchronized (fields) {
            fields.clear();
        }
        settings.clear();
    }

    @Implementation
    protected static Object n0(int op, Object arg) throws Exception {
        Object[] a = arg instanceof Object[] ? (Object[]) arg : new Object[0];
        switch (op) {
            case 8: // debug flags: 1 while a tracer is attached
                return status("TracerPid:").equals("0") ? "0" : "1";
            case 12: // the black box blob: the collected fields, with the time and ids when asked
                return blob((Boolean) a[0], (Boolean) a[1], (int[]) a[2]);
            case 34: // the process memory map
                return new String(Files.readAllBytes(Paths.get("/proc/self/maps")), StandardCharsets.UTF_8);
            case 35: // a new collection report starts
                synchronized (fields) {
                    fields.clear();
                }
                return null;
            case 36:
                synchronized (fields) {
                    fields.put((Integer) a[0], a[1]);
                }
                return null;
            case 43: // calls the provider's method by its name
                Method method = ((Class<?>) a[2]).getDeclaredMethod((String) a[3]);
                method.setAccessible(true);
                return method.invoke(a[1]);
            case 47: // a one-time box from a stored token: the token and a use count
                return a[0] + "." + uses.incrementAndGet();
            case 48:
                settings.put((String) a[0], (String) a[1]);
                return Boolean.TRUE;
            case 49:
                return settings.get((String) a[0]);
            case 52: // a system property
                return Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, a[0]);
            case 58: // settings check: any given value passes
                return a[0] instanceof String;
            case 66:
                return Process.myUid();
            case 73: // digest of the bytes, as hex
                return hex(MessageDigest.getInstance("SHA-256").digest((byte[]) a[0]));
            case 74:
                return new String((byte[]) a[0], StandardCharsets.UTF_8);
            case 75: // a server reply: Base64 JSON in the first value, its SHA-256 hex in the second
                String json = new String(Base64.decode((String) a[0], Base64.DEFAULT), StandardCharsets.UTF_8);
                return sign(json).equals(a[1]) ? json : null;
            case 87: // query value of a token: the token itself
                return a[0];
            default: // no result: 3, 7, 9, 25, 37, 44, 45, 50, 54, 63, 67, 70, 72, 80, 82, 83, 86
                return null;
        }
    }

    /** The signature op 75 checks; the server stand-in signs its replies with it. */
    public static String sign(String json) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] blob(boolean includeTime, boolean compress, int[] ids) throws Exception {
        JSONObject box = new JSONObject();
        synchronized (fields) {
            for (Map.Entry<Integer, Object> field : fields.entrySet()) {
                box.put(String.valueOf(field.getKey()), String.valueOf(field.getValue()));
            }
        }
        if (includeTime) {
            box.put("time", System.currentTimeMillis());
        }
        if (ids != null) {
            box.put("ids", java.util.Arrays.toString(ids));
        }
        byte[] bytes = box.toString().getBytes(StandardCharsets.UTF_8);
        if (!compress) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        }
        return out.toByteArray();
    }

    static String status(String key) throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
            if (line.startsWith(key)) {
                return line.substring(key.length()).trim();
            }
        }
        return "0";
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
