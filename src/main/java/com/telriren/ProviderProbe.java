package com.telriren;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Reports availability through a content provider call. getValue always returns null, and start
 * only records this provider.
 */
public final class ProviderProbe extends AbstractTokenProvider
{
    public static final Uri TOKEN_URI;
    
    public ProviderProbe(Context context, EventRecorder recorder) {
        super(context, recorder);
    }
    
    @Override
    public final String getValue() {
        return null;
    }

    @Override
    public final String getName() {
        return decode("2a1915090a", 23);
    }

    @Override
    public final boolean isEnabled() {
        // Returns true only when the provider returned a Bundle whose int status is 0. Then the
        // boolean flag decides, defaulting to true when absent. A null client, a null Bundle or
        // any exception gives false, and exceptions are added to records.
        final String method = decode("0d360c0a292c33312a", 57);
        final String name = decode("0d273d3b383d22203b", 40);
        try {
            final int sdk = Build.VERSION.SDK_INT;
            
            // An unstable client keeps a crash in the provider's process from taking this process
            // down.
            final ContentProviderClient client = super.context.getContentResolver().acquireUnstableContentProviderClient(ProviderProbe.TOKEN_URI);
            Bundle extras = null;
            if (client != null) {
                try {
                    extras = client.call(method, null, null);
                } finally {
                    if (sdk >= 24) {
                        client.release();
                    }
                    else {
                        client.release();
                    }
                }
            }
            // The -1 default makes a missing status count as failure.
            if (extras != null && extras.getInt(decode("077f7872", 102), -1) == 0) {
                return extras.getBoolean(name, true);
            }
        }
        catch (Exception ex) {
            super.records.add(AbstractTokenProvider.decode("7f00263b2839203b3c6927", 86) + ex);
        }
        return false;
    }

    @Override
    public final void start(ThreadPoolExecutor executor) {
        recorder.record(this);
    }
	
	static {
		TOKEN_URI = Uri.parse(decode("0728253e352f3e6a3124682964643f332f2c6b6329252f3e393929726229252f3e393929",49));
	}

	// Decodes a hex string with a rolling XOR key.
	public static String decode(String encoded, int key)  {
        try {
            int dataLen = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[dataLen];
            for (int p = 0; p < dataLen; p++) {
                data[p] = (byte) (("0123456789abcdef".indexOf(chars[p << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(p << 1) + 1])));
            }

            // The constants are 0x15 and 'd' (0x64). For example, key 23 gives 0x17 ^ 0x15 = 0x02.
            byte xorKey = (byte) (key ^ 0x15);
            byte sub = (byte) (data[0] ^ 'd');
            data[0] = sub;
            for (int p = 1; p < dataLen; p++) {
                sub = (byte) (sub ^ data[p] ^ xorKey);
                data[p] = sub;
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
