/*
 * Carries one error report from LivenessManager.reportFailure, which hands it to
 * ThreadHelper.runOnMain, and forwards it to the manager's callback if one is set. If no callback
 * is set, the report is dropped.
 */
package com.telriren.liveness.core.api;

import android.text.TextUtils;

import com.telriren.liveness.cw.api.stringdecode.StringDecoder;

class ErrorNotifier implements Runnable {

    final String message;
    final String code;
    final String extra;
    final LivenessManager manager;

    ErrorNotifier(LivenessManager manager, String message, String code, String extra) {
        this.manager = manager;
        this.message = message;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (manager.callback != null) {
            if (TextUtils.isEmpty(message)) {
                // TextUtils.isEmpty is true for both null and "", so either kind of missing
                // message falls back to text that StringDecoder.decodeIndexText derives from the
                // code.
                manager.callback.onError(String.valueOf(code), StringDecoder.decodeIndexText(code),extra);
            } else {
                manager.callback.onError(String.valueOf(code), message, extra);
            }
        }
    }
}
