package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.Map;

/**
 * Request task that sends a fixed body to the configured URL. A query parameter is added only when
 * a token record is present.
 */
public final class ConfigData extends AbstractRequestTask {

    public final byte[] body;
    public final CachedToken record;

    public ConfigData(SdkConfig config, byte[] body, CachedToken record) {
        super(config);
        this.body = body;
        this.record = record;
    }

    /**
     * Same scheme as the other decode helpers: the first byte is XORed with 0x59 and the chain key
     * is seed ^ 0x3D. Strings encoded for another class will not decode correctly here.
     */
    public static String decode(String hex, int seed) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[len];

            for (int i = 0; i < len; i++) {
                int idx = i * 2;
                int hi = "0123456789abcdef".indexOf(chars[idx]) << 4;
                int lo = "0123456789abcdef".indexOf(chars[idx + 1]);
                bytes[i] = (byte) (hi | lo);
            }

            byte key = (byte) (seed ^ 0x3D);
            bytes[0] = (byte) (bytes[0] ^ 0x59);

            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (key ^ bytes[i] ^ bytes[i - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getUrl() {
        return config.endpoint;
    }

    @Override
    public final String getMethod() {
        return decode("094d4e55", 111);
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        // Header names and values are encoded with this class's seeds, so they must be decoded
        // here and not through another class's decode.
        headers.put(decode("2f0e0a1c071b1c", 32), decode("6c1b1f1f1b1b1f", 61));
        headers.put(decode("291a180d11001c", 54), config.appId);
        return headers;
    }

    @Override
    public final String getPath() {
        return decode("382e3f233a353d2a22393e7e7f33282e2e66613839283b33", 2);
    }

    @Override
    public final Map getParams() {
        // With no record, getParams returns null rather than an empty map, so callers must handle
        // null.
        if (this.record != null) {
            // Map.of rejects null values, so a null result from HelperJNI.invoke throws here.
            return Map.of(decode("3a5f", 101), (String) HelperJNI.invokeNative(87, new Object[]{this.record.value}));
        }
        return null;
    }

    @Override
    public final byte[] getBody() {
        return this.body;
    }
}
