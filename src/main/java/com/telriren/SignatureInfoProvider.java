package com.telriren;

import android.content.Context;

import java.util.HashMap;

public final class SignatureInfoProvider implements Supplier {
  public final Context context;

  public SignatureInfoProvider(Context appContext) {
    context = appContext;
  }

  @Override
  public final Object get() {
    Context context = this.context;
    String decoded =
        DeviceInfo.decrypt("01000040", 117);
    HashMap networkInterfaces =
        DeviceInfoUtils.collectNetworkInterfaces(context,
            decoded);
    String second = "";
    String firstValue;
    String secondValue;
    // A null or empty map makes both values empty, and the later lookups are then skipped because
    // first stays empty.
    if (networkInterfaces != null && networkInterfaces.size() > 0) {
      String key = DeviceInfo.decrypt("01737333", 6);
      firstValue = (String) networkInterfaces.get(key);
      String key2 = DeviceInfo.decrypt("051e04", 106);
      secondValue = (String) networkInterfaces.get(key2);
    } else {
      firstValue = "";
      secondValue = "";
    }
    // When firstValue is empty, secondValue is used on its own.
    if (firstValue != null || secondValue != null) {
      if (StringUtils.isEmpty(firstValue)) {
        firstValue = "";
      }
      if (!StringUtils.isEmpty(firstValue)) {
        StringBuilder sb = StringBuilderHelper.of(firstValue);
        String suffix = "";
        if (!StringUtils.isEmpty(secondValue)) {
          suffix = DeviceInfo.decrypt("5d",
                  90) + secondValue;
        }
        secondValue = sb.append(suffix).toString();
      } else if (StringUtils.isEmpty(secondValue)) {
        secondValue = "";
      }
    } else {
      secondValue = "";
    }
    String first = secondValue;
    // The second pair is built only when the first is non-empty, so networkInterfaces is non-null
    // here.
    if (!StringUtils.isEmpty(first)) {
      String key3 = DeviceInfo.decrypt("011c1c5c732e100e04", 105);
      String thirdValue = (String) networkInterfaces.get(key3);
      String key4 = DeviceInfo.decrypt("05203a10132d3339", 84);
      String fourthValue = (String) networkInterfaces.get(key4);
      if (StringUtils.isEmpty(thirdValue)) {
        thirdValue = "";
      }
      if (StringUtils.isEmpty(fourthValue)) {
        fourthValue = "";
      }
      StringBuilder sb2 = StringBuilderHelper.of(thirdValue);
      if (StringUtils.isEmpty(thirdValue)) {
        second = fourthValue;
      } else if (!StringUtils.isEmpty(fourthValue)) {
        second = DeviceInfo.decrypt("5d",
                111) + fourthValue;
      }
      second = sb2.append(second).toString();
    }

    Object[] unpacked = new Object[2];
    unpacked[0] = first;
    unpacked[1] = second;
    // Always passes exactly two strings, either of which may be empty.
    return DeviceInfo.joinValues(unpacked);
  }
}
