package com.telriren;

/**
 * The SDK's error and log tags. code and message reach the error-code listener through
 * RiskEngine.notifyHandler; key names the tag's entry in JsonLogStore.logs.
 */
public enum ErrorTags {
    NOT_INITIALIZED(1, "SDK is not initialised"),
    NOT_ENABLED(2, "SDK is not enabled: native library missing"),
    NATIVE_LOAD_FAILED(3, "native library failed to load"),
    NATIVE_ERROR(4, "native call failed"),
    NO_APP_ID(5, "partner is empty"),
    NULL_RESULT(6, "configuration check returned nothing"),
    EMPTY_RESULT(7, "configuration check rejected the settings"),
    TIMEOUT(8, "token fetch timed out"),
    LOAD_FAILED(9, "request body could not be built"),
    PARSE_FAILED(10, "response could not be decrypted"),
    BAD_RESPONSE(11, "unexpected server response"),
    LOAD_OK(12, "channel saved"),
    LOAD_RESET(13, "channel reset"),
    LOAD_UPDATED(14, "channel updated"),
    LOAD_DISABLED(15, "channel disabled"),
    LOAD_CLEARED(16, "token cleared by server"),
    RETRY_RUN(17, "background fetch failed"),
    RETRY_FAILED(18, "native library load retry failed"),
    FILE_FAILED(19, "native library copy failed"),
    COLLECT_ERROR(20, "device data collection failed"),
    DECRYPT_FAILED(21, "stored value could not be decrypted"),
    LOG_TAG(22, "collection step failed"),
    TAG(23, "collector registration failed");

    /**
     * Codes run 1 to 23 in declaration order. key equals name(), so renaming a constant changes
     * its log key.
     */
    public final int code;
    public final String key;
    public final String message;

    /**
     * message is plain text for listeners; code and key identify the tag.
     */
    ErrorTags(int code, String message) {
        this.code = code;
        this.key = name();
        this.message = message;
    }
}
