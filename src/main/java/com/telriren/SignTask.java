/*
 * Runs one initialization and registration pass for a DeviceInfoEngine: it checks readiness,
 * initializes, collects device bytes, sends them through ConfigData and acts on the response code.
 * Each failure after the readiness check ends in decoder.reportStatus with a numeric code. Success
 * saves returned tokens in preferences, replaces the engine's TokenRecord and schedules a
 * CallbackRunner on the CPU pool. The ready flag is cleared on every path, and initialized records
 * the init result.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class SignTask implements Runnable {
    public final long timestamp;
    public final DeviceInfoEngine decoder;

    public SignTask(DeviceInfoEngine obfuscatedSdk, long sdkCallTimeStamp) {
        this.decoder = obfuscatedSdk;
        this.timestamp = sdkCallTimeStamp;
    }

    @Override
    public void run() {
        // 前置检查
        if (!decoder.checkReady(true)) {
            decoder.ready.set(false);
            return;
        }

        // The task continues whatever initSafely returns; the result only goes into initialized.
        boolean checkResult = decoder.initSafely(decoder.sdkConfig, timestamp);

        // 标记已完成
        decoder.ready.set(false);
        decoder.initialized.set(checkResult);

        // 获取 Context
        Context context = AppContextHolder.getContext();

        int networkType = NetworkTypeUtil.getNetworkType(context);
        // A network type of -1 skips the request entirely and reports status 1002.
        if (-1 != networkType) {
            try {
                byte[] bytes = null;
                try {
                    // A throw here is logged to JsonLogStore under COLLECT_ERROR and leaves bytes
                    // null, which reports 1001 below, as an empty array does.
                    bytes = decoder.collector.collectBytes(true, true, null);
                } catch (Throwable e) {
                    JSONObject errorJson = JsonLogStore.errorToJson(e);
                    JsonLogStore.addEntry(ErrorTags.COLLECT_ERROR, errorJson);
                }

                if (bytes != null && bytes.length != 0) {
                    // 解析响应
                    ResponseHolder response = new ConfigData(decoder.sdkConfig, bytes, decoder.loader.cachedRecord).performRequest();

                    // 根据业务码，回显结果
                    String code = response.code;
                    // A null response code would throw here and reach the outer catch, which
                    // reports 1002.
                    if (code.equals(DeviceInfoEngine.decode("531616", 22))) {
                        // The first recognised code without data reports 1100.
                        if (response.data == null) {
                            decoder.reportStatus(DeviceInfoEngine.decode("362a14141009085f5406110c0c4d1f63260717080945580b425814111813171c53", 17), 1100);
                        } else {
                            // Missing JSON fields default to an empty string, or to 0 for the
                            // integer.
                            String sign = ((JSONObject) response.data).optString(DeviceInfoEngine.decode("050939311503180403", 2), "");
                            String packageName = ((JSONObject) response.data).optString(DeviceInfoEngine.decode("17445b51547872", 95), "");
                            String appSign = ((JSONObject) response.data).optString(DeviceInfoEngine.decode("021816160003150d112d3a", 23), "");
                            int version = ((JSONObject) response.data).optInt(DeviceInfoEngine.decode("073725293c30010d2c2e0e063a2b21", 54), 0);
                            String device = ((JSONObject) response.data).optString(DeviceInfoEngine.decode("103d2f26222a1d1c3d2d3233", 43), "");
                            String tdInstallId = ((JSONObject) response.data).optString(DeviceInfoEngine.decode("07", 5), "");
                            String lsdToken = ((JSONObject) response.data).optString(DeviceInfoEngine.decode("0247", 82), "");

                            // Both tokens are saved whenever present, even if the required fields
                            // checked next turn out to be empty.
                            if (!TextUtils.isEmpty(lsdToken))
                                PrefsStore.putString(context, DeviceInfoEngine.decode("172d74713e7264283b", 61), lsdToken);

                            if (!TextUtils.isEmpty(tdInstallId))
                                PrefsStore.putString(context, DeviceInfoEngine.decode("170e5751040f13", 30), tdInstallId);
                            // All three fields must be non-empty; otherwise 1100 is reported with
                            // the server message, and no record or task is created.
                            if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appSign)) {
                                decoder.reportStatus(String.format(Locale.US, DeviceInfoEngine.decode("367d4343475e5f080351465b5b1a484310", 70), response.message), 1100);
                            } else {
                                // 重置 TokenRecord
                                decoder.tokenRecord = new TokenRecord(packageName, new Date().getTime());

                                // 异步执行配置任务
                                ConfigHolder configHolder = ConfigHolder.INSTANCE;
                                // The config write runs on its own named thread only when the
                                // holder has a non-empty value, so it does not delay the callback
                                // scheduling below.
                                if (!TextUtils.isEmpty(configHolder.value)) {
                                    boolean enabled = decoder.sdkConfig.traceMode;
                                    Thread thread = new Thread(new ConfigWriteTask(configHolder, context, enabled));
                                    thread.setName(ConfigHolder.decode("3d474647465140474b5b5b47401d", 17));
                                    thread.start();
                                }

                                String taskLabel = DeviceInfoEngine.decode("30023224223224", 36);
                                // The runner gets the engine's queue and the response fields, with
                                // 0 and the decoded label as fixed arguments.
                                CallbackRunner reportTask = new CallbackRunner(decoder.queue, sign, packageName, appSign, version, device, 0, taskLabel);
                                // Only the entries the task copied leave the queue; a callback
                                // added meanwhile stays for the task scheduled with it.
                                decoder.queue.removeAll(reportTask.queue);
                                ThreadPoolsHolder.INSTANCE.cpuPool.execute(reportTask);
                            }
                        }
                    } else if (code.equals(DeviceInfoEngine.decode("556e68", 104))) {
                        // The second recognised code reports 1004, and any other code reports
                        // 1003, each with the server message formatted in.
                        decoder.reportStatus(String.format(Locale.US, DeviceInfoEngine.decode("372a1f0b0c03064f40090808115602095a", 12), response.message), 1004);
                    } else {
                        decoder.reportStatus(String.format(Locale.US, DeviceInfoEngine.decode("224840301c4e59444405575c0f", 89), response.message), 1003);
                    }
                } else {
                    decoder.reportStatus(DeviceInfoEngine.decode("3061791d3361766b6b2a78155a75767f70612230717e737f77", 118), 1001);
                }
            } catch (Throwable e) {
                DeviceInfoEngine.decode("046e7d5c4d7f73666a404b646523297b6c2476", 108);
                e.toString();
                // Any throwable from the request or response handling lands here and is reported
                // as 1002 with its message.
                decoder.reportStatus(String.format(Locale.US, DeviceInfoEngine.decode("2d3c06140f0a0e5c5200170a0a4b191241", 23), e.getMessage()), 1002);
            }
        } else {
            decoder.reportStatus(DeviceInfoEngine.decode("2d152f3d262327757b293e2323623050152f3d26232775703f256a7f2929363b333d303775", 62), 1002);
        }
    }
}
