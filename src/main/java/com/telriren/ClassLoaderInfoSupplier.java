package com.telriren;

import android.content.Context;

/**
 * Supplies DeviceInfo's class loader info for the stored context, read on each get.
 */
public final class ClassLoaderInfoSupplier implements Supplier {
	public final Context context;

	public ClassLoaderInfoSupplier(Context context) {
		this.context = context;
	}

	@Override
	public final Object get() {
		// Defers to DeviceInfo.getClassLoaderInfo with the stored context.
		return DeviceInfo.getClassLoaderInfo(this.context);
	}
}
