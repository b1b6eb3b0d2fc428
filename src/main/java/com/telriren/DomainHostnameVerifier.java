package com.telriren;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DomainHostnameVerifier implements HostnameVerifier {

	/**
     * Verify that the host name is an acceptable match for the peer's host.
     * @param host To be verified host
     * @param session Current SSL session
     * @return true if the host name is acceptable
     * @see HostnameVerifier#verify(String, SSLSession)
     */
    @Override
    public final boolean verify(String host, SSLSession session) {
        // An empty or null host is always rejected.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // check the host
        if (host.endsWith(decode("3e2f6e747c76646e35357e64", 76)) ||
            host.endsWith(decode("3e3e60686c613b317a60", 72)) ||
            host.endsWith(decode("3e4e0f151d17050f545919", 45))) {
            // getPeerHost can return null, and this line would then throw NullPointerException.
            String peerHost = session.getPeerHost();
            if (peerHost.endsWith(decode("3e5a1b010903111b40400b11", 57)) ||
                peerHost.endsWith(decode("3e065850545903094258", 112)) ||
                peerHost.endsWith(decode("3e6e2f353d37252f747939", 13))) {
                // The suffixes only limit the hosts; the certificate must still name the host.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        }

        return false;
    }

    /**
     * @param present 待解码的字符串
     * @param size 密钥
     * @return 解码结果，失败时为空字符串
     */
    public static String decode(String present, int size) {
        String result = "";
        try {
            int charSize = present.length()/2;
            char[] pValue = present.toCharArray();
            byte[] bValue = new byte[charSize];
            for (int i = 0; i < charSize; i++) {
                String bytePresent = "0123456789abcdef";
                bValue[i] = (byte) ((bytePresent.indexOf(pValue[i*2])<<4)
                        |(bytePresent.indexOf(pValue[i*2+1])));
            }

            // This uses the same chained XOR as RiskTokenManager, but with constants 0x39 and
            // 0x10. On failure, it returns an empty string.
            byte key = (byte) (size ^ 0x39);
            byte e = (byte) (bValue[0] ^ 0x10);
            bValue[0] = e;
            for (int i = 1; i < charSize; i++) {
                e = (byte) (e ^ (bValue[i]) ^ (key));
                bValue[i] = e;
            }
            result = new String(bValue, "UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
