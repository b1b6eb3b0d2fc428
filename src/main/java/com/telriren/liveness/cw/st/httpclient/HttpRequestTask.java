package com.telriren.liveness.cw.st.httpclient;

/**
 * Posts a JSON body and reports the reply to the callback: the text of a reply that parses as
 * JSON, or the failure.
 */
class HttpRequestTask implements Runnable {
    private final String url;
    private final String json;
    private final ApiRequests.Callback callback;
    private final int timeoutMillis;

    HttpRequestTask(String url, String json, ApiRequests.Callback callback, int timeoutMillis) {
        this.url = url;
        this.json = json;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        String result = HttpUtil.postJson(url, json, timeoutMillis);
        // The request is sent even without a callback, and its result is then discarded.
        if (callback == null) {
            return;
        }
        try {
            // The body is parsed only to check that it is a JSON object. An error description or
            // any other reply goes to onError with the parse message.
            new org.json.JSONObject(result);
            callback.onSuccess(result);
        } catch (org.json.JSONException e) {
            callback.onError(e.getMessage());
        }
    }
}
