package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class DeviceInfoUtils {
  /**
   * Shared, unsynchronized map that collectNetworkInterfaces fills and other providers read from.
   */
  public static final HashMap cache = new HashMap();

  // Decodes a hex string whose bytes are chained together with XOR under the given key.
  public static String decode(String encoded, int k) {
    String str = "";
    try {
      // An odd trailing hex digit is ignored, and characters outside lowercase hex give -1 and
      // corrupt the byte.
      int n = encoded.length() / 2;
      char[] chars = encoded.toCharArray();
      byte barr[] = new byte[n];
      for (int i = 0; i < n; i++) {
        int c0 = "0123456789abcdef".indexOf(chars[i * 2]);
        int c1 = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
        barr[i] = (byte) ((c0 << 4) | c1);
      }
      // Each byte after the first is XORed with the previous decoded byte and this key byte, so
      // bytes must be decoded in order.
      byte kbyte = (byte) (k ^ 3);
      barr[0] ^= 0x62;
      for (int i = 1; i < n; i++) {
        barr[i] = (byte) (barr[i] ^ barr[i - 1] ^ kbyte);
      }
      // On any failure, including empty input where barr[0] is out of range, this returns an empty
      // string.
      return new String(barr, "UTF-8");
    } catch (Exception exception) {
      exception.printStackTrace();
      return str;
    }
  }

  /**
   * Returns the shared cache, filled with interface names only when key matches the expected tag
   * and the permission check passes.
   */
  public static HashMap collectNetworkInterfaces(Context context, String key) {
    if (!decode("030d00", 3).equals(key)) {
      return cache;
    }
    HashMap cached = cache;
    // Once the key is present the map is returned as is, so interfaces are enumerated at most once
    // per process.
    if (cached.containsKey(key)) {
      return cached;
    }
    String permissionName =
        decode("0370756962797235216a68607b657f65797e3f1878656e6863746e", 124);
    if (!PermissionUtils.hasPermission(context, permissionName)) {
      return cached;
    }
    ArrayList names = new ArrayList();
    try {
      decode("052b381302382a3134300b0e33383e3d2e2b2f3f7a6a2b242920286c2929", 42);
      ArrayList ifaces = Collections.list(NetworkInterface.getNetworkInterfaces());
      int size = ifaces.size();
      for (int i = 0; i < size; i++) {
        NetworkInterface networkInterface = (NetworkInterface) ifaces.get(i);
        names.add(networkInterface.getName());
      }
      // List.toString gives "[a, b]", and substring strips the brackets to leave "a, b".
      String joined = names.toString();
      cache.put(decode("036a67", 100), joined.substring(1, joined.length() - 1));
    } catch (SocketException e) {
      decode("2c556f7d66636757456971727621", 125);
      JsonLogStore.errorToJson(e).toString();
    }
    return cache;
  }

  /**
   * Returns a value derived from the first signing certificate, or an empty string on null package
   * info or any failure.
   */
  public static String getSignature(Context context) {
    String pkg = context.getPackageName();
    try {
      PackageInfo packageInfo =
          (PackageInfo)
              NameTables.invokeMatching(NameTables.NAMES_E,
                  NameTables.NAMES_E[1],
                  new PackageSignaturesProvider(context, pkg));
      if (packageInfo == null) {
        return "";
      }
      Signature[] signatures = packageInfo.signatures;
      // API 28 added SigningInfo.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        PackageInfo signingPackageInfo =
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
        SigningInfo signingInfo = signingPackageInfo.signingInfo;
        if (signingInfo != null) {
          Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
          if (apkContentsSigners != null) {
            String signerHash = (String) HelperJNI.invokeNative(73,
                        new Object[] {apkContentsSigners[0].toByteArray()});
            if (!TextUtils.isEmpty(signerHash)) {
              HelperJNI.invokeNative(72, new Object[] {signerHash});
            }
          }
        }
      }
      // The returned value always comes from the legacy signatures array, even when SigningInfo
      // was read above.
      String signatureHash = (String) HelperJNI.invokeNative(73,
          new Object[] {signatures[0].toByteArray()});
      return signatureHash;
    } catch (Throwable e) {
      decode("3443676b7f6f29266367763e", 115);
      JsonLogStore.errorToJson(e).toString();
    }
    return "";
  }

  /**
   * Returns 1 only when the first dex path element's name contains fragment, and 0 otherwise,
   * including for null or non-BaseDexClassLoader loaders.
   */
  public static int matchDexPath(ClassLoader loader, String fragment) {
    int i = 0;
    if (loader == null) {
      return i;
    }
    if (!(loader instanceof BaseDexClassLoader)) {
      return i;
    }
    try {
      String holderClassName = decode("061c1403061b5c4413131e08115a73380431280c053d3c031e", 26);
      Class holderClass = Class.forName(holderClassName);
      String elementClassName = decode("06333b2c2934736b3c3c31273e755c172b1e07232a12132c3166571f3f3e3e3d2c", 53);
      Class elementClass = Class.forName(elementClassName);
      java.lang.reflect.Method nameMethod = elementClass.getMethod(decode("16694e557469757b", 113), new Class[] {});
      Field elementsField = holderClass.getDeclaredField(decode("067b67475373727271607d", 121));
      elementsField.setAccessible(true);
      Field holderField = BaseDexClassLoader.class.getDeclaredField(decode("1231353c04053a27", 35));
      holderField.setAccessible(true);
      Object holder = holderField.get(loader);
      Object elements = elementsField.get(holder);
      int length = Array.getLength(elements);
      // Only the first element is checked, so a fragment that appears only in later elements gives
      // 0.
      if (length > 0) {
        Object element = Array.get(elements, 0);
        String value = (String) nameMethod.invoke(element, new Object[] {});
        if (value != null) {
          if (value.contains(fragment)) {
            return 1;
          }
        }
      }
    } catch (Throwable e) {
      // Reflection failures count as no match.
    }
    return 0;
  }

  /**
   * Returns 524288 if the first class resolves, 1048576 if a class loads from any in-memory dex
   * loader, and 0 otherwise.
   */
  public static int getDexFlags() {
    try {
      String str = decode("0672382f6e7e672b3c7c79656e757e39257b6c6f657239055b6c6f65725543687e7071", 112);
      Class.forName(str);
      str = decode("063e2e2e392813172023293e7b4d082a2e3d371d183b3039282e3e7b7c343239377467053e10322d3f76", 60);
      return 524288;
    } catch (Throwable e) {
      // Class not present; fall back to scanning in-memory dex loaders.
    }
    int version = Build.VERSION.SDK_INT;
    // InMemoryDexClassLoader exists only from API 26.
    if (version >= Build.VERSION_CODES.O) {
      try {
        ArrayList list = collectMembers(InMemoryDexClassLoader.class);
        if (list != null) {
          for (int i = 0; i < list.size(); i++) {
            InMemoryDexClassLoader inMemoryDexClassLoader = (InMemoryDexClassLoader) list.get(i);
            try {
              String str2 = decode("06501a0d4c5c45091e5e5b474c575c1b07594e4d47501b27794e4d475077614a5c5253", 82);
              // Passing false for initialize only loads the class and runs no static initializers.
              Class loadedClass = Class.forName(str2, false, inMemoryDexClassLoader);
              String str3 = decode("0607171700112a2e191a1007426f21252e0e041b0d3b271b3d290b1406392508030711544c0d1111475e3c07290b14064f", 5);
              loadedClass.getClass();
              return 1048576;
            } catch (Throwable ignored) {
              // Try the next loader.
            }
          }
        }
      } catch (Throwable ignored) {
        // Treated as not found.
      }
    }
    String str4 = decode("064858584f5e656156555f480d05445b4e1d1b5e58484e55070f43444f14", 74);
    return 0;
  }

  /**
   * Synchronized so concurrent scans do not overlap. Returns null when the reflective call fails
   * or yields null.
   */
  public static synchronized ArrayList collectMembers(Class cls) {
    ArrayList collected = null;
    try {
      String helperClassName = decode("0661697e7b6621396e6e63756c271c7f6d45637376", 103);
      Class helperClass = Class.forName(helperClassName);
      String methodName = decode("0535260a102a3022383a31210b1e12183a25372121", 52);
      Method method = helperClass.getDeclaredMethod(methodName, Class[].class, boolean.class);
      // The single-class array and true flag are passed as the two reflective arguments.
      Object[] args = {new Class[] { cls }, true};
      Object[][] result = (Object[][]) method.invoke(null, args);
      if (result != null) {
        collected = new ArrayList();
        for (int i = 0; i < result.length; i++) {
          List cached = Arrays.asList(result[i]);
          collected.addAll(cached);
        }
      }
    } catch (Throwable e) {
      // Returns whatever was collected so far.
    }
    return collected;
  }

}
