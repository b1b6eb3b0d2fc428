/*
 * Binds to an external identity service and asks it for a token tied to this app's package name
 * and signing certificate digest. onBinderReady turns the received binder into a proxy, stores it
 * in a static field shared by all instances and reports this client to the recorder. getValue uses
 * that proxy, so it returns null until a binding has arrived. The package name and hex digest are
 * computed on first use and cached statically, and isEnabled is true only when getValue yields a
 * non-empty token.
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

public final class TrustServiceClient extends RemoteServiceBinder {
    /**
     * Static, so the package name of the first context seen is kept for all instances.
     */
    public static String packageName = "";
    public static IIdentityService identityService;
    /**
     * Lowercase hex digest of the first signing certificate; while it stays null or empty, each
     * getValue call tries to compute it again.
     */
    public static String signature;

    public TrustServiceClient(Context context, EventRecorder eventRecorder) {
        super(context, eventRecorder);
    }

    // Decodes a hex string whose bytes are XOR-chained with a fixed key.
    public static String decodeString(String input, int xorValue) {
        try {
            int length = input.length() / 2;
            char[] chars = input.toCharArray();
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                int high = "0123456789abcdef".indexOf(chars[index]) << 4;
                int low = "0123456789abcdef".indexOf(chars[index + 1]);
                result[i] = (byte) (high | low);
            }
            // Same chaining as the other decoders, with this class's own key constant and
            // first-byte seed.
            byte key = (byte) (xorValue ^ 0x55);
            byte previous = (byte) (result[0] ^ 0x56);
            result[0] = previous;
            for (int i = 1; i < length; i++) {
                previous = (byte) (previous ^ result[i] ^ key);
                result[i] = previous;
            }
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getName() {
        return decodeString("19051a0578641d0a1717", 79);
    }

    @Override
    public final String getValue() {
        Context context = this.context;
        String descriptor = decodeString("19464051", 9);

        // A null proxy means onBinderReady has not run with a binder yet, or last ran with null.
        if (identityService == null) {
            return null;
        }
        String token;
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            if (TextUtils.isEmpty(signature)) {
                String[] keys = NameTables.NAMES_E;
                // The second name in NAMES_E is passed to invokeMatching with a
                // PackageInfoProvider; a result of another type would throw ClassCastException
                // into the catch below.
                PackageInfo packageInfo = (PackageInfo) NameTables.invokeMatching(keys, keys[1], new PackageInfoProvider(context));
                Signature[] signatures = packageInfo != null ? packageInfo.signatures : null;
                // Only the first signature is hashed; with none, signature stays unset and the
                // query is still sent.
                if (signatures != null && signatures.length > 0) {
                    String algorithm = decodeString("050e1c65", 64);
                    byte[] data = signatures[0].toByteArray();
                    byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
                    StringBuilder hexString = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing 0x100 forces three hex digits and substring(1, 3) keeps the last
                        // two, so every byte gets a leading zero: 0x0a becomes 0x10a, "10a", then
                        // "0a".
                        hexString.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                    }
                    signature = hexString.toString();
                }
            }
            // onBinderConnected always stores a BinderServiceProxy, so this cast holds.
            token = ((BinderServiceProxy) identityService).query(packageName, signature, descriptor);
        } catch (Throwable th) {
            decodeString("193708172e253f2e0d08140d041f5a4f0a1935253a37003a3e1f0c17020e4d6d35130e1d0c150e09464d57", 93);
            th.toString();
            return null;
        }
        // An empty token is treated like no token, so callers see null in both cases.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return token;
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent();
        // The component and action strings are decoded anew on every call rather than stored.
        intent.setComponent(new ComponentName(decodeString("353836777938373729292869773a24", 97), decodeString("354e4001035d5e5b441f1f45524f4f08256f4349585f4d5d687455465d4844", 23)));
        intent.setAction(decodeString("375b4e445f581914555b1a184645405f04045e495454133e5442554f4e5d46535f", 12));
        return intent;
    }

    @Override
    public final boolean isEnabled() {
        // Runs the full getValue query, including the remote call, on every check.
        return !TextUtils.isEmpty(getValue());
    }

    @Override
    public final void onBinderReady(IBinder binder) {
        IIdentityService proxy;
        // A null binder clears any earlier proxy, so getValue returns null afterwards.
        if (binder == null) {
            proxy = null;
        } else {
            String descriptor;
            try {
                // Same decoding as decodeString, inlined with a fixed 22-byte length from 44 hex
                // digits and a constant key and seed.
                char[] chars = "3c333d7c7e202326396262382f3232755825182f1232".toCharArray();
                byte[] bytes = new byte[22];
                for (int i = 0; i < 22; i++) {
                    int index = i * 2;
                    int high = "0123456789abcdef".indexOf(chars[index]) << 4;
                    int low = "0123456789abcdef".indexOf(chars[index + 1]);
                    bytes[i] = (byte) (high | low);
                }
                byte key = (byte) 0x3F;
                byte previous = (byte) (bytes[0] ^ 0x5F);
                bytes[0] = previous;
                for (int i = 1; i < 22; i++) {
                    previous = (byte) (previous ^ bytes[i] ^ key);
                    bytes[i] = previous;
                }
                descriptor = new String(bytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                descriptor = "";
            }
            // queryLocalInterface gives a local object only when the binder lives in this process
            // and registered this descriptor; otherwise it returns null.
            IInterface interfaceDescriptor = binder.queryLocalInterface(descriptor);
            // Unless the binder already is a BinderServiceProxy, calls go through a new binder
            // proxy; a local service answers the proxy's transactions too.
            if (interfaceDescriptor == null || !(interfaceDescriptor instanceof BinderServiceProxy)) {
                proxy = new BinderServiceProxy(binder);
            } else {
                proxy = (IIdentityService) interfaceDescriptor;
            }
        }
        // Stored statically, so every instance sees the latest binding.
        identityService = proxy;
        // The recorder is told only after the proxy is stored, so a query made from that call
        // finds the proxy.
        recorder.record(this);
    }

    @Override
    public final String getExtra() {
        // The extra value comes from native code, looked up by a name decoded here.
        return NativeStringHelper.callNative(decodeString("246834396269707d3f2d6662746f737435346a756a686877", 32));
    }
}
