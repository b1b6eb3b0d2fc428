/*
 * Builds the SDK's outgoing requests and hands them to RequestExecutor to run in the background,
 * with results delivered through Callback. setBaseUrl stores a prefix in StringDecoder.activeKey.
 * postBytes, postSigned and reportEvent join that prefix with a path template and fill it with the
 * session id or token through String.format, so it needs to be set before they run. postParams,
 * postBytes and postSigned send a map of FormPart fields through submitTasks, while reportEvent
 * sends a JSON string through submitTask. Field names and fixed values come from two private
 * decoders, and each decoder returns null if decoding fails.
 */
package com.telriren.liveness.cw.st.httpclient;

import android.text.TextUtils;
import android.util.Base64;

import com.telriren.liveness.core.api.LivenessManager;
import com.telriren.liveness.core.api.TDLiveness;
import com.telriren.liveness.cw.api.stringdecode.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequests {
    public interface Callback {
        void onSuccess(String output);

        void onError(String error);
    }

    public static void setBaseUrl(String baseUrl) {
        StringDecoder.activeKey = baseUrl;
    }

    /**
     * No endpoint is built here. userId itself is passed as the first argument of submitTasks, and
     * the two fields carry userParams and token.
     */
    public static void postParams(String userId, String userParams, String token, Callback callback) {
        Map<String, FormPart> reqParams = new HashMap<>();
        reqParams.put(decodeBase64Xor(""), FormPart.ofString(userParams));
        reqParams.put(decodeBase64Xor(""), FormPart.ofString(token));

        RequestExecutor.submitTasks(userId,
                reqParams,
                TDLiveness.getOption().getHttpTimeout(),
                callback);
    }

    public static void postBytes(String userId, String filesPath, String label, byte[] bytes, Callback callback) {
        // The template joined to the base URL must hold one format specifier for the session id,
        // which is read from LivenessManager each time this method is called.
        String endpoint = String.format(StringDecoder.activeKey + StringDecoder.bufferB, LivenessManager.getInstance().getSessionId());
        Map<String, FormPart> reqParams = new HashMap<>();
        reqParams.put(decodeBase64Xor(""), FormPart.ofString(userId));
        reqParams.put(decodeString("", 53), FormPart.ofString(filesPath));
        reqParams.put(decodeBase64Xor(""), FormPart.ofString(label));
        // bytes is the only binary part. The other three fields are sent as strings.
        reqParams.put(decodeString("", 23), FormPart.ofBinary(bytes));

        RequestExecutor.submitTasks(endpoint,
                reqParams,
                TDLiveness.getOption().getHttpTimeout(),
                callback);
    }

    public static void postSigned(String timestamp, String signData, String token, byte[] bytes, Callback callback) {
        String endpoint = String.format(StringDecoder.activeKey + StringDecoder.bufferC, LivenessManager.getInstance().getSessionId());
        Map<String, FormPart> reqParams = new HashMap<>();
        reqParams.put(decodeBase64Xor(""), FormPart.ofString(token));
        reqParams.put(decodeString("", 89), FormPart.ofString(TDLiveness.getSDKVersion()));
        // This field carries a fixed decoded value, not a caller argument.
        reqParams.put(decodeBase64Xor(""), FormPart.ofString(decodeString("", 15)));
        reqParams.put(decodeString("", 61), FormPart.ofString(timestamp));
        // The signature field is left out of the request when signData is null or empty, rather
        // than being sent blank.
        if (!TextUtils.isEmpty(signData)) {
            reqParams.put(decodeString("", 11), FormPart.ofString(signData));
        }
        reqParams.put(decodeString("", 50), FormPart.ofBinary(bytes));

        RequestExecutor.submitTasks(endpoint,
                reqParams,
                TDLiveness.getOption().getHttpTimeout(),
                callback);
    }

    public static void reportEvent(int eventType, String startTime, String userId, String eventData, String token, Callback callback) {
        // With a null or empty token nothing is sent and the callback is never invoked, because
        // the token is what fills the endpoint template.
        if (!TextUtils.isEmpty(token)) {
            String endpoint = String.format(StringDecoder.activeKey + StringDecoder.bufferA, token);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decodeBase64Xor(""), userId)
                        .put(decodeBase64Xor(""), eventType)
                        .put(decodeBase64Xor(""), startTime)
                        .put(decodeBase64Xor(""), TDLiveness.getSDKVersion())
                        .put(decodeString("", 121), decodeBase64Xor(""))
                        .put(decodeBase64Xor(""), eventData);
            } catch (Throwable e) {
                // A failure while filling the object is only printed. The request below is still
                // sent with whatever fields were added before the failure.
                e.printStackTrace();
            }
            RequestExecutor.submitTask(endpoint, jsonObject.toString(),
                    TDLiveness.getOption().getHttpTimeout(), callback);
        }
    }

    // Hex-decodes the input, then un-chains each byte by XOR with the previous byte and the key.
    private static String decodeString(String str, int key) {
        byte[] return_buffer = null;

        try {
            int len = str.length() / 2;
            char[] buffer = str.toCharArray();
            return_buffer = new byte[len];

            for (int i = 0; i < len; i++) {
                // Each pair of characters becomes one byte: the first character's position in the
                // lookup string gives the high four bits and the second's gives the low four. An
                // odd trailing character is ignored, because len rounds down.
                return_buffer[i] = (byte) ((((byte) "".indexOf(buffer[i * 2])) << 4) | ((byte) "".indexOf(buffer[i * 2 + 1])));
            }

            // The first byte is unmasked with a fixed constant only. Each later byte is XORed with
            // a key-derived mask and with the byte before it, which is the already-decoded first
            // byte for index 1 and the still-encoded previous byte after that. For example, key 53
            // gives the mask 0x5d ^ 0x35 = 0x68.
            byte encrydata_byte_tmp = (byte) (0x19 ^ return_buffer[0]);
            return_buffer[0] = encrydata_byte_tmp;
            byte rawData_byte_tmp = (byte) (0x5d ^ key);
            for (int i = 1; i < len; i++) {
                byte b_tmp = return_buffer[i];
                return_buffer[i] = (byte) (encrydata_byte_tmp ^ b_tmp ^ rawData_byte_tmp);
                encrydata_byte_tmp = b_tmp;
            }
            return new String(return_buffer, "");

        } catch (Exception e) {
            // Any failure, such as a character missing from the lookup string or an unsupported
            // charset name, is printed and returned to the caller as null.
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with a repeating key.
    private static String decodeBase64Xor(String cipher){
        try {
            byte[] encrypted = Base64.decode(cipher,Base64.DEFAULT);
            byte[] key = "".getBytes();
            int encryptedLen = encrypted.length;
            int kLen = key.length;
            for (int i = 0; i < encryptedLen; i++) {
                // The key repeats, so byte i uses key[i % kLen]. With a 3-byte key, for example,
                // byte 4 uses key[1].
                encrypted[i] ^= key[i % kLen];
            }
            return new String(encrypted, "");
        } catch (Exception ex){
            // Unlike decodeString, this decoder returns null without printing anything.
            return null;
        }
    }
}
