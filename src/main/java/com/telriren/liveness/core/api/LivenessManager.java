/*
 * A single shared LivenessManager holds the caller's callback, a request key and a session token.
 * start launches TDLivenessReadyActivity once, and it is blocked by isRunning until reportFailure
 * clears the flag. applyOption picks the API base URL from the country in the option. Failure and
 * success results reach the callback through ErrorNotifier and SuccessNotifier, which
 * ThreadHelper.runOnMain runs.
 */
package com.telriren.liveness.core.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;

import com.telriren.liveness.cw.api.stringdecode.StringDecoder;
import com.telriren.liveness.cw.api.ui.TDLivenessReadyActivity;
import com.telriren.liveness.cw.st.httpclient.ApiRequests;
import com.telriren.liveness.cw.st.util.ThreadHelper;

import java.util.Locale;

public class LivenessManager {
    private final String emptyText = decodeBase64Xor("");
    /**
     * Set by start and cleared by reportFailure; while it is true, start returns at once and does
     * nothing.
     */
    public boolean isRunning = false;
    /**
     * Read directly by ErrorNotifier and SuccessNotifier, and kept across runs when start is given
     * a null callback.
     */
    TDShowLivenessCallback callback;
    private String baseUrl = "";
    private String token = "";
    private String key = "";
    private static  LivenessManager instance;
    private static final Object lock = new Object();

    public static LivenessManager getInstance() {
        // Holding the lock makes concurrent first calls share one instance instead of each
        // creating its own.
        synchronized (lock) {
            if (instance == null) {
                instance = new LivenessManager();
            }
            return instance;
        }
    }

    /**
     * 设置token和callback
     */
    public void start(Context context, String token, TDShowLivenessCallback callback) {
        TDLivenessOption option = TDLiveness.getOption();
        if (this.isRunning) {
            return;
        }
        if (callback != null) {
            this.callback = callback;
        }
        this.isRunning = true;
        // start's token argument is stored as the request key returned by getRequestId; the
        // session token comes only from setToken.
        this.key = token;
        applyOption(option);
        Intent intent = new Intent(context,
                TDLivenessReadyActivity.class);
        // Activity contexts extend ContextThemeWrapper, so this catches others, such as an
        // application context, which need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof ContextThemeWrapper) && !(context instanceof androidx.appcompat.view.ContextThemeWrapper)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(decodeHexXor("", 93), option.isShowReadyPage());
        context.startActivity(intent);
    }

    private void applyOption( TDLivenessOption option) {
        String country = option.getCountry();
        // When no country is set, setBaseUrl is never called and the earlier base URL remains in
        // use.
        if (TextUtils.isEmpty(country)) {
            return;
        }
        String url = StringDecoder.BASE64_A;
        // A country matching none of the branches keeps the BASE64_A default.
        if (TDLiveness.COUNTRY_US.equals(country)||TDLiveness.COUNTRY_FRA.equals(country)) {
            url = StringDecoder.BASE64_A;
        } else if (TDLiveness.COUNTRY_TEST.equals(country)) {
            url = StringDecoder.BASE64_B;
        } else if (TDLiveness.COUNTRY_CN.equals(country)) {
            url = StringDecoder.BASE64_A;
        } else if (TDLiveness.COUNTRY_IDNA.equals(country)) {
            url = StringDecoder.DEC_86;
        } else if (TDLiveness.COUNTRY_SG.equals(country)) {
            url = StringDecoder.BASE64_A;
        }
        if (!TextUtils.isEmpty(option.getEnv())) {
            // replaceAll treats its first argument as a regex and replaces every match; '$' and
            // '\' in the env value have special meaning in the replacement.
            url = url.replaceAll(decodeHexXor("", 99), option.getEnv());
        }
        ApiRequests.setBaseUrl(url);
    }

    public Locale getLocale(String lang) {
        // Null or empty input returns the device default; the later checks compare
        // case-insensitively, except LANG_CN, which must match exactly; anything unmatched becomes
        // new Locale(lang).
        if (TextUtils.isEmpty(lang)) {
            return Locale.getDefault();
        }
        if (TDLiveness.LANG_CN.equals(lang) || decodeBase64Xor("").equalsIgnoreCase(lang)) {
            return new Locale(decodeHexXor("", 38), decodeBase64Xor(""));
        } else if (decodeBase64Xor("").equalsIgnoreCase(lang) || decodeHexXor("", 67).equalsIgnoreCase(lang)) {
            return new Locale(decodeBase64Xor(""), decodeBase64Xor(""));
        } else if (decodeHexXor("", 12).equalsIgnoreCase(lang)) {
            return new Locale(decodeBase64Xor(""));
        } else if (decodeHexXor("", 87).equalsIgnoreCase(lang)) {
            return new Locale(decodeBase64Xor(""));
        } else if (decodeBase64Xor("").equalsIgnoreCase(lang)) {
            return new Locale(decodeHexXor("", 77), decodeBase64Xor(""));
        }
        return new Locale(lang);
    }

    public void reportCallback(int code, String detail) {
        // The int code is turned into a string, and the biz number is passed as empty.
        reportFailure(String.valueOf(code), detail, "");
    }

    public void reportFailure(String code, String detail, String bizNo) {
        // The flag is cleared on the shared instance, on the calling thread, before the callback
        // is posted, so start can run again at once.
        getInstance().isRunning = false;
        ThreadHelper.runOnMain(new ErrorNotifier( this,detail, code, bizNo));
    }

    public void setResult(String bizNo) {
        ThreadHelper.runOnMain(new SuccessNotifier(this,bizNo));
    }

    public void reportLog(int code, String detail) {
        // Sends the session token from setToken together with the request key from start.
        ApiRequests.reportEvent(code, detail, "", getSessionId(), getInstance().key, new ReportCallback(this));
    }

    // Hex-decodes the input, then undoes a rolling XOR keyed by the seed.
    private static String decodeHexXor(final String encoded, final int seed) {
        try {
            // Every two characters become one byte, so a trailing odd character is ignored.
            final int length = encoded.length() / 2;
            final char[] chars = encoded.toCharArray();
            final byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                final int charIndex = index << 1;
                // Each character's position in the digit string is one nibble; for example,
                // positions 3 and 10 give 0x30 | 0x0A = 0x3A.
                final int high = "".indexOf(chars[charIndex]) << 4;
                final int low = "".indexOf(chars[charIndex + 1]);
                final int value = high | low;
                bytes[index] = (byte) value;
            }
            // With seed 93 the key is 0x5D ^ 0x4C = 0x11.
            byte key = (byte) (seed ^ 0x4c);
            byte previous = (byte) (bytes[0] ^ 0x46);
            bytes[0] = previous;
            for (int index = 1; index < length; ++index) {
                byte current = bytes[index];
                bytes[index] = (byte) (previous ^ current ^ key);
                // previous keeps the still-encoded byte, so each output byte depends on the
                // encoded byte before it, not on the decoded one.
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure, including empty input hitting bytes[0], prints the stack trace and
            // yields null.
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with a repeating key.
    private static String decodeBase64Xor(String id) {
        try {
            final byte[] data = Base64.decode(id, 0);
            final byte[] keyBytes = "".getBytes();
            // j wraps at the key length, so the key repeats; with a 3-byte key, data bytes 0 to 4
            // use key bytes 0, 1, 2, 0, 1.
            for (int i = 0, j = 0, dataLength = data.length, keyLength = keyBytes.length; i < dataLength; i++, j++) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= keyBytes[j];
            }
            return new String(data, "");

        } catch (Exception e) {
            // Unlike decodeHexXor, a failure here returns null without logging.
            return null;
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRequestId() {
        return key;
    }

    public String getSessionId() {
        return token;
    }
}
