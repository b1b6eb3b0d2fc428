/*
 * Posts form parts to a URL through HttpUtil, parses the reply as JSON and reports to an
 * ApiRequests.Callback. A code field of 200 sends the string result field to onSuccess. Any other
 * code, or a body that is not a JSON object, goes to onError with a message.
 */
package com.telriren.liveness.cw.st.httpclient;

import android.util.Base64;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回文本的任务
 */
class JsonResultTask implements Runnable {

    private final String url;
    private final Map<String, FormPart> params;
    private final int timeoutMillis;

    private final ApiRequests.Callback callback;

    /**
     * callback may be null; run still sends the request, because postForm is called before the
     * callback check, but then ignores the reply.
     */
    public JsonResultTask(String url, Map<String, FormPart> params, ApiRequests.Callback callback, int timeoutMillis) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        String resultString = HttpUtil.postForm(url, params, timeoutMillis);

        if (callback != null) {
            JSONObject jsonObject = null;
            try {
                // A body that is not a JSON object throws JSONException; the parser message is
                // appended to a fixed prefix, passed to onError, and the task stops.
                jsonObject = new JSONObject(resultString);
            } catch (JSONException e) {
                e.printStackTrace();

                String reason = decodeBase64Xor("") + e.getMessage();
                callback.onError(reason);
                return;
            }

            // optInt yields 0 when the field is missing or not numeric, so a reply without a code
            // takes the error branch.
            int code = jsonObject.optInt(decodeHexKeyed("", 90));
            if (code == 200) {
                // JSON返回值
                String result = jsonObject.optString(decodeHexKeyed("", 94));

                // 返回json
                callback.onSuccess(result);
            } else {
                // The second argument is the fallback used when the message field is absent; it
                // ends with the numeric code, so code 500 gives the prefix followed by 500.
                String message = jsonObject.optString(decodeBase64Xor(""), decodeBase64Xor("") + code);

                callback.onError(message);
            }
        }
    }

    /**
     * Chained-XOR hex decoder with this class's own constants: mask key XOR 91 and first byte XOR
     * 117. Returns null on any exception.
     */
    private static String decodeHexKeyed(String hex, int key) {
        // 十六进制解码后，逐字节与前一密文字节及密钥异或还原
        try {
            int n = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                int high = "".indexOf(chars[i * 2]) << 4;
                int low = "".indexOf(chars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }
            byte mask = (byte) (key ^ 91);
            byte firstValue = (byte) (bytes[0] ^ 117);
            bytes[0] = firstValue;
            byte prev = firstValue;
            for (int j = 1; j < n; j++) {
                byte temp = bytes[j];
                bytes[j] = (byte) (prev ^ temp ^ mask);
                prev = temp;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 then repeating-key XOR, as in the other classes; returns null on any exception.
     */
    private static String decodeBase64Xor(String encoded) {
        // base64解码后，对每字节循环异或密钥
        try {
            byte[] content = Base64.decode(encoded, Base64.DEFAULT);
            byte[] XOR_KEY_BYTES = "".getBytes();
            int XOR_KEY_BYTES_length = XOR_KEY_BYTES.length;
            for (int i = 0, size = content.length; i < size; i++) {
                content[i] ^= XOR_KEY_BYTES[i % XOR_KEY_BYTES_length];
            }
            return new String(content, "");
        } catch (Exception e) {
            return null;
        }
    }

}
