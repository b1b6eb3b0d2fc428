package com.telriren;

public final class LazyValueProvider implements Supplier {
  @Override
  public final Object get() {
    return DeviceInfo.getStorageInfo();
  }
}
