/*
 * Holds the SDK's settings as mutable public fields with defaults: detection and collection
 * switches start on, most extra features off, retryDelay 1000 and timeout 15000. Strings the code
 * compares against are kept hex-encoded and turned back into text by decode. resolve maps exactly
 * five host strings to encoded results and anything else to "", and isKeyValid compares key with a
 * decoded constant.
 */
package com.telriren;

import android.text.TextUtils;

public final class SdkConfig {
    /**
     * Decoded at construction, so each new instance starts with the same key.
     */
    public String key = decode("283f2d3f", 74);
    public int retryDelay = 1000;
    public int timeout = 15000;
    public int maxCount = Integer.MAX_VALUE;
    public int level = 0;
    public String channel = "";
    public String extra = "";
    public String appId = "";
    public String extraInfo = "";
    public String host = "";
    public String name = "";
    public String sdkVersion = "";
    public String serverUrl = "";
    public String value = "";
    public boolean offline = false;
    public boolean traceMode = false;
    public boolean debugMode = false;
    public boolean checkDebugger = true;
    public boolean checkEmulator = true;
    public boolean checkEzHooker = true;
    public boolean checkRoot = true;
    public boolean uploadEnabled = true;
    public boolean reportEnabled = true;
    public boolean sendEnabled = true;
    public boolean collectApps = true;
    public boolean collectBt = true;
    public boolean checkSignature = true;
    public boolean collectLocation = true;
    public boolean collectSim = true;
    public boolean collectWifi = true;
    public int retryCount = 0;
    public String region = "";
    public String appKey = "";
    public String type = "";
    public String endpoint = "";
    public String backupHost = "";
    public String secondaryUrl = "";
    public int flags = 0;
    public boolean logEnabled = false;
    public boolean verbose = false;
    public boolean cacheEnabled = false;
    public boolean riskCheck = false;
    public boolean strictMode = false;
    public boolean silentMode = false;
    public boolean autoRetry = false;
    public boolean safeMode = false;
    public boolean proxyEnabled = false;
    public boolean compressEnabled = false;
    public boolean auxiliaryEnabled = false;
    public boolean useLegacy = false;
    public boolean useSocketFactory = false;

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    public static String decode(String str, int i) {
        // The same chained scheme as elsewhere, but with different constants: the first byte is
        // XORed with 91, and each later byte with the key XOR 103 and the previous decoded byte.
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr2 = new byte[length];
            for (int i4 = 0; i4 < length; i4++) {
                int i5 = i4 * 2;
                bArr2[i4] = (byte) (("0123456789abcdef".indexOf(charArray[i5]) << 4) | "0123456789abcdef".indexOf(charArray[i5 + 1]));
            }
            byte b = (byte) (bArr2[0] ^ 91);
            byte b2 = (byte) (i ^ 103);
            bArr2[0] = b;
            for (int i6 = 1; i6 < length; i6++) {
                b = (byte) (b ^ (bArr2[i6] ^ b2));
                bArr2[i6] = b;
            }
            return new String(bArr2, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Callers comparing with this "" never match a real value, so a failed decode makes
            // isKeyValid false and resolve fall through to "".
            return "";
        }
    }

    /**
     * Every country but the domestic one ("CN") is served by the overseas endpoints, which answer in
     * plain JSON.
     */
    public final boolean isOverseas() {
        // An empty or null host counts as domestic.
        return !TextUtils.isEmpty(host) && !"CN".equals(host);
    }

    public final boolean isKeyValid() {
        return decode("2b1f0e1c", 105).equals(this.key);
    }

    public static String resolve(String host) {
        // Null maps to "" before hashCode can throw.
        if (host == null) {
            return "";
        }
        // 65535 is a sentinel that none of the five branches below uses, so an unmatched host
        // reaches the final "".
        char index = 65535;
        // The hash check picks one candidate and equals confirms it, so a different string with
        // the same hash still yields "".
        int hashCode = host.hashCode();
        if (hashCode != 2155) {
            if (hashCode != 2644) {
                if (hashCode != 2718) {
                    if (hashCode != 69877) {
                        if (hashCode == 2242574 && host.equals(decode("12000702", 106))) {
                            index = 3;
                        }
                    } else if (host.equals(decode("1d6166", 18))) {
                        index = 1;
                    }
                } else if (host.equals(decode("0e26", 71))) {
                    index = 0;
                }
            } else if (host.equals(decode("0810", 99))) {
                index = 2;
            }
        } else if (host.equals(decode("182b", 65))) {
            index = 4;
        }
        if (index == 0) {
            return decode("334d5155521844510b570f1a470f1e40484c411b115a40", 54);
        }
        if (index == 1) {
            return decode("337d6165622874612a60292a773f2e70787c712b216a70", 6);
        }
        if (index == 2) {
            return decode("332c3034337925306c247a7b266e7f21292d207a703b21", 87);
        }
        if (index == 3) {
            return decode("33415d595e14485d1b5014164b03124c44404d171d564c", 58);
        }
        // Only index 4 is left at this point; any other value, including the sentinel, returns "".
        if (index != 4) {
            return "";
        }
        return decode("33607c787f35697c356a2226677d757f6d673c3c776d", 27);
    }

    public final boolean isSignatureChecked() {
        return this.checkSignature;
    }

    public final boolean isUploadEnabled() {
        return this.uploadEnabled;
    }

    public final boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public final boolean isSendEnabled() {
        return this.sendEnabled;
    }
}
