package com.telriren;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one request with a body and collects the whole response as text.
 */
public abstract class HttpUtil {
    public static final String[] SCHEMES = {decode("6b3a3d07653d3d", 0x75)};
    public static final DomainHostnameVerifier HOSTNAME_VERIFIER;
	
	static {
		decode("6b16112b491111", 0x59);
		decode("5778646067", 0x33);
		
		HOSTNAME_VERIFIER = new DomainHostnameVerifier();
	}
	
    // Decodes a hex string with a rolling XOR key.
    public static String decode(String encoded, int key) {
        try {
            int dataLen = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] data = new byte[dataLen];
            for (int p = 0; p < dataLen; p++) {
                data[p] = (byte) (("0123456789abcdef".indexOf(chars[p << 1]) << 4) | ("0123456789abcdef".indexOf(chars[(p << 1) + 1])));
            }

            // The constants are 'W' (0x57) and '?' (0x3f). For example, key 0x75 gives 0x75 ^ 0x57
            // = 0x22.
            byte xorKey = (byte) (key ^ 'W');
            byte sub = (byte) (data[0] ^ '?');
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
	
    /**
     * Writes buf as the body with the given method, so buf must be non-null. Only code 200 yields
     * the body. Any other code yields a DecodedEntry whose text ends with that code. Every
     * throwable, checked ones included, leaves through rethrow.
     */
    public static DecodedEntry post(final SdkConfig config, String url, final String method, final Map queryParams, final Map headers, final byte[] buf, final int mode, final String requestProperty) {
        try {
            if (queryParams != null && !queryParams.isEmpty()) {
                final StringBuilder params = new StringBuilder();
                for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) queryParams.entrySet()) {
                    // Null values are skipped, and the trailing separator is removed afterwards.
                    // If every value is null, the URL still gets the separator with nothing after
                    // it.
                    if (entry.getValue() == null) {
                        continue;
                    }

                    params.append(entry.getKey()).append(decode("02", 91)).append(URLEncoder.encode(entry.getValue(), decode("6a4b58215f", 29))).append(decode("19", 69));
                }

                if (params.length() > 0) {
                    params.deleteCharAt(params.length() - 1);
                }
                url = StringBuilderHelper.of(url).append(decode("00", 8)).append(params).toString();
            }

            final URL requestUrl = new URL(url);
            final HttpURLConnection conn;
            // Only this protocol takes the branch that casts to HttpsURLConnection, where the
            // verifier and socket factory apply.
            if (decode("5714080c0b", 0x5f).equals(requestUrl.getProtocol())) {
                final HttpsURLConnection httpsConn;
                // With the proxy disabled, Proxy.NO_PROXY bypasses the system proxy settings.
                if (config.proxyEnabled) {
                    httpsConn = (HttpsURLConnection) requestUrl.openConnection();
                }
                else {
                    httpsConn = (HttpsURLConnection) requestUrl.openConnection(Proxy.NO_PROXY);
                }
                conn = httpsConn;

                // Only mode 2 replaces the default hostname verifier.
                if (mode == 2) {
                    httpsConn.setHostnameVerifier(HttpUtil.HOSTNAME_VERIFIER);
                }

                if (config.useSocketFactory) {
                    httpsConn.setSSLSocketFactory(new TlsSocketFactory());
                }
            } else if (config.proxyEnabled){
                conn = (HttpURLConnection) requestUrl.openConnection();
            } else {
                conn = (HttpURLConnection) requestUrl.openConnection(Proxy.NO_PROXY);
            }

            decode("4d0a09190d0b1a49481a034b", 0x4a);
            requestUrl.toString();
            decode("57475b5f0b13565f5e5a4c5a12", 0xc);
            Objects.toString(headers);

            // Caller headers go first, so a caller header with the same name as the fixed property
            // below is overwritten.
            if (conn != null && headers != null && !headers.isEmpty()) {
                for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.setRequestProperty(decode("7c062b303b2130735307233f", 0x7d), requestProperty);
            // One value, in milliseconds, covers both connecting and reading.
            conn.setConnectTimeout(config.timeout);
            conn.setReadTimeout(config.timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod(method);
            OutputStream output = conn.getOutputStream();
            output.write(buf);
            output.flush();
            // Only 200 counts as success, so other 2xx codes take the error path.
            final int responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                return new DecodedEntry(conn.getResponseMessage(), responseCode, decode("7c416c6d666b7a392b6a6568646c25613f7a7b6e726c707b282e61666c28", 0x3a) + responseCode);
            }

            try {
                // Header config is applied only on success and before the body is read. Its
                // failures are ignored.
                ConfigParser.applyConfig(conn.getHeaderFields());
            }
            catch (Exception ex) {
                // header parsing failures do not affect the response
            }
            //process response
            final InputStream inputStream = conn.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, decode("6a081b621c", 0x5e)));
            final StringBuilder response = new StringBuilder();
            // readLine strips line breaks, so a multi-line body is joined with no separator.
            for (;;) {
                final String line = reader.readLine();
                if (line == null) {
                    break;
                }
                response.append(line);
            }
            inputStream.close();
            output.close();
            return new DecodedEntry(decode("4c150513150513", 0x44), responseCode, response.toString());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes through without being declared.
        // This never returns, and the return type lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}
