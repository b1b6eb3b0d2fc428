package com.telriren;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the decoded name tables. Every entry is produced by decode() once, during class
 * initialization.
 */
public abstract class NameTables {
    /**
     * This class writes these arrays only in the static block below.
     */
    public static final String[] NAMES_A;
    public static final String[] NAMES_B;
    public static final String[] NAMES_D;
    public static final String[] NAMES_E;
    public static final String[] NAMES_F;
    public static final String[] SETTINGS_NAMES;
    /**
     * False until the first getSettingValue scan, and false again after reset(). Both methods that
     * touch it are synchronized on the class, so it is read and written under one lock.
     */
    public static boolean initialized;

    static {
        // Gathers every table into one set. The set is local and never read after this block, so
        // only the decode calls have a lasting effect.
        AbstractCollection allNames = new HashSet();

        // Each hex string must stay paired with its own key. A wrong key gives different text, not
        // an error.
        NAMES_A = new String[]{NameTables.decode("6b1407213a17161d10010b101731311e1f", 36), NameTables.decode("6b2e3d0b2c3621", 30), NameTables.decode("6b04173017061c0b", 52)};
        NAMES_B = new String[]{NameTables.decode("6b4350657946404a676d5b5a5b", 115)};
        // This table is not kept in a field, so it reaches only the local set.
        String[] extraNames = new String[]{NameTables.decode("6b657641407c6760606e5452757f7f", 85)};
        NAMES_D = new String[]{NameTables.decode("6b02113522171d1f132b2b1103181d1922270809", 50)};
        NAMES_E = new String[]{NameTables.decode("6b293a0f1a2923212d29070c2322", 25), NameTables.decode("6b0a192c390a00020e0a242f000134320601071d090f1f1e", 58)};
        NAMES_F = new String[]{NameTables.decode("6f6f79607b7475", 78), NameTables.decode("4e5a6d64656f746f685d517165706563", 70)};
        // getSettingValue queries every name in this table against each settings table, in this
        // order.
        SETTINGS_NAMES = new String[]{NameTables.decode("612c22261a1d2d222c3b33282f", 28), NameTables.decode("6d787b404776727e73747c", 79), NameTables.decode("7f79787e69625854797267667573627f69", 91), NameTables.decode("6d5a5f434853586e6358", 103), NameTables.decode("682c2e2a393435061b2a33282c061f253c312a26", 31)};
        allNames.addAll(Arrays.asList(NameTables.NAMES_A));
        allNames.addAll(Arrays.asList(NameTables.NAMES_B));
        allNames.addAll(Arrays.asList(extraNames));
        allNames.addAll(Arrays.asList(NameTables.NAMES_D));
        allNames.addAll(Arrays.asList(NameTables.NAMES_E));
        allNames.addAll(Arrays.asList(NameTables.NAMES_F));
        allNames.addAll(Arrays.asList(NameTables.SETTINGS_NAMES));
    }

    /**
     * Turns a lowercase hex string into bytes. The first byte is XORed with 12, and each later
     * byte is XORed with (key ^ 50) and with the already-decoded byte before it. An odd trailing
     * hex digit is ignored. An empty input throws on bytes[0], is caught, and returns "".
     */
    public static String decode(String hex, int key) {
        try {
            // Two hex digits make one byte, so a 10-character input gives 5 bytes and a
            // 9-character one gives 4.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            int index;
            for(index = 0; index < length; ++index) {
                // An uppercase or non-hex digit gives indexOf -1, which sets all bits of the
                // shifted value and corrupts that byte without raising an error.
                bytes[index] = ((byte)("0123456789abcdef".indexOf(chars[index * 2]) << 4 | "0123456789abcdef".indexOf(chars[index * 2 + 1])));
            }

            // For key 36 the mask is 36 ^ 50 = 22.
            byte mask = ((byte)(key ^ 50));
            bytes[0] = ((byte)(bytes[0] ^ 12));
            for(index = 1; index < length; ++index) {
                // Each step reads bytes[index - 1] after it has been decoded, so the bytes must be
                // processed left to right.
                bytes[index] = ((byte)(bytes[index] ^ mask ^ bytes[index - 1]));
            }

            // UTF-8 is always available, and malformed byte sequences are replaced rather than
            // thrown, so a wrong key yields garbled text, not "".
            return new String(bytes, "UTF-8");
        }
        catch(Exception e) {
            // Any failure yields "", so callers cannot tell a failed decode from an empty result.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Synchronized so the settings scan and the initialized flag are updated by one thread at a
     * time. Once initialized, lookups go straight to native call 49. An empty name always yields
     * null.
     */
    public static synchronized String getSettingValue(Context context, String name, boolean includeAll) {
        Object value;
        // The native lookup ignores context and includeAll; both only matter for the scan below.
        if(NameTables.initialized) {
            value = TextUtils.isEmpty(name) ? null : HelperJNI.invokeNative(49, new Object[]{name});
            return ((String)value);
        }

        // A HashSet gives no fixed order over the three settings tables. Where a name has values
        // in several tables, the table visited first wins, because of the found check.
        HashSet uris = new HashSet();
        uris.add(Settings.Secure.CONTENT_URI);
        uris.add(Settings.System.CONTENT_URI);
        uris.add(Settings.Global.CONTENT_URI);
        Iterator uriIterator = uris.iterator();
        // Shared across all three tables, so a name stored from one table is not stored again from
        // a later one.
        HashSet found = new HashSet();
        while(uriIterator.hasNext()) {
            Object uri = uriIterator.next();
            // The resolver is fetched per table and not kept between calls.
            ContentResolver resolver = context.getContentResolver();
            String[] settingNames = NameTables.SETTINGS_NAMES;
            int count = settingNames.length;
            for(int i = 0; i < count; ++i) {
                String settingName = settingNames[i];
                // When includeAll is false, one particular setting name is skipped entirely. Names
                // already found in an earlier table are skipped as well.
                if(!includeAll && NameTables.decode("6d7b7e626972794f4279", 70).equals(settingName) || found.contains(settingName)) {
                    continue;
                }

                Cursor cursor = null;
                try {
                    // Queries a single name per call, passing it as a selection argument rather
                    // than building it into the selection text.
                    cursor = resolver.query(((Uri)uri), new String[]{NameTables.decode("626a696d", 87), NameTables.decode("7a756f7b72", 80)}, NameTables.decode("627073773a626260", 77), new String[]{settingName}, null);
                    if(cursor != null) {
                        while(cursor.moveToNext()) {
                            // Every row returned for the name is read, so several rows can each
                            // lead to a native call 48.
                            String settingValue = cursor.getString(cursor.getColumnIndex(NameTables.decode("7a4f554148", 106)));
                            // Empty values do not mark the name as found, so a later table can
                            // still supply it.
                            if(TextUtils.isEmpty(settingValue)) {
                                continue;
                            }

                            // The name is marked found before native call 48, so if that call
                            // throws, later tables still skip this name.
                            found.add(settingName);

                            if(!TextUtils.isEmpty(settingName) && settingValue != null) {
                                // Hands each name and value pair to native call 48. The Boolean
                                // result is cast but not otherwise used.
                                Object stored = HelperJNI.invokeNative(48, new Object[]{settingName, settingValue});
                                if(stored != null) {
                                    Boolean storedFlag = ((Boolean)stored);
                                }
                            }
                        }
                    }
                    // A null cursor means the query gave nothing back, so there is nothing to
                    // close.
                    if(cursor == null) {
                        continue;
                    }

                    try {
                        // A failing close is swallowed so the scan goes on with the remaining
                        // names.
                        cursor.close();
                    }
                    catch(Throwable ignored) {
                    }

                    // The cursor was closed on the normal path, so continue to avoid the second
                    // close below.
                    continue;
                }
                catch(Throwable ignored) {
                }

                // Reached only when the query or iteration threw. Closes the cursor if one was
                // opened.
                if(cursor == null) {
                    continue;
                }

                try {
                    cursor.close();
                }
                catch(Throwable ignored) {
                }
            }

            // Set inside the URI loop, after the first table is scanned. Later tables are still
            // scanned in this call, but any later call takes the native fast path.
            NameTables.initialized = true;
        }

        // Even right after a scan, the returned value comes from native call 49, not from the rows
        // read above.
        value = TextUtils.isEmpty(name) ? null : HelperJNI.invokeNative(49, new Object[]{name});
        return ((String)value);
    }

    /**
     * Returns null for an empty name or for a name not in names. Otherwise it passes the name, the
     * provider, its class and the name of the provider's ValueProvider method to native call
     * 43; a provider may declare other methods, such as its decoder.
     */
    public static Object invokeMatching(String[] names, String name, ValueProvider provider) {
        if(!TextUtils.isEmpty(name)) {
            int count = names.length;
            for(int i = 0; i < count; ++i) {
                // A null entry in names throws here, since equals is called on each entry until
                // one matches.
                if(names[i].equals(name)) {
                    Class providerClass = provider.getClass();
                    // getDeclaredMethods has no fixed order, so taking index 0 relies on
                    // ValueProvider declaring a single method.
                    Method[] declaredMethods = ValueProvider.class.getDeclaredMethods();
                    if(declaredMethods.length > 0) {
                        return HelperJNI.invokeNative(43, new Object[]{name, provider, providerClass, declaredMethods[0].getName()});
                    }

                    // A name that matches still gives null when ValueProvider declares no methods.
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Clears the cached proc lines, the device info cache and the native state (call 44), and
     * forces the next getSettingValue to rescan. It then gives every registered invoker a freshly
     * decoded token.
     */
    public static synchronized void reset() {
        // Both this method and getSettingValue hold the class lock, so a getSettingValue call
        // never sees the caches cleared while initialized is still true.
        FileUtils.lines.clear();
        DeviceInfoUtils.cache.clear();
        HelperJNI.invokeNative(44, null);
        NameTables.initialized = false;
        // ProviderRegistry.providers is a ConcurrentHashMap, so iterating does not throw if
        // another thread adds an entry; an entry added during the loop may or may not get the
        // token.
        Iterator entries = ProviderRegistry.providers.entrySet().iterator();
        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            ReflectiveInvoker invoker = (ReflectiveInvoker) entry.getValue();
            if(invoker != null) {
                String token;
                try {
                    // The token is decoded again for each invoker, so every invoker gets an equal
                    // string.
                    char[] chars = "2b471918".toCharArray();
                    byte[] bytes = new byte[4];
                    int index;
                    for(index = 0; index < 4; ++index) {
                        bytes[index] = ((byte)("0123456789abcdef".indexOf(chars[index * 2]) << 4 | "0123456789abcdef".indexOf(chars[index * 2 + 1])));
                    }

                    // 24 equals 42 ^ 50, decode()'s mask for key 42, but the first-byte XOR here
                    // is 69, not decode()'s 12.
                    byte mask = ((byte)24);
                    // Uses the same scheme as decode(), with the first-byte XOR and the mask
                    // inlined. This is a fixed 4-byte input.
                    bytes[0] = ((byte)(bytes[0] ^ 69));
                    for(index = 1; index < 4; ++index) {
                        bytes[index] = ((byte)(bytes[index] ^ mask ^ bytes[index - 1]));
                    }

                    token = new String(bytes, "UTF-8");
                }
                catch(Exception e) {
                    e.printStackTrace();
                    token = "";
                }

                // Set even when decoding failed and token is "".
                invoker.setToken(token);
            }
        }
    }
}
