package com.telriren;

import android.content.Context;

public final class ContextInfoProvider2 implements Supplier {
	public final Context context;

	public ContextInfoProvider2(Context context) {
		this.context = context;
	}

	@Override
	public final Object get() {
		// Defers to DeviceInfo.getClassLoaderInfo with the stored context.
		return DeviceInfo.getClassLoaderInfo(this.context);
	}
}
