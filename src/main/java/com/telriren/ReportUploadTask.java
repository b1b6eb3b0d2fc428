package com.telriren;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resolves a device id for a load and hands every pending callback that id on the shared executor,
 * taking them off the pending list.
 */
public final class ReportUploadTask implements Runnable {
    public final AppInitializer initializer;

    public ReportUploadTask(AppInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public final void run() {
        Context context = AppContextHolder.getContext();
        String deviceId = initializer.getCachedToken();
        // Only when no id is held and the app id is not configured is a stored token record tried.
        if (TextUtils.isEmpty(deviceId) && ConfigStore.shouldFetch(context, initializer.sdkConfig)) {
            TokenRecord loadRecord = RiskTokenManager.loadStoredToken(context, initializer.sdkConfig);
            if (loadRecord != null && !TextUtils.isEmpty(loadRecord.name)) {
                // The record is cached before its token is decrypted with the record's own key.
                RiskTokenManager.setToken(loadRecord);
                deviceId = AppInitializer.decodeToken(loadRecord.name, loadRecord.valid);
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            // Falls back to a token loaded under the device-info key; the id may still be empty
            // here.
            deviceId = RiskTokenManager.buildRiskToken(context, this.initializer.collector.collect(), this.initializer.sdkConfig);
        }
        if (initializer.queue.size() > 0) {
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(initializer.queue, deviceId);
            // Only the copied entries leave the queue, so each is dispatched once, and a callback
            // added meanwhile stays for the task posted with it.
            initializer.queue.removeAll(callbackDispatcher.pending);
            ThreadPoolsHolder.INSTANCE.cpuPool.execute(callbackDispatcher);
        }
    }
}
