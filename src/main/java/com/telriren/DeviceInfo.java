package com.telriren;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.telriren.android.shell.common.HelperJNI;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that gather device, display, network, storage and loader details, each as a
 * string or flag value; the class is never instantiated.
 */
public abstract class DeviceInfo {
    public static final String[] KEYWORDS;
    public static final String[] SECONDARY_NAMES;

    static {
        // These results are discarded, so the calls have no effect beyond running decrypt.
        decrypt("10474a", 63);
        decrypt("190b111d000315", 119);
        decrypt("056d775d5e607e74", 25);
        decrypt("101e1b070c171c5b56160b001a0b4b5e13060c1710517d12041100061a170d1a181e181310", 100);
        decrypt("164752517c6649", 37);
        decrypt("01636323", 22);
        decrypt("1026233f342f2463642528333822337377346a4e30182b21232f2b010526262f2b3e7f5e0e283e6f5d0b343e28", 92);
        decrypt("1007021e150e05424a0b040a1d150e09486f0d2b040a1d150e092b2407070e0a1f5e7f2f091f4e7c2a151f09", 125);
        decrypt("051903", 109);
        decrypt("013030705f023c2228", 69);
        decrypt("2f0d", 120);
        // The order matters: getLibraryPathInfo reports the index of each keyword found, so
        // reordering or inserting entries changes the reported values.
        KEYWORDS = new String[]{decrypt("127d73323d7f64263b7e6a6d7c64", 4), decrypt("12757b3a3b777e3227686a6a74797070", 12), decrypt("12505e1f1741475a555c595453515a17164d4851515451", 41), decrypt("187b3c256a3236607562616b7c", 8), decrypt("121b155455141c0a404f080c1116031a", 98), decrypt("122f21607c3b22242362602f252d29", 86), decrypt("180b4c5512160b0c1900001c0d", 120), decrypt("122826676e252f23387f673c3d3c39", 81), decrypt("093b2c2f2532", 70), decrypt("127977363a7a7f636873783f3d7077797d6266", 0)};
        SECONDARY_NAMES = new String[]{decrypt("5e4117171a0c155f5e1816505e18161c212f11101d1e1121261c1a0a0f2533091505464001", 104), decrypt("5e7f29297f7d372b3b090825302125", 86), decrypt("5e0553535e48511b14525e18074d514101045b44465a", 44), decrypt("5e642e3c7673332327213e74713b27373e", 90), decrypt("5e652f3d77703a2636040137373b", 91), decrypt("5e02485a1015554541475812014b425e54", 60), decrypt("5e571d0f4540001014120d47511f0e0a1b1f131627241e170b01", 105), decrypt("5e4a1c1c4a5d1705091c10004a4a1c1c11071e545a05134c5a051353095a051305020102484a06141b13111f2e2a00113b2f020102", 99), decrypt("5e623434392f367c7335397f703134282307255e633c2321", 75), decrypt("5e0452525f49501a15535f191a5c5249454147435e01055a4547", 45), decrypt("5e580e0e03150c4647010f4947010f02121902095448525918", 113), decrypt("5e1a4c4c41574e040b4d41071e58414c505b505a47", 51), decrypt("5e336565687e672d2264682e2d6b657e72767074697f", 26), decrypt("5e1a4c4c41574e040b4d4107074751131b445b59", 51), decrypt("5e5503030e18014b44020e4852092b1269540b1416", 124), decrypt("5e095f5f52445d17185e52141e434853580519000857484a", 32), decrypt("5e4f0111114a05480a1d14120311060c1c595a06191b", 113), decrypt("5e2f6171712a2767686669273f7d793b3f73282666696f616d6062666f7e", 17), decrypt("5e266c7e343479607a606b7b7a", 24), decrypt("5e7d37256f6f223b212924262031", 67), decrypt("5e7b2d2d20362f656a2c20666f252c303c2435312024282d", 82)};
    }

    // Decodes a hex string and undoes its chained XOR with the given key.
    public static String decrypt(String param, int length) {
        try {
            String source = "0123456789abcdef";
            int len = param.length() / 2;
            char[] paramArray = param.toCharArray();
            byte[] res = new byte[len];
            for (int i = 0; i < len; i++) {
                int index = i * 2;
                char head = paramArray[index];
                char last = paramArray[index + 1];

                // indexOf gives -1 for a character outside lowercase hex. That yields a wrong byte
                // rather than an exception, because -1 still parses.
                String subOne = String.valueOf(source.indexOf(head));
                String subTwo = String.valueOf(source.indexOf(last));

                int it = (Integer.parseInt(subOne) << 4) | Integer.parseInt(subTwo);
                res[i] = (byte) it;
            }
            int key = length;
            // The first byte is XORed only with 0x71. Each later byte is XORed with the previous
            // decoded byte and with (key ^ 0x75), so decoding must run strictly left to right.
            byte full = (byte) (key ^ 0x75);
            byte pre = (byte) (0x71 ^ res[0]);
            res[0] = pre;
            for (int i = 1; i < len; i++) {
                res[i] = (byte) (res[i] ^ pre ^ full);
                pre = res[i];
            }
            return new String(res, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns a JSON object with one key per detected condition, each set to 1. The result is "{}"
     * when nothing is detected.
     */
    public static String getHookFlags() {
        int flags = 1;
        JSONObject json = new JSONObject();
        // A failure in the native lookup is swallowed, so the monkey check below still runs.
        try {
            String libPath = (String) HelperJNI.invokeNative(34, new Object[]{Integer.valueOf(0)});
            if (libPath != null && libPath.contains(decrypt("124b450408484d515a414a0d0a4b45474b484d501a04454642495b", 50))) {
                json.put(decrypt("1c", 126), flags);
            }
        } catch (Throwable e) {
            decrypt("167063524364754046617e7a50506372636520372d", 7);
            String unused = e.toString();
        }
        if (ActivityManager.isUserAMonkey()) {
            try {
                json.put(decrypt("1c", 99), flags);
            } catch (JSONException unused2) {
            }
        }
        return json.toString();
    }

    /**
     * Scans the process memory-map lines. It builds the list of matching mapped paths and the
     * indices of KEYWORDS seen, then joins the two results.
     */
    public static String getLibraryPathInfo(Context context) {
        StringBuffer libraryInfo = new StringBuffer();
        StringBuffer item = new StringBuffer();
        ArrayList<String> listed = new ArrayList<>();
        try {
            int keywordLen = KEYWORDS.length;
            List lineList = FileUtils.loadProcLines();
            Iterator line = lineList.iterator();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String libraryDir = "";
            if (applicationInfo != null) {
                libraryDir = applicationInfo.nativeLibraryDir;
                decrypt("1c372a18077475342e262428121e302b2828300616206926263e6d", 78);
                // The leading character is dropped before storing. The startsWith and replaceAll
                // steps below therefore compare against the shortened directory.
                if (!TextUtils.isEmpty(libraryDir)) {
                    libraryDir = libraryDir.substring(1);
                    libraryInfo.append(libraryDir).append(decrypt("553a", 79));
                }
            }
            decrypt("5f0e4f", 38);
            decrypt("5e4e001010", 112);
            decrypt("5b", 27);
            decrypt("52", 41);
            decrypt("5104", 126);
            while (line.hasNext()) {
                String next = (String) line.next();
                if (TextUtils.isEmpty(next)) {
                    continue;
                }
                if (next.contains(decrypt("5f3879", 16)) && next.contains(decrypt("5e2b657575", 21))) {
                    String[] parts = next.split(decrypt("5171", 11));
                    // Skips a path already present anywhere in the accumulated text. listed then
                    // guards against exact duplicates of the formatted entry.
                    if (parts.length > 1 && !libraryInfo.toString().contains(parts[1])) {
                        if (!TextUtils.isEmpty(libraryDir) && parts[1].startsWith(libraryDir)) {
                            // libraryDir is used as a regular expression in replaceAll, so any
                            // regex metacharacters in the path change what is replaced.
                            String entry = parts[1].replaceAll(libraryDir, decrypt("5b", 68)) + decrypt("52", 21);
                            if (!listed.contains(entry)) {
                                libraryInfo.append(entry);
                                listed.add(entry);
                            }
                        } else {
                            String entry = parts[1] + decrypt("52", 26);
                            if (!listed.contains(entry)) {
                                libraryInfo.append(entry);
                                listed.add(entry);
                            }
                        }
                    }
                }
                for (int i = 0; i < keywordLen; i++) {
                    // This check uses substring matching on the digits. Once index 1 is recorded,
                    // index 10 or above would also count as present, though KEYWORDS has 10
                    // entries (0 to 9).
                    if (next.contains(KEYWORDS[i]) && !item.toString().contains(String.valueOf(i))) {
                        item.append(i).append(decrypt("52", 52));
                    }
                }
            }
        } catch (Exception unused) {
        }
        // If the buffer ends with only the marker appended after libraryDir, nothing else matched,
        // and the library part is cleared.
        if (libraryInfo.toString().endsWith(decrypt("556d", 24))) {
            libraryInfo.delete(0, libraryInfo.length());
        }
        return joinValues(item.toString(), libraryInfo.toString());
    }

    /**
     * Total and available bytes of the data partition. For example, 4096-byte blocks times
     * 1,000,000 blocks gives 4,096,000,000. The long multiplication avoids int overflow.
     */
    public static String getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        return joinValues(Long.valueOf(statFs.getBlockCountLong() * blockSize), Long.valueOf(availableBlocks * blockSize));
    }

    /**
     * Collects name, flags and a reflected density string for at most 10 non-null displays. It
     * also reports the full array length, which can exceed the number listed.
     */
    public static String getDisplayInfo(Context context) {
        try {
            Display[] displays = ((DisplayManager) context.getSystemService(decrypt("156a7d647b6a7f", 18))).getDisplays();
            if (displays != null) {
                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder flagsBuilder = new StringBuilder();
                StringBuilder densityBuilder = new StringBuilder();
                int count = 0;
                for (int i = 0; i < displays.length; i++) {
                    Display display = displays[i];
                    if (display != null) {
                        nameBuilder.append(display.getName());
                        nameBuilder.append(decrypt("52", 98));
                        flagsBuilder.append(display.getFlags());
                        flagsBuilder.append(decrypt("52", 124));
                        String densityText;
                        try {
                            // A missing method or a non-String result falls back to "" for this
                            // display only.
                            Object value = Display.class
                                    .getDeclaredMethod(decrypt("1612012b28091b07322112181a16123b3f1c18", 101), (Class[]) null)
                                    .invoke(display, (Object[]) null);
                            if (value != null) {
                                densityText = (String) value;
                            } else {
                                densityText = "";
                            }
                        } catch (Exception e) {
                            densityText = "";
                        }
                        densityBuilder.append(densityText);
                        densityBuilder.append(decrypt("52", 26));
                        count++;
                        if (count == 10) {
                            break;
                        }
                    }
                }
                // Each builder ends with one trailing separator, and these steps trim it. An empty
                // builder is left as is.
                if (nameBuilder.length() > 0) {
                    nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                }
                if (flagsBuilder.length() > 0) {
                    flagsBuilder.deleteCharAt(flagsBuilder.length() - 1);
                }
                if (densityBuilder.length() > 0) {
                    densityBuilder.deleteCharAt(densityBuilder.length() - 1);
                }
                return String.format(Locale.US, decrypt("544f16404f16405801404f", 108), new Object[]{nameBuilder, flagsBuilder, Integer.valueOf(displays.length), densityBuilder});
            }
        } catch (Throwable th) {
        }
        // Returns null when the display list is unavailable or any step throws.
        return null;
    }

    /**
     * TrafficStats returns UNSUPPORTED (-1) for counters the device does not expose, and those
     * values are formatted as they are.
     */
    public static String getTrafficStats() {
        long mobileRxBytes = TrafficStats.getMobileRxBytes();
        long mobileTxBytes = TrafficStats.getMobileTxBytes();
        long totalTxBytes = TrafficStats.getTotalTxBytes();
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        Locale locale = Locale.US;
        String decrypt403 = decrypt("54224e0f224e0f224e0f22", 22);
        return String.format(locale, decrypt403, new Object[]{Long.valueOf(mobileRxBytes), Long.valueOf(mobileTxBytes), Long.valueOf(totalTxBytes), Long.valueOf(totalRxBytes)});
    }

    public static String getMetaDataKeys(Context context) {
        try {
            // A null metaData throws, which the catch below turns into null.
            Set<String> metaKeySet = context.getApplicationInfo().metaData.keySet();
            if (metaKeySet != null) {
                return TextUtils.join(decrypt("52", 32), metaKeySet);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    // Collects the path lists of the loaded class loaders and counts identical entries.
    public static String getClassLoaderInfo(Context context) {
        String result;
        try {
            ArrayList classLoaders;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    classLoaders = DeviceInfoUtils.collectMembers(ClassLoader.class);
                } catch (Throwable th) {
                    classLoaders = null;
                }
            } else {
                classLoaders = null;
            }
            if (classLoaders == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            HashMap<String, Integer> clMap = new HashMap<>();
            for (int i = 0; i < classLoaders.size(); i++) {
                try {
                    // Stops after 25 distinct entries. Duplicates only raise a count, so more
                    // loaders than 25 may be scanned.
                    if (clMap.size() >= 25) {
                        break;
                    }
                    ClassLoader tmpLoader = (ClassLoader) classLoaders.get(i);
                    String className = tmpLoader.getClass().getName();
                    if (!className.equals(decrypt("1b544848101d5250561633725f446870524d5f607c515a5e48", 42))) {
                        Field pathListField = Class.forName(decrypt("15151d0a0f12554d1a1a170118537c33020631310d2b3f1d02102f331e151107", 101), false, tmpLoader).getDeclaredField(decrypt("0106020b33320d10", 98));
                        pathListField.setAccessible(true);
                        Object pathListObj = pathListField.get(tmpLoader);
                        Class clazz = pathListObj.getClass();
                        Field dexElementsField = clazz.getDeclaredField(decrypt("156975554161606063726f", 29));
                        dexElementsField.setAccessible(true);
                        Object[] dexElements = (Object[]) dexElementsField.get(pathListObj);
                        Field nativeLibraryPathElementsField = clazz.getDeclaredField(decrypt("1f5a40484a467c705e4546465e68784e4253424e484e5943", 32));
                        nativeLibraryPathElementsField.setAccessible(true);
                        List nativeLibraryPathElements = (List) nativeLibraryPathElementsField.get(pathListObj);
                        Field systemNativeLibraryPathElementsField = clazz.getDeclaredField(decrypt("02787875637a515d676f6d615b5779626161794f5f69657465696f697e64", 7));
                        systemNativeLibraryPathElementsField.setAccessible(true);
                        List systemNativeLibraryPathElements = (List) systemNativeLibraryPathElementsField.get(pathListObj);
                        // Loaders whose three lists are all empty are skipped.
                        if (dexElements.length != 0 || nativeLibraryPathElements.size() != 0 || systemNativeLibraryPathElements.size() != 0) {
                            String arrayToString = Arrays.toString(dexElements);
                            String arrayToString2 = Arrays.toString(nativeLibraryPathElements.toArray());
                            String arrayToString3 = Arrays.toString(systemNativeLibraryPathElements.toArray());
                            String pkgName = context.getPackageName();
                            // The loader is kept only if its native paths do not mention the
                            // package, unless its class name matches the first name. One specific
                            // class name is also dropped when its dex list mentions the package or
                            // matches any of the listed patterns.
                            if ((!arrayToString2.contains(pkgName) || className.contains(decrypt("1e525a060d504c5053594e050d504c5b", 58)))
                                    && (!decrypt("15555d4a4f52150d5a5a574158132e61454c7b7f5d42506f735e555147", 37).equals(className)
                                    || (!arrayToString.contains(pkgName)
                                    && !arrayToString.equals(decrypt("2a497b6d6170616d6b7d2f747a7a09", 3))
                                    && !arrayToString.contains(decrypt("024545485e470d065b5c43475d5752560b", 58))
                                    && !arrayToString.contains(decrypt("5e237575786e773d316e7f20", 10))
                                    && !arrayToString.contains(decrypt("5e055847514b4c4d01144b5a05", 47))
                                    && !arrayToString2.contains(decrypt("5e3066666b7d642e336e71677d7a7b37", 25))
                                    && !arrayToString2.contains(decrypt("5e297f7f72647d474f68792e", 0))))) {
                                String tmpInfo = className + decrypt("4b0b554b57776343424241504d04", 63) + arrayToString + decrypt("5d0f425850525e6468465d5e5e467060565a4b5a565056415b03", 56) + arrayToString2 + decrypt("5d194c4c41574e6569535b59556f634d5655554d7b6b5d5140515d5b5d4a5008", 51) + arrayToString3 + decrypt("0c", 49);
                                // For that one class with no native path entries, a fixed text
                                // replaces the built entry, so such loaders collapse into one
                                // counted key.
                                if (decrypt("15676f787d60273f686865736a210545414a6a607f695f437f594d6f70625d416c676375", 23).equals(className) && nativeLibraryPathElements.size() == 0) {
                                    tmpInfo = className + decrypt("4b227c627e5e4a6a6b6b6879642d056512216c767e7c704a4668737070685e4e78746574787e786f752d0565123c696964726b404c767e7c704a4668737070685e4e78746574787e786f752d056543", 22);
                                }
                                if (clMap.containsKey(tmpInfo)) {
                                    clMap.put(tmpInfo, Integer.valueOf(clMap.get(tmpInfo).intValue() + 1));
                                } else {
                                    clMap.put(tmpInfo, 1);
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                }
            }
            if (clMap.size() <= 0) {
                return null;
            }
            // HashMap order is unspecified, so entry order in the result can differ between runs.
            for (Map.Entry<String, Integer> next : clMap.entrySet()) {
                builder.append(next.getKey());
                builder.append(decrypt("4c", 87) + next.getValue());
                builder.append(decrypt("52", 35));
            }
            result = builder.toString();
        } catch (Throwable th4) {
            return null;
        }
        try {
            // Removes the single trailing separator left by the loop above.
            if (result.endsWith(decrypt("52", 40))) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } catch (Throwable th3) {
            return result;
        }
    }

    /**
     * Reports the GL renderer, vendor and version as JSON. The constants 7937, 7936 and 7938 are
     * GL_RENDERER, GL_VENDOR and GL_VERSION.
     */
    public static String getGlInfo() {
        String gl = "";
        EglContextHolder glContext = null;
        try {
            glContext = new EglContextHolder();
            EGLSurface eGLSurface = EGL14.EGL_NO_SURFACE;
            // glGetString needs a current context; without one it returns null.
            if (!EGL14.eglMakeCurrent(glContext.eglDisplay, eGLSurface, eGLSurface, glContext.eglContext)) {
                throw new RuntimeException(EglContextHolder.decode("5d08012b2600042c3c0d0a1d01105e4c0d020f030b", 116));
            }
            String glRenderer = GLES20.glGetString(7937);
            String glVendor = GLES20.glGetString(7936);
            String GLVERSION = GLES20.glGetString(7938);
            gl = new JSONObject().put(decrypt("032834353e282828", 74), glRenderer).put(decrypt("077c64656472", 26), glVendor).put(decrypt("071b1f", 125), GLVERSION).toString();
            glContext.release();
            return gl;
        } catch (Throwable th) {
            if (glContext != null) {
                glContext.release();
            }
            return gl;
        }
    }

    /**
     * A null context gives "" rather than an exception.
     */
    public static String getSourceDir(Context context) {
        if (context != null) {
            return context.getApplicationInfo().sourceDir;
        }
        return "";
    }

    public static String getBuildInfo() {
        int version = Build.VERSION.SDK_INT;
        String model = Build.MODEL;
        String verName = Build.VERSION.RELEASE;
        String product = Build.PRODUCT;
        String brand = Build.BRAND;
        String display = Build.DISPLAY;
        String host = Build.HOST;
        String device = Build.DEVICE;
        String hardwareName = Build.HARDWARE;
        String tags = Build.TAGS;
        String fp = Build.FINGERPRINT;
        // Model, brand and hardware names are capped at 30 characters; the other fields are passed
        // unchanged.
        if (model != null && model.length() > 30) {
            model = model.substring(0, 30);
        }
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }
        if (hardwareName != null && hardwareName.length() > 30) {
            hardwareName = hardwareName.substring(0, 30);
        }
        return joinValues(version, verName, model, product, brand, display, host, device, hardwareName, tags, fp);
    }

    /**
     * Returns first-install and last-update times in epoch milliseconds, or "" when the package
     * info is unavailable.
     */
    public static String getInstallTimes(Context context) {
        try {
            String[] names = NameTables.NAMES_E;
            PackageInfo packageInfo = (PackageInfo) NameTables.invokeMatching(names, names[0], new PackageInfoLoader(context));
            if (packageInfo != null) {
                return packageInfo.firstInstallTime + decrypt("52", 103) + packageInfo.lastUpdateTime;
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }

    // Bit 0: a location provider is enabled; bit 1: a location permission is granted
    // (always set below API 23); bit 2: the extra permission is granted above API 28.
    public static int getLocationFlags(Context context) {
        String fineLocationPermission = decrypt("102d28343f242f687c37353d263822382423624d20222434222e3e2e2c3123343831212e20373f2423", 87);
        String coarseLocationPermission = decrypt("101d18040f141f584c07050d160812081413527d10121404121e0b1d15190801111e10070f1413", 103);
        String[] arrayList = {fineLocationPermission, coarseLocationPermission};
        int gpsLocation = 0;
        int fineAndCoarseLocation;
        int i = 0;
        while (true) {
            if (i >= 2) {
                fineAndCoarseLocation = 0;
                break;
            }
            // Either of the two permissions is enough.
            if (context.checkPermission(arrayList[i], android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                fineAndCoarseLocation = 1;
                break;
            }
            i++;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(decrypt("1d1b141a0d051e19", 109));
        if (locationManager == null) {
            // Without a LocationManager the result is 0, even if a permission is granted.
            return 0;
        }
        boolean isGpsEnabled = locationManager.isProviderEnabled(decrypt("163e2a", 92));
        boolean isNetworkEnabled = locationManager.isProviderEnabled(decrypt("1f2933213a3f3b", 87));
        if (isGpsEnabled || isNetworkEnabled) {
            gpsLocation = 1;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        int location;
        if (sdkInt < Build.VERSION_CODES.M) {
            location = gpsLocation | 2;
        } else {
            if (fineAndCoarseLocation != 0) {
                gpsLocation |= 2;
            }
            // The extra permission is only checked above API 28; on 23 to 28 bit 2 stays clear.
            location = sdkInt > Build.VERSION_CODES.P && PermissionUtils.hasPermission(context,
                    decrypt("1007021e150e0542561d1f170c1208120e0948670a080e1e0804150b0a00041d15121302131b0b040a1d150e09", 125))
                    ? gpsLocation | 4 : gpsLocation;
        }
        decrypt("16322605013b38322e6d6d2c370610323a213f253f2324713f20737a297527383c3a2824326d3f2073", 80);
        return location;
    }

    /**
     * On mobile networks (TYPE_MOBILE) it maps the radio subtype to a generation label and looks up the
     * carrier. Other types use the type name. Without an active network both values are "".
     */
    public static String getNetworkType(Context context, ConnectivityManager connectivityManager) {
        String carrier = "";
        String netType = "";
        String[] names = NameTables.NAMES_D;
        NetworkInfo network = (NetworkInfo) NameTables.invokeMatching(names, names[0], new ActiveNetworkProvider(connectivityManager));
        if (network != null) {
            if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                HashMap<String, String> propertyMap = DeviceInfoUtils.collectNetworkInterfaces(context, decrypt("161005062b311e", 114));
                if (propertyMap != null && propertyMap.size() > 0) {
                    carrier = propertyMap.get(decrypt("1632272409133c", 80));
                }
                // Subtypes are TelephonyManager NETWORK_TYPE_* constants. Unlisted
                // values, such as 19, fall to the default label.
                switch (network.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = decrypt("4322", 34);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = decrypt("4227", 38);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = decrypt("4502", 4);
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        netType = decrypt("383b3e282a", 80);
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netType = decrypt("4423", 36);
                        break;
                    default:
                        netType = decrypt("244d5353574e4f", 35);
                        break;
                }
            } else {
                netType = network.getTypeName();
            }
        }
        return joinValues(carrier, netType);
    }

    public static String getInputMethodInfo(Context context) {
        String methodId = NameTables.getSettingValue(context, decrypt("15171511020f0e3d20110813173d241e070a111d", 99), false);
        String services = "";
        // The current IME id is normalised to "", so equals below never fails on null.
        if (methodId == null) {
            methodId = "";
        }
        decrypt("1828312a2e7b62273e3328246b", 90);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(decrypt("1858415a5e746d574e435854", 42));
        if (imm != null) {
            ArrayList<String> servicesArr = new ArrayList<>();
            for (InputMethodInfo info : imm.getInputMethodList()) {
                StringBuilder nameBuilder = new StringBuilder();
                String packageName = info.getPackageName();
                // The package prefix inside the service name is shortened, so the id matches the
                // stored IME id format. The default IME is excluded from the list.
                nameBuilder.append(packageName).append(info.getServiceName().replace(packageName, decrypt("5e", 109)));
                if (!methodId.equals(nameBuilder.toString())) {
                    servicesArr.add(nameBuilder.toString());
                }
            }
            if (servicesArr.size() != 0) {
                decrypt("186d746f6b53427b766d61424f706d3e7777", 31);
                servicesArr.toString();
                services = TextUtils.join(decrypt("5d", 13), servicesArr);
            }
        }
        return joinValues(methodId, services);
    }

    public static String getAccessibilityServices(Context context) {
        List<AccessibilityServiceInfo> serviceInfos;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(decrypt("105e5c5a4a5c46575759594151", 41));
        PackageManager pm = context.getPackageManager();
        // The argument -1 requests every feedback type. A missing manager or an empty list yields
        // "".
        if (!(accessibilityManager == null || (serviceInfos = accessibilityManager.getEnabledAccessibilityServiceList(-1)) == null || serviceInfos.size() == 0)) {
            ArrayList<String> servicesArr = new ArrayList<>();
            HashSet<String> servicesSet = new HashSet<>();
            for (AccessibilityServiceInfo serviceInfo : serviceInfos) {
                ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
                if (!(resolveInfo == null || (resolveInfo.serviceInfo) == null)) {
                    ServiceInfo info = resolveInfo.serviceInfo;
                    String packageName = info.packageName;
                    String serviceName = info.name;
                    // Deduplicates by service class name only, so the same class from two packages
                    // is listed once.
                    if (!TextUtils.isEmpty(serviceName) && !servicesSet.contains(serviceName)) {
                        servicesSet.add(serviceName);
                        String loadLabel = pm != null ? resolveInfo.loadLabel(pm).toString() : "";
                        ArrayList<String> serviceArr = new ArrayList<>();
                        serviceArr.add(0, packageName);
                        serviceArr.add(1, serviceName);
                        serviceArr.add(2, loadLabel);
                        servicesArr.add(serviceArr.toString());
                    }
                }
            }
            servicesArr.toString();
            return servicesArr.toString();
        }
        return "";
    }

    public static String getBatteryInfo(Context context) {
        String status;
        String permission = decrypt("120907465b10121a011f051f0304454915180b00020717025f5f15", 112);
        String action = decrypt("1013160a011a11565b1b060d170646531e0b011a1d5c701f091c0d0b171a00171513151e1d", 105);
        String statusExtra = decrypt("022f3d3d292e", 93);
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(action), permission, null);
        // When no sticky broadcast is returned, three empty fields are given, while the normal
        // path gives four.
        if (batteryStatus == null) {
            return joinValues(null, null, null);
        }
        int statusCode = batteryStatus.getIntExtra(statusExtra, 0);
        String levelExtra = decrypt("1d69737369", 21);
        int level = batteryStatus.getIntExtra(levelExtra, 0);
        String plugExtra = decrypt("0550495c54565254404656", 52);
        int plug = batteryStatus.getIntExtra(plugExtra, 0);
        String healthExtra = decrypt("016c6962707271", 5);
        // Voltage stays -1 below API 34, because the extra is only read from 34 on.
        int voltage = -1;
        int health = batteryStatus.getIntExtra(healthExtra, -1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            voltage = batteryStatus.getIntExtra(decrypt("1033362a213a31767d20617721303a2f735126263335262030262726", 73), -1);
        }
        // The status codes follow BatteryManager BATTERY_STATUS_*: 1 unknown, 2 charging, 3
        // discharging, 4 not charging and 5 full. Other values map to the default label.
        if (statusCode == 1) {
            status = decrypt("044e5050544d4c", 32);
        } else if (statusCode == 2) {
            status = decrypt("1215170d0b101917", 107);
        } else if (statusCode == 3) {
            status = decrypt("15293e342f2d37312a232d", 81);
        } else if (statusCode != 4) {
            status = statusCode != 5 ? decrypt("044d5353574e4f", 35) : decrypt("17727861", 20);
        } else {
            status = decrypt("1f746e21367e7c66607b727c", 0);
        }
        HelperJNI.invokeNative(45, new Object[]{Integer.valueOf(statusCode), Integer.valueOf(health)});
        return joinValues(Integer.valueOf(level), status, Integer.valueOf(plug), Integer.valueOf(voltage));
    }

    /**
     * Reads a static name-to-binder map by reflection and returns the class loader of the first
     * binder loaded by a PathClassLoader. It returns null if there is none. Map order decides
     * which binder wins.
     */
    public static PathClassLoader findBinderClassLoader() throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        Field binderMapField = Class.forName(decrypt("10686d717a616a2d267b3a1a517063786d614f4b6868616570", 18))
                .getDeclaredField(decrypt("020715353c3a", 66));
        binderMapField.setAccessible(true);
        // get(null) works only because the field is static; an instance field would throw here.
        Map binderMap = (Map) binderMapField.get(null);
        for (String key : (Set<String>) binderMap.keySet()) {
            ClassLoader classLoader = ((IBinder) binderMap.get(key)).getClass().getClassLoader();
            if (classLoader instanceof PathClassLoader) {
                decrypt("4b20", 79);
                classLoader.toString();
                return (PathClassLoader) classLoader;
            }
        }
        return null;
    }

    public static String getScreenInfo(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(dm);
        String realSize = dm.widthPixels + decrypt("09", 18) + dm.heightPixels;
        String resolution = dm.xdpi + decrypt("09", 107) + dm.ydpi;
        HashMap cache = DeviceInfoUtils.cache;
        StringBuilder builder = new StringBuilder();
        File dir = new File(DeviceInfoUtils.decode("4d3660606d7b622823636b706d36", 105));
        String suffix = DeviceInfoUtils.decode("4c356f7d", 108);
        String[] fileNames = dir.list();
        String bootVideo;
        // When the directory is missing or unreadable, bootVideo stays "" and the native call is
        // skipped.
        if (fileNames == null) {
            bootVideo = builder.toString();
        } else {
            for (String fileName : fileNames) {
                if (fileName != null && fileName.endsWith(suffix)) {
                    if (builder.length() > 0) {
                        builder.append(DeviceInfoUtils.decode("4e", 5));
                    }
                    // Strips four characters, which is the length the suffix check assumes. A
                    // shorter suffix would cut into the name.
                    builder.append(fileName.substring(0, fileName.length() - 4));
                }
            }
            bootVideo = (String) HelperJNI.invokeNative(74, new Object[]{builder.toString().getBytes(), Boolean.TRUE});
        }
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        String maxRes = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode[] modeArr = display.getSupportedModes();
            if (modeArr != null) {
                // Starts from the current real size, so a mode is only reported when its area is
                // at least as large. maxRes stays null when every mode is smaller. The int product
                // is computed before widening, for example 1440*3200 = 4,608,000.
                float largestArea = widthPixels * heightPixels;
                for (Display.Mode mode : modeArr) {
                    if (mode != null) {
                        int w = mode.getPhysicalWidth();
                        int h = mode.getPhysicalHeight();
                        float area = w * h;
                        // With >=, a later mode of equal area replaces an earlier one.
                        if (area >= largestArea) {
                            maxRes = w + decrypt("09", 0) + h;
                            largestArea = area;
                        }
                    }
                }
            }
        }
        decrypt("02676660777c4b40613e6d7221287b24676660777c4b4061367f6d7221", 2);
        return joinValues(realSize, bootVideo, resolution, maxRes);
    }

    /**
     * Below API 16 the total memory is read from a key/value file in kB and multiplied by 1024. It
     * is -1 when the value is missing or empty, and stays 0 when the key is absent.
     */
    public static String getMemoryInfo(ActivityManager am) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long availableMemory = memoryInfo.availMem;
        long totalMemory = 0;
        if (PermissionUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            totalMemory = memoryInfo.totalMem;
        } else {
            ArrayList<String> keys = new ArrayList<>();
            keys.add(decrypt("3c44645557777961", 25));
            Map<String, String> totalMemMap = FileUtils.readMatchingEntries(decrypt("5e4f120d1c5c52181814171819", 101), keys, decrypt("4b", 13));
            if (totalMemMap.size() > 0) {
                String memStr = totalMemMap.get(decrypt("3c5e7e4f4d6d637b", 3));
                // parseLong throws on an unexpected format after the replacement. The exception
                // propagates out of this method.
                totalMemory = (memStr == null || "".equals(totalMemMap.get(decrypt("3c36162725050b13", 107)))) ? -1 : ((long) Long.parseLong(totalMemMap.get(decrypt("3c03231210303e26", 94)).replaceAll(decrypt("2d691e", 4), ""))) * 1024L;
            }
        }
        return joinValues(totalMemory, availableMemory);
    }

    // Joins the values with a fixed separator; null values become empty.
    public static String joinValues(Object... values) {
        // No values gives "". A single value gives it alone, with no separator.
        int length = values.length;
        if (length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            Object value = values[i];
            if (value == null) {
                value = "";
            }
            if (i == 0) {
                builder.append(value);
            } else {
                builder.append(decrypt("2f10", 101)).append(value);
            }
        }
        return builder.toString();
    }

    public static String getSimInfo(Context context, SdkConfig cfg) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(decrypt("013b242228", 86));
        String devIds;
        String simStatus;
        if (PermissionUtils.isApiLevelAtLeast(Build.VERSION_CODES.M)) {
            String[] names = NameTables.NAMES_B;
            // A null phone count is treated as zero SIMs, so no states are read.
            Integer simCount = (Integer) NameTables.invokeMatching(names, names[0], new TelephonyPhoneCountProvider(telephonyService));
            if (simCount == null) {
                simCount = 0;
            }
            String simId = decrypt("5c19", 115);
            if (cfg.collectSim && PermissionUtils.hasPermission(context, PermissionUtils.decode("1662677b706b602733787a7269776d776b6c2d117a69687662756a6c6677616a78787c", 84))) {
                ReflectiveInvoker provider = ProviderRegistry.get(decrypt("121816574e121312130415121e0e0e1215545b1b1e020912195e48031011000c13151f5f5d4a145c5c4a14025c145c02025c4a025c5c3a1916", 97));
                if (provider != null) {
                    simId = (String) provider.invokeByName(PluginService.decode("3b74", 121), context);
                }
            } else {
                simId = decrypt("5c77", 30);
            }
            devIds = simCount + decrypt("0d", 21) + simId;
            JSONArray array = new JSONArray();
            // A count above 2 is reduced by one before the slot states are read. For example, 3
            // slots report states for slots 0 and 1.
            if (simCount.intValue() > 2) {
                simCount = simCount.intValue() - 1;
            }
            for (int i = 0; i < simCount.intValue(); i++) {
                int state = -1;
                try {
                    // Each slot whose state read fails is recorded as -1, so the array length
                    // always equals the adjusted count.
                    state = telephonyService.getSimState(i);
                } catch (Throwable th) {
                }
                array.put(state);
            }
            simStatus = array.toString();
        } else {
            // Below API 23 a fixed id marker is used and the status is empty.
            devIds = decrypt("5c59", 48);
            simStatus = "";
        }
        decrypt("165c4f79645a60794b4b4f135f570d445a60615d4579794b4b4f06", 43);
        decrypt("51773e203a233131357c", 81);
        return joinValues(devIds, simStatus);
    }

    // Returns the bitmask of granted permissions and the radio state bits
    // (1: bluetooth on, 2: wifi on, 4: reported by the telephony checks).
    public static String getRadioStatus(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager phoneService) {
        String[] permissions = {decrypt("1004011d160d0641551e1c140f110b110d0a4b771c0f0e1004130c0a0011070c1e1e1a", 126),
                decrypt("1022273b302b206773383a3229372d372b2c6d513a2928363730213c3a3122203e212a36303e2b2f", 88),
                decrypt("101f1a060d161d5a4e05070f140a100a1611507f12101606101c091f171b0a03131c12050d1611", 101),
                decrypt("102c29353e252e697d36343c273923392522635a26383e3239393e2f32343f2c2e302f24383e302521", 86),
                decrypt("100c09151e050e495d16141c0719031905024364041912141f0812", 118),
                decrypt("1057524e455e5512064d4f475c4258425e5918375a585e4e5854504657574e545f4d4d49", 45),
                decrypt("10080d111a010a4d59121018031d071d01064760001a00120a07140816050f0d010511", 114),
                decrypt("1010150902191255410a08001b051f05191e5f7311060f0e041f0403", 106),
                decrypt("1066637f746f6423377c7e766d7369736f6829066b696f7f69657565677a687f737a6a656b7c746f68", 28),
                decrypt("102f2a363d262d6a7e35373f243a203a2621604c2e3930313b203b3c373c2c21202b2637", 85),
                decrypt("1055504c475c5710044f4d455e405a405c5b1a255e4a4d515c44575a49554b5852505c584c", 47),
                decrypt("12111f5e54151d151614565212170b001b10575417034043080a0219071d071b1c5d7218060b10", 104),
                decrypt("125a54151f5e565e5d5f1d19595c404b505b1c08544b4f495b5741570b1f42431e08434149524c564c5057162a4152534d4e42404152495c5040", 35)};
        int indicators = 0;
        int hasPer = 0;
        boolean osLevelPermission = false;
        // Bit n is set when permissions[n] is granted. For example, granting indices 0 and 5 gives
        // 1 + 32 = 33. The loop bound 13 must match the array length.
        for (int cnt = 0; cnt < 13; cnt++) {
            if (PermissionUtils.hasPermission(context, permissions[cnt])) {
                // Wi-Fi state is only reported when the permission at index 5 is granted.
                if (cnt == 5) {
                    osLevelPermission = true;
                }
                hasPer |= 1 << cnt;
            }
        }
        try {
            String[] names = NameTables.NAMES_A;
            BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) NameTables.invokeMatching(names, names[1], new BluetoothAdapterProvider());
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                indicators = 1;
            }
        } catch (Exception unused) {
        }
        if (wifiManager != null && osLevelPermission && wifiManager.isWifiEnabled()) {
            indicators |= 2;
        }
        // Both telephony checks set the same bit 4, so either one reporting true is enough.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(decrypt("01342b2d27", 89));
            try {
                if (((Boolean) mgr.getClass().getDeclaredMethod(decrypt("1631220316262617183c303d3a32", 70), (Class[]) null).invoke(mgr, new Object[0])).booleanValue()) {
                    indicators |= 4;
                }
            } catch (Throwable unused2) {
            }
        }
        String methodName = decrypt("164e5d7c6959596867434f42454d", 57);
        try {
            // A null phoneService throws NullPointerException here, which the catch below absorbs.
            if (((Boolean) phoneService.getClass().getMethod(methodName, (Class[]) null).invoke(phoneService, new Object[0])).booleanValue()) {
                indicators |= 4;
            }
        } catch (Exception unused3) {
        }
        return String.valueOf(hasPer) + decrypt("52", 125) + String.valueOf(indicators);
    }
}
