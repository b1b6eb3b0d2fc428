package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

public final class NativeInfoCollector implements Supplier {

	/**
	 * Factory method. Each call returns a new instance.
	 */
	public static NativeInfoCollector create() {
		return new NativeInfoCollector();
	}

	@Override
	public final Object get() {
		JSONObject json = new JSONObject();
		// The order matters. A key's position in this array becomes its JSON field name ("0" to
		// "18").
		String[] keys = {
				DeviceInfo.decrypt("182b2b3176712939617438213b6c2237723a3d2d29", 89),
				DeviceInfo.decrypt("1859594304035b4b1314484358530e12", 43),
				DeviceInfo.decrypt("1840405a1d1a42520a18534f5f56", 50),
				DeviceInfo.decrypt("1874746e292e76663e2e7559476861625f4876777b7172", 6),
				DeviceInfo.decrypt("186e6e7433346c7c2429687e75", 28),
				DeviceInfo.decrypt("181c1c0641461e0e56411b3900093c5b1500450d0a1a1e", 110),
				DeviceInfo.decrypt("1825253f787f27376f742231243c36", 87),
				DeviceInfo.decrypt("1815150f484f17075f511618030f0b0d091402", 103),
				DeviceInfo.decrypt("033b676328313a2d2f6469292c303b202b6c79322e3e37", 83),
				DeviceInfo.decrypt("106164787357750d367a637949557a77", 27),
				DeviceInfo.decrypt("102d28343f1b39417a362f35051a3731333a1510202923", 87),
				DeviceInfo.decrypt("033569762a3523393e3f726b2427333b2f2a3f292f3f3f", 93),
				DeviceInfo.decrypt("013d3f2932322f7276302f2923636f25", 93),
				DeviceInfo.decrypt("015557415a5a471a06414d417a2e41404747", 53),
				DeviceInfo.decrypt("011517011a1a075a46010d013a27000000", 117),
				DeviceInfo.decrypt("002539296a6c247979363b3f0b0d333d392622", 68),
				DeviceInfo.decrypt("003529397a7c3469632e261a1a202a3c3b3c2c", 84),
				DeviceInfo.decrypt("03560a07464b505348454e4a5c", 62),
				DeviceInfo.decrypt("1834342e696e36267e6c273b2b6b6e312e2c30", 70)
		};
		// The bound of 19 must match the length of keys.
		for (int i = 0; i < 19; i++) {
			try {
				Object value = HelperJNI.invokeNative(52, new Object[]{keys[i]});
				// Null and empty results are left out, so the field numbers can have gaps.
				if (value != null && !TextUtils.isEmpty((String) value)) {
					json.put(String.valueOf(i), (String) value);
				}
			} catch (Exception e) {
				// Stop at the first failure and keep what was collected so far
				break;
			}
		}
		// Returns null rather than "{}" when nothing was collected.
		if (json.length() > 0) {
			return json.toString();
		}
		return null;
	}
}
