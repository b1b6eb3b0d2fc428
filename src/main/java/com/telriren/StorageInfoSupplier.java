package com.telriren;

/**
 * Supplies DeviceInfo.getStorageInfo afresh on every get and holds no state.
 */
public final class StorageInfoSupplier implements Supplier {
  @Override
  public final Object get() {
    return DeviceInfo.getStorageInfo();
  }
}
