/*
 * Loads the SDK's server configuration and risk token, caches the token, and hands it out to
 * callers. applyConfig passes the map to the base class and, on success, posts a LoadTask through
 * ThreadPools. loadSdk collects device bytes, posts them with headers and branches on the status
 * string in the JSON reply, which decides whether it caches a token, records a channel state or
 * clears stored data. fetchToken returns a cached, stored or locally built token, waiting on
 * fetchLatch while a load is pending, then calls schedule. loadState, together with the inherited
 * initialized, ready, paused, closed and inProgress flags, gates which of these steps may run.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the SDK configuration from the server, handles the returned status
 * codes and hands out the cached token.
 */
public final class AppInitializer extends RiskEngine {

    /**
     * Set to 0 after a failed applyConfig, 1 after a successful one and 2 each time fetchToken
     * returns; the value 1 lets schedule run even after closed is set, and lets getCachedToken try
     * device collection for invalid records.
     */
    public final java.util.concurrent.atomic.AtomicInteger loadState =
            new java.util.concurrent.atomic.AtomicInteger(0);
    /**
     * Single-count latch that fetchToken waits on, for at most sdkConfig.timeout ms, only when
     * inProgress or ready is set, so a caller blocks until the latch opens or the wait expires.
     */
    public final java.util.concurrent.CountDownLatch fetchLatch =
            new java.util.concurrent.CountDownLatch(1);
    /**
     * Registered by schedule when no network is available; when run it calls schedule again with a
     * fresh RetryRunnable, so the retry passes through the same paused, closed and network checks.
     */
    public final BindCallback initTask = () -> {
        decode("436872607b7e7a282274746b666e606d6a2a3b7f79746766272d6c6f6b267e7e", 110);
        Thread.currentThread().getName();
        decode("4f787b747e5f5b612e246163696b70223770707e71383471707462706033397f30387d67223f6c253761617e737b75787f", 123);
        schedule(new RetryRunnable(this, false), 0L);
    };

    /**
     * Reads s as pairs of lowercase hex digits, so an odd trailing character is dropped. It XORs
     * the first byte with 45 and each later byte with the previous output byte and with n ^ 13, so
     * every output byte depends on all earlier ones. The bytes are read as UTF-8, and any
     * exception prints a stack trace and yields the empty string.
     */
    public static String decode(String s, int n) {
        try {
            String key = "0123456789abcdef";
            int len = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((key.indexOf(chars[i * 2]) << 4)
                        | key.indexOf(chars[i * 2 + 1]));
            }
            // Per-call mask; for example n = 110 gives 110 ^ 13 = 99.
            byte mask = (byte) (n ^ 13);
            byte b = (byte) (45 ^ bytes[0]);
            bytes[0] = b;
            // Chained step: b holds the previous output, so a change in one input byte alters
            // every byte after it.
            for (int i = 1; i < bytes.length; i++) {
                b = (byte) (bytes[i] ^ b ^ mask);
                bytes[i] = b;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Returns NO_APP_ID for an empty appId; otherwise native call 58 checks the channel under this
     * object's lock. A null result gives NULL_RESULT, true gives null (no error) and false gives
     * EMPTY_RESULT.
     */
    @Override
    public final Object getError() {
        if (TextUtils.isEmpty(sdkConfig.appId)) {
            return ErrorTags.NO_APP_ID;
        }
        String channel = sdkConfig.channel;
        ErrorTags error;
        synchronized (this) {
            Object result =
                    HelperJNI.invokeNative(58, new Object[]{channel});
            if (result == null) {
                return ErrorTags.NULL_RESULT;
            }
            if ((Boolean) result) {
                return null;
            }
            error = ErrorTags.EMPTY_RESULT;
        }
        return error;
    }

    /**
     * Throws IllegalStateException before any work unless initialized is set, and also when a
     * device-data check fails, the payload is null or the reply is empty or not JSON. It returns
     * true for the success status and three channel-state statuses. It returns false for the
     * clearing status and for any unrecognised status.
     */
    public final boolean loadSdk() throws JSONException {
        if (!initialized.get()) {
            throw new IllegalStateException(decode("4c", 112));
        }
        Context context = AppContextHolder.getContext();
        String token = null;
        TokenRecord record = RiskTokenManager.getCachedToken();
        // record.id acts as the start time: the cached token is reused only while at least 10
        // minutes (600000 ms) remain. For example, id 1,000,000 with expiry 3,600,000 is usable
        // while now ≤ 4,000,000.
        if (record != null
                && System.currentTimeMillis()
                        <= record.id + record.expiry - 600000L) {
            token = record.name;
        }
        // When there is no usable cached token, RiskTokenManager.getToken is asked instead; an
        // empty result selects the no-token branch below.
        if (TextUtils.isEmpty(token)) {
            token = RiskTokenManager.getToken(context, sdkConfig);
        }
        byte[] payload;
        // With a token, the stored int under a key built from appId and appKey is read, defaulting
        // to 1 when absent. The flag passed to collectBytes is true only when that value is 1.
        if (!TextUtils.isEmpty(token)) {
            SdkConfig config = sdkConfig;
            String simStateKey = ConfigStore.buildKey(
                    ConfigStore.decrypt("507821237b6e", 121), config.appId, config.appKey);
            android.content.SharedPreferences prefs = context.getSharedPreferences(
                    PrefsStore.prefsName, Context.MODE_PRIVATE);
            int simState = prefs.getInt(simStateKey, 1);
            ConfigStore.decrypt("562d3e3f1809233a031f2639343f373d330e1e24272d31727c293c73203f6c", 43);
            boolean simStateChanged = simState == 1;
            boolean simReady = ConfigStore.isEnabled(context, sdkConfig);
            int[] baseStations = null;
            // Errors from readIntArray are swallowed and leave baseStations null, which the next
            // check treats like a missing array.
            try {
                baseStations = ConfigStore.readIntArray(context, sdkConfig.appId, sdkConfig.appKey);
            } catch (Throwable ignore) {
            }
            // Fails only when there is no array and ConfigStore.isEnabled is false; either one
            // alone lets the load continue.
            if (baseStations == null && !simReady) {
                throw new IllegalStateException(decode("4f", 104));
            }
            // Native call 82 receives the token before device bytes are collected.
            HelperJNI.invokeNative(82, new Object[]{token});
            DeviceCollector cryptor = collector;
            byte[] encoded = null;
            // A collection failure is logged under LOAD_FAILED and leaves encoded null; the load
            // then stops at the null-body check further down.
            try {
                encoded = cryptor.collectBytes(true, simStateChanged, baseStations);
            } catch (Throwable error) {
                JSONObject reportMap = JsonLogStore.errorToJson(error);
                JsonLogStore.addEntry(ErrorTags.LOAD_FAILED, reportMap);
            }
            String header = decode("76053b3933312a053521232c4a6f27212a247d36297a", 33);
            if (encoded == null) {
                header = decode("494049435a5c4740", 76);
            } else {
                header = decode("58243d222f24", 44);
            }
            decode("764d73717b79624d1929666f6521797961323b6825637675733627686679757773212061717125286d6f307b25", 105);
            if (simStateChanged) {
                header = decode("6c7e73", 126);
            } else {
                header = decode("69181a15", 24);
            }
            payload = encoded;
        } else {
            // Without a token, collection runs with both flags true and no array.
            DeviceCollector cryptor = collector;
            byte[] encoded = null;
            try {
                encoded = cryptor.collectBytes(true, true, null);
            } catch (Throwable error) {
                JSONObject reportMap = JsonLogStore.errorToJson(error);
                JsonLogStore.addEntry(ErrorTags.LOAD_FAILED, reportMap);
            }
            String header = decode("7667595b5153486733034c454f0b53532f434e2e420f495c5f591c0d424c535f5d590b0a4b5b5b0f0247451a510f", 67);
            payload = encoded;
        }
        byte[] body = payload;
        // A null payload, from either branch, ends the load here before any network request.
        if (body == null) {
            throw new IllegalStateException(decode("4e", 113));
        }
        // appKey and channel headers are added only when non-empty, a fixed pair always, the SDK
        // version always, and extra only for overseas configs.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(sdkConfig.appKey)) {
            headers.put(decode("5d282a3f23322e", 52), sdkConfig.appKey);
        }
        headers.put(decode("5b515543584443", 79), decode("18545050545450", 66));
        if (!TextUtils.isEmpty(sdkConfig.channel)) {
            headers.put(decode("4c0e1f243103", 18), sdkConfig.channel);
        }
        headers.put(decode("4c687947567571", 116), sdkConfig.sdkVersion);
        if (sdkConfig.isOverseas()) {
            headers.put(decode("4e131117181311", 21), sdkConfig.extra);
        }
        String url = sdkConfig.serverUrl;
        decode("764b4d47ff63065f781655660856561579491f6c5119", 55);
        System.currentTimeMillis();
        String rawResponse;
        String errorCode;
        String errorMsgObj;
        JSONObject successObj;
        // Domestic path: native call 73 converts the body. If it returns a String, that value plus
        // a digit taken from SecureRandom becomes the single query parameter.
        if (!sdkConfig.isOverseas()) {
            decode("7637313b3554465435821a742a2a69071a53", 75);
            Map<String, String> queryParams = new HashMap<>();
            Object deviceInfo = HelperJNI.invokeNative(73, new Object[]{body});
            if (deviceInfo instanceof String) {
                int suffix = Math.abs(new java.security.SecureRandom().nextInt()) % 10;
                decode("76407e7c76746f40467e7c76746f3d3b7a6663626b243f7e64707936736c28", 100);
                queryParams.put(decode("59190b", 4), deviceInfo + "" + suffix);
            }
            // Domestic requests pass mode 2 along with the query parameters; the reply is the
            // String in the result's value field.
            rawResponse = (String) HttpUtil.post(
                    sdkConfig, url,
                    BaseDecryptor.decode("45696a71", 60), queryParams,
                    headers, body, 2,
                    BaseDecryptor.decode("745b4a564f40485f574c4b0b0a465d5b5b13144d4c5d4e46", 0)).value;
            decode("7663656fd64e207e7e3d5161374479315b4e3a676910624122fd1e0e155c0817531b0c", 31);
            System.currentTimeMillis();
            decode("784d543c", 71);
            headers.toString();
            queryParams.toString();
            // An empty reply and a reply that is not JSON each end the load with an
            // IllegalStateException.
            if (TextUtils.isEmpty(rawResponse)) {
                decode("5f7f7e6b7769757e2d21723b26737168", 101);
                throw new IllegalStateException(decode("49", 95));
            }
            JSONObject root;
            try {
                root = new JSONObject(rawResponse);
                decode("7f232148", 47);
                root.toString(1);
            } catch (JSONException e) {
                decode("5f7273667a64787320317e2a2f7c79642b23626d606c64", 104);
                throw new IllegalStateException(decode("48", 101));
            }
            // Reads the status and code fields plus two encrypted fields. Only when both encrypted
            // fields are non-empty does native call 75 decrypt them into a JSON string; a
            // non-String result is logged as PARSE_FAILED and leaves successObj null.
            String statusVal = root.optString(decode("4e5a5d57", 91));
            errorCode = root.optString(decode("49283f39", 36));
            String encPayload =
                    root.optString(decode("5f3b38283c3a2b1101", 33));
            String encKey = root.optString(decode("5f3b3a2a3534", 33));
            JSONObject decryptedData = null;
            if (!TextUtils.isEmpty(encKey) && !TextUtils.isEmpty(encPayload)) {
                Object decryptedResultObj =
                        HelperJNI.invokeNative(75, new Object[]{encKey, encPayload});
                if (decryptedResultObj instanceof String) {
                    try {
                        decryptedData = new JSONObject((String) decryptedResultObj);
                    } catch (JSONException e) {
                        decode("497d7a6d777578282e7d7f2c3a7b7479757d", 113);
                        throw new IllegalStateException(decode("4b", 84));
                    }
                    decode("45627e7a2e2c69687d2e3a7f7872757f7f3a63637b28", 115);
                    decryptedData.toString(1);
                } else {
                    JsonLogStore.addEntry(
                            ErrorTags.PARSE_FAILED,
                            decode("5f4544514d534f4417165747471316535443595b564f54531c14555a575b53", 95));
                }
            }
            errorMsgObj = statusVal;
            successObj = decryptedData;
        } else {
            // Overseas path: no query parameters, mode 0 when useLegacy is set and mode 1
            // otherwise; the data object is read from the reply as plain JSON.
            decode("7677717b7617061475c25a346a6a29475a13870ac040074e4520624128635b199a1c", 11);
            SdkConfig config = sdkConfig;
            String rawResp;
            if (!config.useLegacy) {
                rawResp = (String) HttpUtil.post(
                        config, url, BaseDecryptor.decode("45696a71", 60),
                        null, headers, body, 1,
                        BaseDecryptor.decode("745b4a564f40485f574c4b0b0a465d5b5b13144d4c5d4e46", 0)).value;
            } else {
                rawResp = (String) HttpUtil.post(
                        config, url, BaseDecryptor.decode("45696a71", 60),
                        null, headers, body, 0,
                        BaseDecryptor.decode("745b4a564f40485f574c4b0b0a465d5b5b13144d4c5d4e46", 0)).value;
            }
            rawResponse = rawResp;
            decode("764c4a40f9610f5151127e4e186b561e74611548463f4d6e0dd231213a7327387c3423", 48);
            System.currentTimeMillis();
            if (TextUtils.isEmpty(rawResponse)) {
                decode("5f5756435f415d5605095a130e5b5940", 77);
                throw new IllegalStateException(decode("4a", 29));
            }
            decode("787a630b", 112);
            headers.toString();
            decode("0166185d7c69756b777c35", 103);
            JSONObject root;
            try {
                root = new JSONObject(rawResponse);
            } catch (JSONException e) {
                throw new IllegalStateException(decode("45", 56));
            }
            String statusVal = root.optString(decode("4e1e1913", 31));
            errorCode = root.optString(decode("494e595f", 66));
            errorMsgObj = statusVal;
            successObj = root.optJSONObject(decode("5f2d2c3c2322", 55));
        }
        // The status is compared with a fixed sequence of codes, and the first match decides the
        // outcome; the first code is the success case.
        String status = errorMsgObj;
        String failureMessage = decode("1d0303", 14);
        boolean statusMatched = failureMessage.equals(status);
        if (statusMatched) {
            if (successObj != null) {
                // From the success data it reads the token to cache, a names JSON string, and a
                // nested object that carries the timing settings.
                String tokenToCache = successObj.optString(decode("59150a00052923", 3));
                String namesJson = successObj.optString(decode("4f6b607c", 124));
                JSONObject successData = successObj.optJSONObject(decode("4e", 100));
                TimingRecord timing = null;
                if (successData != null) {
                    // parseConfig turns the nested object into timing values. When proxyPort is
                    // not -1, group 1 of StringUtils.pattern matched against appId gives the
                    // account id; regex errors are ignored, and native notification happens only
                    // for a non-empty id.
                    timing = ConfigStore.parseConfig(context, sdkConfig, successData);
                    if (timing.proxyPort != -1L) {
                        String uid = sdkConfig.appId;
                        String accountId = null;
                        try {
                            Pattern p = Pattern.compile(StringUtils.pattern);
                            Matcher m = p.matcher(uid);
                            if (m.find()) {
                                accountId = m.group(1);
                            }
                        } catch (Throwable ex) {
                        }
                        if (!TextUtils.isEmpty(accountId)) {
                            notifyNative(accountId, timing.port, tokenToCache);
                        }
                    }
                    decode("4e04090007064f15150d5e57420f0a1f13155a5f160d08445b1a1f1b4d15150d49", 5);
                }
                if (timing != null) {
                    // With timing data, the token lifetime comes from the server. The token is
                    // reversed and stored together with the hex timestamp under the key from
                    // requestToken, while holding RiskTokenManager.lock.
                    RiskTokenManager.setToken(
                            tokenToCache, timing.fetchedAt, timing.ttlMillis);
                    SdkConfig config = sdkConfig;
                    long timestamp = timing.fetchedAt;
                    synchronized (RiskTokenManager.lock) {
                        // persist the timestamp together with the reversed token
                        String reversed = !TextUtils.isEmpty(tokenToCache)
                                ? new StringBuilder(tokenToCache).reverse().toString()
                                : tokenToCache;
                        String stored = String.format(Locale.US,
                                RiskTokenManager.interatorEvil_ForThread("526564333265", 91),
                                Long.toHexString(timestamp), reversed);
                        RiskTokenManager.interatorEvil_ForThread("03415e54516b6c571e0d445f5a1609484d491f47475f0c", 50);
                        String key = RiskTokenManager.requestToken(config);
                        RiskTokenManager.interatorEvil_ForThread("04080d092b211e14113d375e49080d095f51140659001f4c", 114);
                        PrefsStore.putString(context, key, stored);
                    }
                } else {
                    // Without timing data, the current time and a fixed lifetime of 259200000 ms
                    // (72 hours) are used, and the value is stored without taking the lock.
                    RiskTokenManager.setToken(
                            tokenToCache, System.currentTimeMillis(),
                            259200000L);
                    SdkConfig config = sdkConfig;
                    String reversed = !TextUtils.isEmpty(tokenToCache)
                            ? new StringBuilder(tokenToCache).reverse().toString()
                            : tokenToCache;
                    String stored = String.format(Locale.US,
                            RiskTokenManager.interatorEvil_ForThread("5259580f0e59", 103),
                            Long.toHexString(System.currentTimeMillis()), reversed);
                    RiskTokenManager.interatorEvil_ForThread("0348575d5862655e17044d56531f00414440164e4e5605", 59);
                    String key = RiskTokenManager.requestToken(config);
                    RiskTokenManager.interatorEvil_ForThread("04151014363c03090c202a4354151014424c091b441d0251", 111);
                    PrefsStore.putString(context, key, stored);
                }
                if (!TextUtils.isEmpty(namesJson)) {
                    PrefsStore.putString(context,
                            decode("59421b1d48435f", 95), namesJson);
                }
                // Setting closed makes later schedule calls do nothing unless loadState is 1.
                closed.set(true);
            } else {
                // A success status without a data object is logged as BAD_RESPONSE but still
                // counts as success: the method returns true and may start the upload thread.
                JsonLogStore.addEntry(ErrorTags.BAD_RESPONSE,
                        decode("4e4a474849531c0c494e5943414c554e49061a5f5e4e51501c07551a1a5f5e4e51501c01521b0d40554c45", 69));
            }
            ConfigHolder uploader = ConfigHolder.INSTANCE;
            SdkConfig config = sdkConfig;
            // After the success status, a named background thread runs ConfigWriteTask only when
            // ConfigHolder holds a non-empty value.
            if (!TextUtils.isEmpty(uploader.value)) {
                boolean overseas = config.isOverseas();
                Thread thread = new Thread(new ConfigWriteTask(uploader, context, overseas));
                thread.setName(ConfigHolder.decode("3d474647465140474b5b5b47401d", 17));
                thread.start();
            }
            return true;
        }
        status = errorMsgObj;
        failureMessage = decode("1e3d39", 51);
        // Each of these three statuses records a ChannelState for the channel, logs the server's
        // code and returns true.
        if (failureMessage.equals(status)) {
            ConfigStore.write(
                    sdkConfig.channel, ChannelState.CHANNEL_SAVED);
            JsonLogStore.addEntry(
                    ErrorTags.LOAD_OK, errorCode);
            return true;
        }
        status = errorMsgObj;
        failureMessage = decode("1e2d26", 35);
        if (failureMessage.equals(status)) {
            // This status clears the channel's stored config and still returns true.
            ConfigStore.clear(context, sdkConfig.channel);
            JsonLogStore.addEntry(
                    ErrorTags.LOAD_RESET, errorCode);
            return true;
        }
        status = errorMsgObj;
        failureMessage = decode("1e3933", 55);
        if (failureMessage.equals(status)) {
            ConfigStore.write(
                    sdkConfig.channel, ChannelState.CHANNEL_UPDATED);
            JsonLogStore.addEntry(
                    ErrorTags.LOAD_UPDATED, errorCode);
            return true;
        }
        status = errorMsgObj;
        failureMessage = decode("1e6063", 111);
        if (failureMessage.equals(status)) {
            ConfigStore.write(
                    sdkConfig.channel, ChannelState.CHANNEL_DISABLED);
            JsonLogStore.addEntry(
                    ErrorTags.LOAD_DISABLED, errorCode);
            return true;
        }
        status = errorMsgObj;
        failureMessage = decode("1d5455", 80);
        // The clearing status removes the throttle data and the stored token, then returns false.
        if (failureMessage.equals(status)) {
            ReportThrottle.clear(
                    context, sdkConfig.appId, sdkConfig.appKey);
            RiskTokenManager.clearToken(context, sdkConfig);
            JsonLogStore.addEntry(
                    ErrorTags.LOAD_CLEARED, errorCode);
            return false;
        }
        // Any unrecognised status logs the whole raw reply and returns false.
        JsonLogStore.addEntry(ErrorTags.BAD_RESPONSE, rawResponse);
        return false;
    }

    /**
     * Without guard set, the handler is notified and an IllegalStateException carrying the
     * NOT_INITIALIZED message is thrown.
     */
    public final String fetchToken() {
        if (!guard.get()) {
            ErrorTags t = ErrorTags.NOT_INITIALIZED;
            notifyHandler(t);
            throw new IllegalStateException(t.message);
        }
        String token;
        synchronized (this) {
            Context context = AppContextHolder.getContext();
            // Order of sources: the in-memory record, then the stored record when shouldFetch
            // allows it; a stored record is installed with setToken before it is decoded.
            token = getCachedToken();
            if (TextUtils.isEmpty(token) && ConfigStore.shouldFetch(context, sdkConfig)) {
                TokenRecord record = RiskTokenManager.loadStoredToken(context, sdkConfig);
                if (record != null && !TextUtils.isEmpty(record.name)) {
                    RiskTokenManager.setToken(record);
                    token = decodeToken(record.name, record.valid);
                }
            }
            if (TextUtils.isEmpty(token)) {
                // Waits only while a load is pending. A timeout is logged with its length, and
                // interruptions or other errors are ignored.
                if (inProgress.get() || ready.get()) {
                    long timeout = sdkConfig.timeout;
                    try {
                        boolean arrived =
                                fetchLatch.await(timeout, java.util.concurrent.TimeUnit.MILLISECONDS);
                        if (!arrived) {
                            JsonLogStore.addEntry(ErrorTags.TIMEOUT,
                                    decode("626c5702195f1001405e4b4b515f11024b525e094c", 91) + timeout);
                        }
                        decode("5a504e5b120b64676d75554d5c7e6b53514d145c", 75);
                    } catch (Throwable ignore) {
                    }
                }
                // Whether or not the wait succeeded, an empty token is replaced by one built
                // locally from collector.collect(), so the caller does not get an empty token from
                // this step.
                token = RiskTokenManager.buildRiskToken(context, collector.collect(), sdkConfig);
            }
        }
        // A retry is scheduled after every successful call, and schedule's flags stop duplicate
        // posts.
        schedule(new RetryRunnable(this, false), 0L);
        loadState.set(2);
        return token;
    }

    @Override
    public final boolean applyConfig(Map configMap, int env) {
        // The env passed in is ignored; the base class always receives 0.
        boolean ok = super.applyConfig(configMap, 0);
        // On success loadState becomes 1. The ready compare-and-set lets only one LoadTask be
        // posted; posting is tried twice, and if both attempts fail ready is reset so a later call
        // can try again.
        if (ok) {
            loadState.set(1);
            LoadTask job = new LoadTask(this);
            if (loadState.get() == 1 || !initialized.get()) {
                if (ready.compareAndSet(false, true)) {
                    if (!ThreadPools.post(job, 0L)) {
                        if (!ThreadPools.post(job, 0L)) {
                            ready.set(false);
                        }
                    }
                }
            }
        } else {
            loadState.set(0);
        }
        // inProgress is cleared on both outcomes, which releases fetchToken from waiting on the
        // latch for later calls.
        inProgress.set(false);
        Log.i(decode("797e757b657979", 99), decode("7906724501195d5f11110b4245100016100016", 27));
        return ok;
    }

    /**
     * Runs native call 67 with the account id, port and token on the CPU pool, so loadSdk does not
     * block on it.
     */
    public static void notifyNative(final String accountId, final int port, final String token) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HelperJNI.invokeNative(67, new Object[]{accountId, port, token});
            }
        };
        ThreadPoolsHolder.INSTANCE.cpuPool.execute(task);
    }

    /**
     * An empty input gives ""; otherwise RiskTokenManager.decryptRiskToken runs with mode 1 when
     * forceRefresh is set and mode 0 otherwise.
     */
    public static String decodeToken(String stored, boolean forceRefresh) {
        if (!TextUtils.isEmpty(stored)) {
            if (forceRefresh) {
                String revealed = RiskTokenManager.decryptRiskToken(stored, 1);
                decode("4e0f021b1014051202475718070d0832350e4741185a570e0a16460465651e19", 14);
                return revealed;
            }
            String revealed = RiskTokenManager.decryptRiskToken(stored, 0);
            decode("4e313c252e2a3b2c3c7969263933360c0b30797f266469303428783a7d7d20", 48);
            return revealed;
        }
        return "";
    }

    /**
     * Runs only when paused is false, loadState is 1 or closed is false, and shouldFetch allows
     * it. With no network (type -1), initTask is registered to retry later. Otherwise the paused
     * compare-and-set lets only one runnable be posted; two post attempts are made, and paused is
     * reset if both fail.
     */
    public final void schedule(RetryRunnable runnable, long delay) {
        if (!paused.get()) {
            if (loadState.get() == 1 || !closed.get()) {
                Context context = AppContextHolder.getContext();
                if (ConfigStore.shouldFetch(context, sdkConfig)) {
                    if (NetworkTypeUtil.getNetworkType(context) == -1) {
                        ReceiverRegistrar.register(context, initTask);
                        decode("5f4c5955415c4a4c7b6c5d5d5744484c135b2f704a58434642626c5d5d5744484c", 86);
                    } else if (paused.compareAndSet(false, true)) {
                        if (!ThreadPools.post(runnable, delay)) {
                            if (!ThreadPools.post(runnable, delay)) {
                                paused.set(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Valid records always decode with mode 1. Invalid records use mode 1 only when loadState is
     * 1, the device-data check passes and collection returns bytes; otherwise they use mode 0. Any
     * Throwable or an empty decoded token yields null.
     */
    public final synchronized String getCachedToken() {
        try {
            TokenRecord record = RiskTokenManager.getCachedToken();
            if (record != null) {
                boolean refresh = true;
                String token;
                if (!record.valid) {
                    if (loadState.get() == 1) {
                        Context context = AppContextHolder.getContext();
                        SdkConfig config = sdkConfig;
                        String simStateKey = ConfigStore.buildKey(
                                ConfigStore.decrypt("507821237b6e", 121),
                                config.appId, config.appKey);
                        android.content.SharedPreferences prefs =
                                context.getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);
                        int simState = prefs.getInt(simStateKey, 1);
                        ConfigStore.decrypt("562d3e3f1809233a031f2639343f373d330e1e24272d31727c293c73203f6c", 43);
                        boolean simStateChanged = simState == 1;
                        boolean simReady = ConfigStore.isEnabled(context, sdkConfig);
                        int[] baseStations = null;
                        try {
                            baseStations = ConfigStore.readIntArray(context, sdkConfig.appId, sdkConfig.appKey);
                        } catch (Throwable ignore) {
                        }
                        if (baseStations != null || simReady) {
                            DeviceCollector cryptor = collector;
                            byte[] encoded = null;
                            try {
                                encoded = cryptor.collectBytes(true, simStateChanged, baseStations);
                            } catch (Throwable error) {
                                JSONObject reportMap = JsonLogStore.errorToJson(error);
                                JsonLogStore.addEntry(ErrorTags.LOAD_FAILED, reportMap);
                            }
                            if (encoded == null) {
                                refresh = false;
                            }
                        } else {
                            refresh = false;
                        }
                    } else {
                        refresh = false;
                    }
                    token = decodeToken(record.name, refresh);
                } else {
                    token = decodeToken(record.name, true);
                }
                if (!TextUtils.isEmpty(token)) {
                    return token;
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }
}
