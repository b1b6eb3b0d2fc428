package com.telriren.liveness.core.api;

import com.telriren.liveness.cw.st.httpclient.ApiRequests;

/**
 * The answer to an event report; the check goes on whatever the server says, so it is dropped.
 */
class ReportCallback implements ApiRequests.Callback {
    final LivenessManager manager;

    ReportCallback(LivenessManager manager) {
        this.manager = manager;
    }

    /**
     * Both outcomes are ignored, so a failed report never stops or alters the check.
     */
    @Override
    public void onSuccess(String output) {
    }

    @Override
    public void onError(String error) {
    }
}
