package com.telriren;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resolves a device id for a load and hands every pending callback that id on the shared executor,
 * taking them off the pending list.
 */
public final class ReportUploadTask implements Runnable {
    public final AppInitializer loadStatus;

    public ReportUploadTask(AppInitializer loadStatus) {
        this.loadStatus = loadStatus;
    }

    @Override
    public final void run() {
        Context context = AppContextHolder.getContext();
        String deviceId = loadStatus.getCachedToken();
        // Only when no id is held and the app id is not configured is a stored token record tried.
        if (TextUtils.isEmpty(deviceId) && ConfigStore.shouldFetch(context, loadStatus.sdkConfig)) {
            TokenRecord loadRecord = RiskTokenManager.loadStoredToken(context, loadStatus.sdkConfig);
            if (loadRecord != null && !TextUtils.isEmpty(loadRecord.name)) {
                // The record is cached before its token is decrypted with the record's own key.
                RiskTokenManager.setToken(loadRecord);
                deviceId = AppInitializer.decodeToken(loadRecord.name, loadRecord.valid);
            }
        }
        String deviceId2 = deviceId;
        if (TextUtils.isEmpty(deviceId2)) {
            // Falls back to a token loaded under the device-info key; the id may still be empty
            // here.
            deviceId2 = RiskTokenManager.buildRiskToken(context, this.loadStatus.collector.collect(), this.loadStatus.sdkConfig);
        }
        AppInitializer loadStatus2 = this.loadStatus;
        if (loadStatus2.queue.size() > 0) {
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(loadStatus2.queue, deviceId2);
            // Only the copied entries leave the queue, so each is dispatched once, and a callback
            // added meanwhile stays for the task posted with it.
            loadStatus2.queue.removeAll(callbackDispatcher.pending);
            // The value is read but not used.
            int dispatchMode = ThreadPools.DEFAULT_MODE;
            ThreadPoolsHolder.INSTANCE.cpuPool.execute(callbackDispatcher);
        }
    }
}
