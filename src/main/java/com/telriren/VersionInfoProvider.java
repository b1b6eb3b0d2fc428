package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;

public final class VersionInfoProvider implements Supplier {
  public final Context context;

  public VersionInfoProvider(Context appContext) {
    context = appContext;
  }

  @Override
  public final Object get() {
    Context context = this.context;
    try {
      String pkg = context.getPackageName();
      String[] names = NameTables.NAMES_E;
      String method = NameTables.NAMES_E[0];
      PackageInfoByNameProvider provider = new PackageInfoByNameProvider(context, pkg);
      PackageInfo packageInfo = (PackageInfo) NameTables.invokeMatching(names, method, provider);
      String versionName = "";
      // When package info is null the version part stays empty, but the package name and separator
      // are still returned.
      if (packageInfo != null) {
        versionName = packageInfo.versionName;
      }
      StringBuilder builder = new StringBuilder();
      builder.append(pkg);
      String separator = DeviceInfoUtils.decode("4820", 47);
      builder.append(separator);
      builder.append(versionName);
      return builder.toString();
    } catch (Exception exception) {
      String s0 = DeviceInfoUtils.decode("3206353f3d31357279383b3f68", 52);
      return null;
    }
  }
}
