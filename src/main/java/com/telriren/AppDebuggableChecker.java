package com.telriren;

import android.content.Context;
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
    Context context = this.context;
    String[] values = DeviceInfo.KEYWORDS;
    boolean isDebuggable = false;
    PackageInfo searchApp;
    try {
      String[] keys = SecurityGuard2.NAMES_E;
      searchApp = (PackageInfo) SecurityGuard2.invokeMatching(
          keys, keys[0], new PackageInfoLoader(context));
    } catch (Throwable e) {
      // The decoded string and formatted exception are built but discarded. Errors never propagate
      // from get().
      StringDecoder.decode("160417212c0c01170e2a37064c", 115);
      JsonLogStore.errorToJson(e).toString();
      searchApp = null;
    }
    if (searchApp != null) {
      int flags = searchApp.applicationInfo.flags;
      if ((flags & 2) != 0) {
        isDebuggable = true;
      }
    }
    return Boolean.valueOf(isDebuggable);
  }
}
