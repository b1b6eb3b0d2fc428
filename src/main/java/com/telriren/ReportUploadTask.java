package com.telriren;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resolves a device id for a load and hands every pending callback that id on the shared executor,
 * then empties the pending list.
 */
public final class ReportUploadTask implements Runnable {
    public final LoadStatus loadStatus;

    public ReportUploadTask(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    @Override
    public final void run() {
        Context context = ContextHolder.getContext();
        String deviceId = loadStatus.getDeviceId();
        // Only when no id is held and the app id is not configured is a stored token record tried.
        if (TextUtils.isEmpty(deviceId) && !ConfigStore.isConfigured(context, loadStatus.appId)) {
            TokenRecord loadRecord = RiskTokenManager.loadRecord(context, loadStatus.appId);
            if (loadRecord != null && !TextUtils.isEmpty(loadRecord.token)) {
                // The record is cached before its token is decrypted with the record's own key.
                RiskTokenManager.cache(loadRecord);
                deviceId = LoadStatus.decrypt(loadRecord.token, loadRecord.key);
            }
        }
        String deviceId2 = deviceId;
        if (TextUtils.isEmpty(deviceId2)) {
            // Falls back to a token loaded under the device-info key; the id may still be empty
            // here.
            deviceId2 = RiskTokenManager.loadToken(context, this.loadStatus.deviceInfo.getKey(), this.loadStatus.appId);
        }
        LoadStatus loadStatus2 = this.loadStatus;
        if (loadStatus2.pending.size() > 0) {
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(loadStatus2.pending, deviceId2);
            // The value is read but not used.
            int dispatchMode = DispatchSettings.dispatchMode;
            TaskScheduler2.instance.executor.execute(callbackDispatcher);
            // Cleared after handing off, so each pending entry is dispatched at most once by this
            // task.
            loadStatus2.pending.clear();
        }
    }
}
