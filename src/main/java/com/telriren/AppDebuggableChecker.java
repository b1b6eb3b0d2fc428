/*
 * Reports as a Boolean whether the app is debuggable. It loads package info for the stored context
 * through NameTables.invokeMatching with a PackageInfoLoader, then tests that info's application
 * flags.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public final class AppDebuggableChecker implements Supplier {
  public final Context context;

  public AppDebuggableChecker(Context context) {
    this.context = context;
  }

  public static AppDebuggableChecker create(Context context) {
    return new AppDebuggableChecker(context);
  }

  @Override
  public final Object get() {
    boolean isDebuggable = false;
    PackageInfo packageInfo;
    try {
      String[] keys = NameTables.NAMES_E;
      packageInfo = (PackageInfo) NameTables.invokeMatching(
          keys, keys[0], new PackageInfoLoader(context));
    } catch (Throwable e) {
      // Any Throwable from the lookup is absorbed here. The decode and JSON results are discarded,
      // and a null packageInfo makes the result false.
      DeviceInfoEngine.decode("160417212c0c01170e2a37064c", 115);
      JsonLogStore.errorToJson(e).toString();
      packageInfo = null;
    }
    if (packageInfo != null) {
      // A set FLAG_DEBUGGABLE bit is the only path to true.
      int flags = packageInfo.applicationInfo.flags;
      if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        isDebuggable = true;
      }
    }
    return Boolean.valueOf(isDebuggable);
  }
}
