/*
 * Picks one of four encoded key and value pairs by matching the type string, decodes them with
 * decode, and hands them to a method found by reflection on a class whose name is also decoded,
 * calling it on target with the arguments value, key and 1. The class and method names are decoded
 * on every call, and any failure in the lookup or the call is dropped without a trace. The three
 * static fields are not read or written by these methods.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskOption;

public abstract class RiskConfig {
	public static TDRiskOption riskOption;
	public static boolean enabled;
	public static long lastUpdate;

	public static void apply(Object target, String type) {
		String key, value;
		// A type matching none of the three encoded names falls through to the last pair, so every
		// call ends up with some key and value.
		if (type.equals(decode(70, "0606"))) {
			key = decode(29, "265d5d4a51484e5f1f135248404a585209094258");
			value = decode(111, "263c2e2e26317661203a32382a207b7b302a60672f7377392a3f2c3032");
		} else if (type.equals(decode(41, "007b"))) {
			key = decode(46, "236d6879627b7d6c2c20617b73796b613a3a716b");
			value = decode(38, "267567676f783f2869737b716369323279632928742e3e70637665797b");
		} else if (type.equals(decode(82, "131215"))) {
			key = decode(31, "335f584b5948534a4c5d1d11504a42485a500b0b405a");
			value = decode(123, "26283a3a32256275342e262c3e346f6f243e74663b3c61632d3e2b382426");
		} else {
			key = decode(112, "26273c252332727e3f252d27353f64642f35");
			value = decode(91, "26081a1a12054255140e060c1e144f4f041e54430d1e0b180406");
		}

		try {

			String packageName = decode(34, "367a74352c707170716677707c6c6c7077363b746772617d7f7b737d3a0c66705d717c51546772617d7f");
			String methodName = decode(91, "26191e3e2417");
			Class<?>[] argsType = new Class<?>[]{String.class, String.class, int.class};
			Object[] args = new Object[]{value, key, 1};
			ReflectionInvoker.invoke(Class.forName(packageName), target, methodName, argsType, args);
		} catch (Throwable e) {
		}
	}

	/**
	 * Reads present as lowercase hex pairs; an odd trailing character is ignored, and an empty
	 * string fails at bValue[0] and returns "".
	 */
	public static String decode(int size, String present) {
		String result = "";
		try {
			int charSize = present.length() / 2;
			char[] pValue = present.toCharArray();
			byte[] bValue = new byte[charSize];
			for (int i = 0; i < charSize; i++) {
				String bytePresent = "0123456789abcdef";
				bValue[i] = (byte) ((bytePresent.indexOf(pValue[i * 2]) << 4)
						| (bytePresent.indexOf(pValue[i * 2 + 1])));
			}

			// Each byte after the first is XORed with the decoded byte before it and with size ^
			// 0x54. For example, "0000" with size 0x54 gives a key of 0, a first byte of 0x55 and
			// a second of 0x55, so the result is "UU".
			byte key = (byte) (size ^ 0x54);
			byte e = (byte) (bValue[0] ^ 0x55);
			bValue[0] = e;
			for (int i = 1; i < charSize; i++) {
				e = (byte) (e ^ (bValue[i]) ^ (key));
				bValue[i] = e;
			}
			result = new String(bValue, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
