/*
 * Static tables that map native result codes to STResult objects with a short text. resultForCode
 * covers initialisation and licence codes. resultForCodeWithMessage covers detection outcomes and
 * carries a message from the caller. Codes not listed fall back to "init failed" in the first
 * method and to the code's own decimal text in the second.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.model.STResult;

public abstract class ResultCodes {
    /**
     * Code 1020 for an unsupported system architecture, with an empty third argument as in
     * resultForCode.
     */
    public static STResult unsupportedArchResult = new STResult(1020, "unsupported system arch", "");

    /**
     * For example, 6031 gives (6031, "license expired", "") and 1234 gives (1234, "init failed",
     * ""). Code 6003 keeps its number here.
     */
    public static STResult resultForCode(int code) {
        String codeString;
        switch (code) {
            case 0:
                codeString = "OK";
                break;
            case 6003:
                codeString = "system error";
                break;
            case 6006:
                codeString = "license no match capability";
                break;
            case 6008:
                codeString = "license miss critical key";
                break;
            case 6031:
                codeString = "license expired";
                break;
            case 6033:
                codeString = "license appid not match";
                break;
            case 6035:
                codeString = "license platform unsupported";
                break;
            default:
                codeString = "init failed";
                break;
        }
        return new STResult(code, codeString, "");
    }

    /**
     * 6003 is the only code that is rewritten: it comes back as 1010 with "system error", unlike
     * in resultForCode. An unlisted code such as 4242 gives (4242, "4242", message).
     */
    public static STResult resultForCodeWithMessage(int code, String message) {
        String codeString;
        switch (code) {
            case 0:
                codeString = "OK";
                break;
            case 6003:
                codeString = "system error";
                code = 1010;
                break;
            case 1040:
                codeString = "invalid input data";
                break;
            case 1050:
                codeString = "sample color failed";
                break;
            case 3000:
                codeString = "online time out";
                break;
            case 3001:
                codeString = "ready time out";
                break;
            case 3002:
                codeString = "silent time out";
                break;
            case 3023:
                codeString = "yaw time out";
                break;
            case 3021:
                codeString = "nod time out";
                break;
            case 3020:
                codeString = "mouth time out";
                break;
            case 3022:
                codeString = "blink time out";
                break;
            case 3010:
                codeString = "live color time out";
                break;
            case 1030:
                codeString = "tracking lost";
                break;
            default:
                codeString = String.valueOf(code);
                break;
        }
        return new STResult(code, codeString, message);
    }
}
