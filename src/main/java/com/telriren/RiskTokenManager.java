/*
 * Keeps a risk token in memory under lock and in shared preferences under storeLock. The stored
 * entry is turned back into a TokenRecord only while it is more than ten minutes from expiry.
 * buildRiskToken asks fillPayload for a JSON payload holding the stored token, the step codes
 * recorded by reportStep, a string from the native helper and the network type. It then caps the
 * payload's size, Base64-encodes it with a prefix and appends the caller's text. decryptRiskToken
 * calls the native helper again when it gets back a value it has seen recently.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.telriren.android.shell.common.HelperJNI;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class RiskTokenManager {

	/**
	 * lock guards tokenRecord and storeLock guards the preferences entry; no method here holds
	 * both at once.
	 */
	public static final Object lock;
	public static final Object storeLock;

	public static TokenRecord tokenRecord;

	/**
	 * Read and changed only by decryptRiskToken, which takes no lock.
	 */
	public static final HashSet<String> recentHashes;

	/**
	 * Counts repeated native results and keeps its value across decryptRiskToken calls; it returns
	 * to 0 only when a repeat is accepted or the hash set is cleared.
	 */
	public static int  repeatedCount;
	/**
	 * Holds whichever value reportStep wrote last, from any thread, while threadCodeMap keeps the
	 * last value for each thread id.
	 */
	public static int  threadCode;

	public static final ConcurrentHashMap<Long, Integer> threadCodeMap;

	static {
		interatorEvil_ForThread("034d14125d12065f", 53);
		interatorEvil_ForThread("0338282a", 64);
		lock = new Object();
		storeLock = new Object();
		tokenRecord = null;
		recentHashes = new HashSet<String>();
		repeatedCount = 0;
		threadCode = 0;
		threadCodeMap = new ConcurrentHashMap<Long, Integer>();
	}

	// Decodes a hex string whose bytes are XOR-chained with the given key
	public static String interatorEvil_ForThread(String para, int key) {
		try {
			char[] chars = para.toCharArray();
			byte[] bytes = new byte[chars.length >> 1];
			for (int e = 0; e < bytes.length; e++) {
				int top = "0123456789abcdef".indexOf(chars[(e << 1)]) << 4;
				int tail = "0123456789abcdef".indexOf(chars[(e << 1) + 1]);
				bytes[e] = (byte) (top | tail);
			}

			// With key 0x68 the chain key is 0, so each byte becomes the previous decoded byte XOR
			// its own encoded byte; the first byte is XORed with 0x77.
			int markPos = key ^ 0x68;
			int head = 0x77 ^ bytes[0];
			bytes[0] = (byte) head;

			for (int t = 1; t < bytes.length; t++) {
				head = head ^ bytes[t] ^ markPos;
				bytes[t] = (byte) head;
			}

			String sRet = new String(bytes, "UTF-8");
			return sRet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached for an empty input, which fails when bytes[0] is read.
		return "";
	}

	public static TokenRecord getCachedToken () {
		synchronized(lock) {
			TokenRecord record = tokenRecord ;
			if (record == null) {
				return null;
			}

			// The record is treated as stale 600000 ms (ten minutes) before id plus expiry; with
			// id 1,000,000 and expiry 3,600,000, calls after 4,000,000 return null.
			if (System.currentTimeMillis() > tokenRecord.id + tokenRecord.expiry
					- 600000L) {
				return null;
			}
			return tokenRecord;
		}
	}

	public static void setToken (String token, long createdAt, long ttl) {
		synchronized(lock) {
			tokenRecord = new TokenRecord(token, createdAt, ttl);
		}
	}

	public static void setToken (TokenRecord record) {
		synchronized(lock) {
			tokenRecord = new TokenRecord(record);
		}
	}

	/**
	 * The memory copy is cleared first and the stored entry second, each under its own lock, so a
	 * reader can briefly see the stored entry without the memory copy.
	 */
	public static void clearToken(Context context, SdkConfig param) {
		synchronized (lock) {
			tokenRecord = null;
		}

		synchronized (storeLock) {
			PrefsStore.remove(context, requestToken(param));
		}
	}

	public static void reportStep(int method) {
		threadCode = method;
		threadCodeMap.put(Thread.currentThread().getId(), method);
	}

	/**
	 * The stored text holds a hex creation time, then a two-character gap, then the token written
	 * backwards; the token is reversed back before use.
	 */
	public static TokenRecord loadStoredToken(Context context, SdkConfig param) {
		synchronized (storeLock) {
			SecureStoreUtils.storeSignature(context, param);
			String key = requestToken(param);
			interatorEvil_ForThread("053320210c072826291c1f202a2f03096076332021606f2a38673e2172", 76);
			String info = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getString(key, "");
			if ("".equals(info)) {
				info = null;
			}

			if (!TextUtils.isEmpty(info) && info.contains(interatorEvil_ForThread("535d", 53))) {
				int expirePos = info.indexOf(interatorEvil_ForThread("5314", 124));
				String sext = info.substring(expirePos + 2);
				if (!TextUtils.isEmpty(sext)) {
					sext = new StringBuilder(sext).reverse().toString();
				}

				// A missing marker or a creation time that is not hex throws here; getToken passes
				// the exception on and fillPayload swallows it.
				long createAtN = Long.parseLong(info.substring(0, expirePos), 16);
				String ttlPrefix = interatorEvil_ForThread("031e47410e41550c", 102);
				String ttlId = param.appId + interatorEvil_ForThread("5a", 39) + param.appKey;
				interatorEvil_ForThread("040e0b0f3a301d040f0b1a0d1d3a32111e1435310b445f101d141312101200450101194a", 116);
				String ttlKey = ttlPrefix + interatorEvil_ForThread("5a", 59) + DigestHelper.digest(ttlId);
				// The lifetime lives under its own key, built from a prefix and a digest of appId
				// and appKey, and defaults to 259200000 ms (three days).
				long ttl = context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE).getLong(ttlKey, 259200000L);
				// With a creation time of 1,000,000 and the default lifetime, the token is
				// returned until 259,600,000 ms.
				if (createAtN > 0 && ttl > 0 && createAtN + ttl - 600000L >= System.currentTimeMillis()) {
					interatorEvil_ForThread("056271705d567977784d4e717b7e525831216e717b7e52582b6f7023", 29);
					return new TokenRecord(sext, createAtN, ttl, 0);
				}
			}
			interatorEvil_ForThread("0567747558537c727d484b747e7b575d34246b747e7b575d34396a233e6b6970", 24);
			return null;
		}
	}

	// Retries the native call until it yields a value not seen recently; after 20 repeats the repeat is accepted
	public static String decryptRiskToken(String digest, int avoidRepeatCount) {
		if (TextUtils.isEmpty(digest)) {
			return digest;
		}

		// Once 1000 values have been kept, all of them are dropped together with the repeat count.
		if (recentHashes.size() >= 1000) {
			recentHashes.clear();
			repeatedCount = 0;
			interatorEvil_ForThread("10392a0a10362a30323f0d1536393332362c63761310362a30323f0d1536393332362c0b122920000d2a6f7834323f28696f27367e793536393332362c7921", 83);
		}

		// A null native result is returned as it is; only a repeated value is retried.
		Object oRet = HelperJNI.invokeNative(47, new Object[]{digest, avoidRepeatCount});
		if (oRet == null) {
			return null;
		}
		if (oRet != null) {
			// Any non-String result from the native call throws ClassCastException here.
			String sRet = (String) oRet;
			if (recentHashes.add(sRet)) {
				return sRet;
			}

			if (repeatedCount < 20) {
				repeatedCount++;
				interatorEvil_ForThread("10100323391f03191b16243c1f101a1b1f054a40050314194b501c1f101a1b1f054a0f0f", 122);
				interatorEvil_ForThread("57226c616a76415c7a6d6028", 3);
			} else {
				repeatedCount = 0;
				return sRet;
			}
		}
		// Each retry starts over, including the size check on recentHashes.
		return decryptRiskToken(digest, avoidRepeatCount);
	}

	public static String getToken(Context context, SdkConfig param) {
		synchronized (storeLock) {
			TokenRecord record = loadStoredToken(context, param);
			// Returns the token text of a stored record that is still valid, or null if there is
			// none.
			return record != null ? record.name : null;
		}
	}

	/**
	 * If SystemUtils has an instance, the key comes from SecureStoreUtils.lookup. Otherwise it is
	 * built from a prefix plus a digest of the appId and appKey pair.
	 */
	public static String requestToken(SdkConfig param) {
		String id = null;
		if (SystemUtils.getUid() != null) {
			id = SecureStoreUtils.buildSignature(interatorEvil_ForThread("030158480c1c", 121), param);
		} else {
			String key = interatorEvil_ForThread("03326b7b3f2f", 74);
			String credentials = param.appId + SecureStoreUtils.decode("0b", 24) + param.appKey;
			// The fallback key is the decoded prefix, a separator and a digest of appId joined to
			// appKey.
			id = StringBuilderHelper.of(key).append(SecureStoreUtils.decode("0b", 71)).append(DigestHelper.digest(credentials)).toString();
			SecureStoreUtils.decode("413427160d32383d111b1d0b2d3838310b112d2b2530341d193a3e73783d240a182a752c3360653b252865312d2b2530347378393a3e692c3360", 68);
		}

		interatorEvil_ForThread("04431013565114145c4d05145b444e4b676d04135257536e6e5c195d5d4516", 40);
		return id;
	}

	/**
	 * On success the result is a decoded prefix, then the capped JSON payload as URL-safe Base64
	 * with no padding or line breaks, then a separator and param. A null param is written as
	 * "null" and recorded as length 0. Any failure returns error JSON instead.
	 */
	public static String buildRiskToken(Context context, String param, SdkConfig config) {
		String retrn = "";
		try {
			JSONObject info = new JSONObject();
			fillPayload(context, config, info, param == null ? 0 : param.length());
			String encrypt = JsonSizeLimiter.limitSize(info, config.maxCount);
			String append = Base64.encodeToString(encrypt.getBytes(interatorEvil_ForThread("2230235a24", 89)), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
			String obfEnc = interatorEvil_ForThread("03322220", 74) + append;
			retrn = obfEnc + interatorEvil_ForThread("59", 124) + param;
		} catch(Throwable e){
			retrn = JsonLogStore.errorToJson(e).toString();
		}
		return retrn;
	}

	public static void fillPayload(Context context, SdkConfig param, JSONObject renderTemplates, int paramlen) {
		long time = System.currentTimeMillis();
		try {
			renderTemplates.put(interatorEvil_ForThread("183b", 79), 1);
			renderTemplates.put(interatorEvil_ForThread("01", 87), interatorEvil_ForThread("425b5f5f5b5b5f", 40));

			renderTemplates.put(interatorEvil_ForThread("07", 76), param.appKey == null ? "" : param.appKey);

			// The label is the string form of the key set of the log map; it is left out when it
			// equals a fixed decoded value.
			String label = ((AbstractMap) JsonLogStore.logs).keySet().toString();
			String params = JsonLogStore.collectAll();
			if (!TextUtils.isEmpty(label) && !interatorEvil_ForThread("2c73", 29).equals(label)) {
				renderTemplates.put(interatorEvil_ForThread("12", 59), label);
			}

			if (!TextUtils.isEmpty(params)) {
				renderTemplates.put(interatorEvil_ForThread("1a1f15", 105), params);
			}

			if (!TextUtils.isEmpty(param.channel)) {
				renderTemplates.put(interatorEvil_ForThread("1630", 82), param.channel);
			}

			renderTemplates.put(interatorEvil_ForThread("0405", 106), time);
			// With no context the token is an empty string; a null from getToken makes org.json
			// drop the key.
			String token = context != null ? getToken(context, param) : "";
			renderTemplates.put(interatorEvil_ForThread("1306", 126), token);

			String[] stack = new String[0];
			Object int_back = HelperJNI.invokeNative(86, null);
			if (int_back instanceof String) {
				// The first part of the native string goes after the shared threadCode. Any
				// further parts go together with every per-thread code.
				stack = ((String)int_back).split(interatorEvil_ForThread("2b4c", 86));
			}

			String threadCodeString = String.valueOf(threadCode);
			String threadCodeWithStack = stack.length > 0 ? threadCodeString + interatorEvil_ForThread("59", 69) + stack[0] : threadCodeString;
			renderTemplates.put(interatorEvil_ForThread("1a4f", 56), threadCodeWithStack);
			if (stack.length > 1) {
				renderTemplates.put(interatorEvil_ForThread("195b47", 48),
						threadCodeMap.values() + interatorEvil_ForThread("4d", 14) + String.valueOf(Arrays.asList(stack).subList(1, stack.length)));
			}

			renderTemplates.put(interatorEvil_ForThread("130605", 104), NetworkTypeUtil.getNetworkType(context));
			// The length is written in hex, so a 255-character param gives "ff".
			renderTemplates.put(interatorEvil_ForThread("1b", 111), Integer.toHexString(paramlen));
		} catch(Throwable e) {

		}
	}
}
