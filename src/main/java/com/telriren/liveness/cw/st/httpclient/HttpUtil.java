package com.telriren.liveness.cw.st.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * The liveness requests: a multipart form or a JSON body, POSTed. Each returns the response body,
 * or on failure the failure's description, which is not JSON, so the caller reports it as an error.
 */
final class HttpUtil {

    static String postForm(String url, Map<String, FormPart> parts, int timeoutMs) {
        // A random UUID boundary makes a clash with part content unlikely.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, FormPart> part : parts.entrySet()) {
                FormPart value = part.getValue();
                // A binary part also uses its field name as the filename.
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\""
                        + (value.bytes != null ? "; filename=\"" + part.getKey() + "\"\r\nContent-Type: application/octet-stream" : "")
                        + "\r\n\r\n";
                body.write(head.getBytes(StandardCharsets.UTF_8));
                // A null text part is sent as the four characters null.
                body.write(value.bytes != null ? value.bytes : String.valueOf(value.text).getBytes(StandardCharsets.UTF_8));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing delimiter ends in two dashes, which terminates the body.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // ByteArrayOutputStream.write declares IOException, which is the only reason this
            // catch exists.
            return e.toString();
        }
        return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), timeoutMs);
    }

    static String postJson(String url, String json, int timeoutMs) {
        return post(url, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), timeoutMs);
    }

    static String post(String url, String contentType, byte[] body, int timeoutMs) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The same limit applies to connecting and to each read. A value of 0 would wait
            // forever.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            // Try-with-resources closes the request stream before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // For status 400 and above the error body is returned like a success body.
            // getErrorStream may be null, which gives an empty string.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            return response.toString("UTF-8");
        } catch (Exception e) {
            // Any failure returns its description instead of throwing.
            return e.toString();
        }
    }
}
