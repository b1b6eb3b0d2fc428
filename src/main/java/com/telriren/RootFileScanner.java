package com.telriren;

import java.io.File;

public final class RootFileScanner implements Supplier {

	/**
	 * Factory method. Each call returns a new instance.
	 */
	public static RootFileScanner create() {
		return new RootFileScanner();
	}

	@Override
	public final Object get() {
		// Builds a separated list of indexes, such as "2" followed by "5". Returns an empty string
		// when nothing is reported.
		String result = "";
		for (int i = 0; i < DeviceInfo.SECONDARY_NAMES.length; i++) {
			if (new File(DeviceInfo.SECONDARY_NAMES[i]).exists()) {
				// Index 7 is reversed: it is reported when it is missing, not when it exists.
				if (i != 7) {
					StringBuilder sb = StringBuilderHelper.of(result);
					if (result.length() > 0) {
						sb.append(DeviceInfo.decrypt("5d", 77) + i);
					} else {
						sb.append(Integer.valueOf(i));
					}
					result = sb.toString();
				}
			} else if (i == 7) {
				// Entry 7 is reported when it is missing
				StringBuilder sb = StringBuilderHelper.of(result);
				if (result.length() > 0) {
					sb.append(DeviceInfo.decrypt("5d", 5) + i);
				} else {
					sb.append(Integer.valueOf(i));
				}
				result = sb.toString();
			}
		}
		return result;
	}
}
