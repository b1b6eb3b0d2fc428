/*
 * Binds through RemoteServiceBinder to a service in another app and fetches a token from it.
 * onBinderReady turns the binder into an IRemoteCallback and stores it in a static field. getValue
 * then queries that service with this app's package name, a hex digest of its first signing
 * certificate and a fixed argument, returning null on any problem. All three static fields are
 * shared by every instance, so the callback and the cached name and hash persist across instances.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class SignedIdentityClient extends RemoteServiceBinder {
	public static IRemoteCallback remoteCallback;
	public static String packageName = "";
	public static String signatureHash;

  public SignedIdentityClient(Context appContext, EventRecorder eventRecorder) {
    super(appContext, eventRecorder);
  }

  @Override
	public final String getName() {
		return decode("43041b04", 0);
	}

	@Override
	public final void onBinderReady(final IBinder service) {
		IRemoteCallback callback;
		// With a null binder the stored callback becomes null, and getValue then returns null.
		if (service == null) {
			callback = null;
		} else {
			// Decode the descriptor passed to queryLocalInterface
			String descriptor;
			try {
				// The 50 hex characters give 25 bytes. The first byte is XORed with 0x54, and each
				// later byte becomes the previous decoded byte XOR the raw byte XOR 42.
				char[] chars = "372628696c2736273f3b746b353f212d27604d2c153f210d27".toCharArray();
				byte[] bytes = new byte[25];
				for (int i = 0; i < 25; i++) {
					int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
					bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | high);
				}
				byte key = (byte) 42;
				byte value = (byte) (bytes[0] ^ 0x54);
				bytes[0] = value;
				for (int i = 1; i < 25; i++) {
					value = (byte) (value ^ bytes[i] ^ key);
					bytes[i] = value;
				}
				descriptor = new String(bytes, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				descriptor = "";
			}
			// queryLocalInterface gives a direct implementation when the service runs in this
			// process; otherwise the binder is wrapped in a RemoteServiceProxy.
			IInterface iInterface = service.queryLocalInterface(descriptor);
			if (iInterface != null && iInterface instanceof IRemoteCallback) {
				callback = (IRemoteCallback) iInterface;
			} else {
				callback = new RemoteServiceProxy(service);
			}
		}
		// The callback is published before recorder.record is called with this instance.
		remoteCallback = callback;
		recorder.record(this);
	}

	@Override
	public final String getExtra() {
		return NativeStringHelper.callNative(decode("7e613d306b60797436246f6b7d667a7d3c3d637c6361617e", 103));
	}

	@Override
	public final boolean isEnabled() {
		// Because this calls getValue, every check makes a full remote query.
		return !TextUtils.isEmpty(getValue());
	}

  @Override
  public final Intent createIntent() {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(decode("6f7a7435307b6a7b6367283769637d717b", 109),
        decode("6f4749080d4657465e5a150a545e404c46012c664a4051564454617d5c4f54414d", 80)));
    intent.setAction(decode("6d2d3832292e6f62232d6c692233223a3e716e303a242822654e303a243e3922342339382b302529", 52));
    return intent;
  }

  @Override
  public final String getValue() {
    String token = null;
    // No callback means the service has not connected, or it delivered a null binder.
    if (remoteCallback == null) return null;
    try {
      Context context = this.context;
      String queryArg = decode("43323425", 51);
      // The package name and signature hash are cached in statics and are recomputed only while
      // they are empty.
      if (TextUtils.isEmpty(packageName)) packageName = context.getPackageName();
      if (TextUtils.isEmpty(signatureHash)) {
        // If the package info or its signatures are missing, signatureHash stays unset and the
        // query still runs with that value.
        PackageInfo packageInfo = (PackageInfo) NameTables.invokeMatching(NameTables.NAMES_E,
                NameTables.NAMES_E[1], new SignedIdentitySignaturesProvider(context));
        Signature[] signatures = packageInfo != null ? packageInfo.signatures : null;
        if (signatures != null && signatures.length > 0) {
          MessageDigest messageDigest = MessageDigest.getInstance(decode("5f524039", 82));
          byte[] bytes = messageDigest.digest(signatures[0].toByteArray());
          StringBuilder stringBuilder = new StringBuilder();
          for (byte b : bytes) {
            // OR-ing in 0x100 forces three hex digits, and substring(1, 3) keeps the low two, so
            // each byte is zero-padded: 0x0a becomes "10a" and then "0a".
            stringBuilder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
          }
          signatureHash = stringBuilder.toString();
        }
      }
      token = ((RemoteServiceProxy) remoteCallback).query(packageName, signatureHash, queryArg);
      // An empty token is reported as null, the same as a failure. Any Throwable, including a
      // failed remote call, also ends in null.
      if (TextUtils.isEmpty(token)) return null;
    } catch (Throwable t) {
      decode("43300f10292238290a0f130a03185d480d1e32223d30073d39180b1005094a6a3214091a0b12090e414a50", 20);
      t.toString();
      return null;
    }
    return token;
  }

  // Decodes a hex string whose bytes are XOR-chained with the given key
  public static String decode(String s, int key) {
    try {
      byte[] bytes = new byte[s.length() / 2];
      char[] arr = s.toCharArray();
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] = (byte)(0xFF & ("0123456789abcdef".indexOf(arr[i*2]) << 4 | "0123456789abcdef".indexOf(arr[i*2+1])));
      }
      // The first byte is XORed with 0x0c. Each later byte becomes the running value XOR the raw
      // byte XOR (0x1b ^ key). A failure returns "".
      int key1 = 0x1b ^ key;
      int key2 = 0xc ^ bytes[0];
      bytes[0] = (byte)key2;
      int i = 1;
      for (int length = bytes.length; i < length; i++) {
        key2 ^= bytes[i];
        key2 ^= key1;
        bytes[i] = (byte)key2;
      }
      return new String(bytes, "UTF-8");
    } catch(Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
