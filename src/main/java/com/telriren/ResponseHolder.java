/*
 * Immutable holder for a code, a message and a JSON payload.
 */
package com.telriren;

import org.json.JSONObject;

/**
 * 实体类：保存两个字符串和一个数据对象
 */
public final class ResponseHolder {
    public final String code;
    public final String message;
    /**
     * Declared as Object, but the constructor only accepts a JSONObject.
     */
    public final Object data;

    public ResponseHolder(String code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
