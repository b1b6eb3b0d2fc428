/*
 * Loads a native library once when the class is first initialized, turns a caller's option map
 * into an SdkConfig, and then fills the DeviceCollector's ResponseCache with device data.
 * applyConfig must run first: it builds and publishes sdkConfig, asks the subclass's getError to
 * vet it, and binds the collector to the app context, that config and the system services.
 * initSafely clears the JSON log and calls initInternal, which walks the data suppliers while a
 * ShellInitTask runs on the CPU pool; the two are joined through a latch with a count of two.
 * Errors go to an optional InvocationHandler through notifyHandler and are also written to
 * JsonLogStore.
 */
package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.telriren.android.shell.common.HelperJNI;

import java.lang.reflect.InvocationHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The base of the SDK's two modes: loads the native library, applies the options and collects
 * the device data into the collector's ResponseCache.
 */
public abstract class RiskEngine
{

    /**
     * Set by the static initializer: true if either the direct load or the fallback loader
     * succeeded. applyConfig refuses to run while it is false. It is volatile so every thread sees
     * the result of class initialization.
     */
    public static volatile boolean nativeLoaded;
    /**
     * applyConfig sets this to true before it builds the new config.
     */
    public final AtomicBoolean inProgress = new AtomicBoolean(false);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Claimed by the first applyConfig call that passes the native check. Within the shown code it
     * is released only when getError rejects the config.
     */
    public final AtomicBoolean guard = new AtomicBoolean(false);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Replaced as a whole by applyConfig. It is reset to a fresh SdkConfig when validation throws,
     * so that a rejected config does not stay active.
     */
    public SdkConfig sdkConfig = new SdkConfig();
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    /**
     * After applyConfig its sdkConfig is the same object as this.sdkConfig. initInternal writes
     * every collected value into its responseCache.
     */
    public final DeviceCollector collector = new DeviceCollector();
    /**
     * Optional receiver for error reports. While it is null, notifyHandler does nothing.
     */
    public InvocationHandler handler;

    static
    {
        System.currentTimeMillis();
        try
        {
            // System.loadLibrary searches the app's native library directories. If it throws,
            // control falls to the loader helper below.
            System.loadLibrary(decode("640e0f0e0f18091b17020e", 49));
            decode("634a5c581d024c4608014e43486568465d5e5e461419564d49065050480c090053", 116);
            System.currentTimeMillis();
            nativeLoaded = true;
        } catch (Throwable primaryError)
        {
            // Fall back to loading the library through the loader helper
            try
            {
                // The fallback needs the application context from AppContextHolder. If the
                // fallback also throws, nativeLoaded stays false and the primary error's message,
                // not the fallback's, is logged under NATIVE_LOAD_FAILED.
                android.content.Context context = AppContextHolder.getContext();
                String libName = decode("640f0e0f0e19081a16030f", 48);
                String extraArg = decode("25242020242420", 6);
                NativeLibLoader nativeLibLoader = new NativeLibLoader();
                // An empty name is rejected before load is called. The exception lands in the
                // inner catch like any other load failure.
                if (libName.length() == 0)
                    throw new IllegalArgumentException(NativeLibLoader.decode("4b6d5c50480d0f4648535050481a0a5910064f5e5f4e54110d585a430f0c5e11064b5e474e", 54));
                NativeLibLoader.decode("4e082d21282f28282668632c212a6b6026692a79722f2f", 90);
                nativeLibLoader.load(context, libName, extraArg);
                nativeLoaded = true;
                decode("637264602521766d3a39767b705d507e6566667e2c216e75713e6868703431386b", 76);
                System.currentTimeMillis();
            } catch (Throwable nativeError)
            {
                nativeLoaded = false;
                decode("7c09040f4e5916454f1d0a1717584f55", 51);
                primaryError.toString();
                JsonLogStore.addEntry(ErrorTags.NATIVE_LOAD_FAILED, primaryError.getMessage());
            }
        }
    }

    // Decodes a hex string whose bytes are chained with an XOR key derived from the given value
    public static String decode(String s, int key)
    {
        try
        {
            // Each byte takes two hex characters, so a trailing odd character is ignored. An empty
            // input makes the bytes[0] access below throw, and the catch handles it.
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++)
            {
                int pos = i * 2;
                // Only lowercase hex digits map to values. Any other character makes indexOf
                // return -1, which sets every bit of its half.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The mask is the key XOR 0x39. For example, a key of 0x3b gives a mask of 0x02.
            byte mask = (byte) (key ^ 0x39);
            // Decoding runs in sequence: each output byte is the previous output XOR the input
            // byte XOR the mask. With mask 0 and input bytes 0x12 0x05, the outputs are 0x02 and
            // then 0x02^0x05 = 0x07. One bad input byte therefore changes every later output byte.
            byte prev = (byte) (bytes[0] ^ 0x10);
            bytes[0] = prev;
            for (int i = 1; i < length; i++)
            {
                prev = (byte) (prev ^ bytes[i] ^ mask);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e)
        {
            // Any failure prints the stack trace and returns an empty string instead of throwing,
            // so callers must handle an empty result.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true once the config is built, validated and bound to the collector. Returns false
     * when another call already holds guard, or when a DeviceInfoEngine fails validation. Throws
     * IllegalArgumentException when the native library is missing or when any other engine fails
     * validation.
     */
    public boolean applyConfig(Map configMap, int env) {
        if (!nativeLoaded) {
            // The handler is told about the missing library before the exception is thrown.
            notifyHandler(ErrorTags.NATIVE_LOAD_FAILED);
            throw new IllegalArgumentException(decode("5c113c37763c6f2e7d74353a373b337a3e622e3b3620247771393f343a793c6f2e7d743d373b777b2861732032243a3d3c3b337660293c3d2e2a2765", 11));
        }

        // Only the first caller to get past the native check goes on. Every later call returns
        // false, unless the config was rejected below, which frees guard for a corrected retry.
        if (!guard.compareAndSet(false, true)) {
            return false;
        }

        inProgress.set(true);
        Context context = AppContextHolder.getContext();
        // Options are built into a fresh object and published only after every field is set, so
        // sdkConfig never holds a half-filled config.
        SdkConfig newConfig = new SdkConfig();

        Object v;

        // Each string option becomes an empty string when its key is missing or its value is not a
        // String, so these fields are never null.
        v = configMap.get(SdkConfig.decode("2b47455047417b6a5a5d57", 49));
        newConfig.appId = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("38041213120e03", 111));
        newConfig.host = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("3a32230c172d3f", 68));
        newConfig.appKey = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("2b6170686f746062", 26));
        String type = v instanceof String ? (String) v : "";
        // type changes only on this one match. Any other value leaves SdkConfig's default in
        // place.
        if (SdkConfig.decode("2b302133", 70).equals(type)) {
            newConfig.type = SdkConfig.decode("2b445547", 50);
        }

        // keyPrefix is a static field of ConfigStore, so env here affects every engine and not
        // just this one.
        ConfigStore.keyPrefix = (env == 1) ? ConfigStore.decrypt("574a", 77) : "";

        v = configMap.get(SdkConfig.decode("385f4f4e524b7b634e57", 46));
        newConfig.endpoint = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("3f0a030d0906", 102));
        newConfig.backupHost = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("3a33220d132d2e2a", 69));
        newConfig.name = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("384446404f4446", 40));
        newConfig.channel = v instanceof String ? (String) v : "";

        v = configMap.get(SdkConfig.decode("381817141d12033f271d07071d", 115));
        String netStr = v instanceof String ? (String) v : "";
        // Only these three strings set level. Any other value keeps the default.
        if (SdkConfig.decode("17", 73).equals(netStr)) {
            newConfig.level = 0;
        } else if (SdkConfig.decode("16", 17).equals(netStr)) {
            newConfig.level = 1;
        } else if (SdkConfig.decode("13", 0).equals(netStr)) {
            newConfig.level = 2;
        }

        v = configMap.get(SdkConfig.decode("33302c280307312824161c362d", 75));
        int timeoutMs = v instanceof Integer ? (Integer) v : 0;
        // A missing timeout (0) or one outside 2000–20000 ms is replaced: 15000 when env is 0,
        // otherwise 10000. For example, 25000 with env 1 becomes 10000, while 3000 stays 3000.
        if (timeoutMs < 2000 || timeoutMs > 20000) {
            timeoutMs = (env == 0) ? 15000 : 10000;
        }
        newConfig.timeout = timeoutMs;

        v = configMap.get(SdkConfig.decode("39696a656f6e6a7040556b7e6c7d7478", 0));
        int buffer = v instanceof Integer ? (Integer) v : 0;
        // maxCount never drops below 5120. A missing value gives 5120, and 8000 stays 8000.
        newConfig.maxCount = Math.max(buffer, 5 * 1024);

        // retryDelay is touched only when the key is present. It is then clamped to 500–1500, so
        // 200 becomes 500 and 2000 becomes 1500.
        if (configMap.containsKey(SdkConfig.decode("2c0d13063030061f13", 124))) {
            v = configMap.get(SdkConfig.decode("2c4c52477171475e52", 61));
            int interval = v instanceof Integer ? (Integer) v : 0;
            if (interval < 500) {
                interval = 500;
            } else if (interval > 1500) {
                interval = 1500;
            }
            newConfig.retryDelay = interval;
        }

        v = configMap.get(SdkConfig.decode("345a41584344747749575d", 34));
        // The raw bitmask is kept in flags, which initInternal later passes to the native layer,
        // and each bit is also split into its own boolean. For example, 0x201 (bits 0 and 9) turns
        // on logEnabled and riskCheck. Bits 4, 7, 10, 12, 17, 19 and 20 are not read here.
        int flags = v instanceof Integer ? (Integer) v : 0;
        newConfig.flags = flags;
        newConfig.logEnabled = (flags & 0x1) != 0;
        newConfig.traceMode = (flags & (1 << 1)) != 0;
        newConfig.debugMode = (flags & (1 << 3)) != 0;
        newConfig.reportEnabled = (flags & (1 << 5)) != 0;
        newConfig.uploadEnabled = (flags & (1 << 6)) != 0;
        newConfig.cacheEnabled = (flags & (1 << 8)) != 0;
        newConfig.riskCheck = (flags & (1 << 9)) != 0;
        newConfig.offline = (flags & (1 << 11)) != 0;
        newConfig.verbose = (flags & (1 << 2)) != 0;
        newConfig.strictMode = (flags & (1 << 13)) != 0;
        newConfig.silentMode = (flags & (1 << 14)) != 0;
        newConfig.autoRetry = (flags & (1 << 15)) != 0;
        newConfig.safeMode = (flags & (1 << 16)) != 0;
        newConfig.proxyEnabled = (flags & (1 << 18)) != 0;
        newConfig.compressEnabled = (flags & (1 << 21)) != 0;

        v = configMap.get(SdkConfig.decode("38495958445d6d6d57495f4d595d", 56));
        newConfig.extraInfo = v instanceof String ? (String) v : "";

        // An explicit endpoint takes priority. Otherwise the URL is built from backupHost or from
        // the resolved host plus a path suffix. When the type matches and backupHost is empty,
        // serverUrl keeps its default. secondaryUrl is set only in the else branch.
        if (!TextUtils.isEmpty(newConfig.endpoint)) {
            newConfig.serverUrl = newConfig.endpoint;
        } else {
            if (SdkConfig.decode("2b021301", 116).equals(newConfig.type)) {
                if (!TextUtils.isEmpty(newConfig.backupHost)) {
                    if (!TextUtils.isEmpty(newConfig.appKey)) {
                        newConfig.serverUrl = newConfig.backupHost + SdkConfig.decode("746021243833282365776a", 73);
                    } else {
                        newConfig.serverUrl = newConfig.backupHost + SdkConfig.decode("746b2a2f33382328724942327a27382c2a202c6e613c3924", 66);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(newConfig.backupHost)) {
                    newConfig.serverUrl = newConfig.backupHost + SdkConfig.decode("747f3e3b272c373c7a6876", 86);
                } else {
                    String host = newConfig.host;
                    // resolve is called only for a non-empty host. An empty host, or an empty
                    // resolve result, leaves serverUrl empty with no suffix.
                    String baseUrl = TextUtils.isEmpty(host) ? "" : SdkConfig.resolve(host);
                    if (!TextUtils.isEmpty(baseUrl)) {
                        // env 1 selects a different path suffix from every other env value.
                        if (env == 1) {
                            baseUrl = baseUrl.concat(SdkConfig.decode("740041445853484305114c5347414b47041709", 41));
                        } else {
                            baseUrl = baseUrl.concat(SdkConfig.decode("7440010418130803455749", 105));
                        }
                    }
                    newConfig.serverUrl = baseUrl;
                }

                if (!TextUtils.isEmpty(newConfig.backupHost)) {
                    newConfig.secondaryUrl = newConfig.backupHost + SdkConfig.decode("742a6664627264383d23", 3);
                } else {
                    // This path calls resolve on host without checking whether host is
                    // empty first.
                    newConfig.secondaryUrl = SdkConfig.resolve(newConfig.host).concat(SdkConfig.decode("740c40424454421e1b05", 37));
                }
            }
        }

        // These overrides run after the flag bits are decoded, so they win over the caller's
        // flags. For the matching type with a non-empty host, the host value decides whether
        // silentMode and auxiliaryEnabled are cleared, or autoRetry instead.
        if (SdkConfig.decode("28160416", 99).equals(newConfig.type)) {
            if (!TextUtils.isEmpty(newConfig.host)) {
                if (SdkConfig.decode("1823", 73).equals(newConfig.host)) {
                    newConfig.silentMode = false;
                    newConfig.auxiliaryEnabled = false;
                } else {
                    newConfig.autoRetry = false;
                }
            }
        }

        // The new config is published before getError runs, since getError may inspect
        // this.sdkConfig.
        sdkConfig = newConfig;

        // getError returns null for an accepted config. Any non-null result is cast to ErrorTags
        // below, so subclasses must return that type.
        Object cfgErr = getError();
        if (cfgErr != null) {
            // Releasing guard lets the caller retry with corrected options.
            guard.set(false);
            // A DeviceInfoEngine returns quietly here. It sends no notification and does not reset
            // the config, so the rejected config stays in sdkConfig.
            if (this instanceof DeviceInfoEngine) {
                return false;
            }
            ErrorTags errorInfo = (ErrorTags) cfgErr;
            notifyHandler(errorInfo);
            // For other engines the handler is notified, the config is reset to defaults, and the
            // error's message becomes the exception text.
            SdkConfig reset = new SdkConfig();
            sdkConfig = reset;
            throw new IllegalArgumentException(errorInfo.message);
        }

        DeviceCollector collector = this.collector;
        SdkConfig activeConfig = this.sdkConfig;

        // The collector keeps the first context it was given. Its config is re-pointed only when
        // it is a different object.
        if (collector.context == null) {
            collector.context = context;
        }
        if (collector.sdkConfig != activeConfig) {
            collector.sdkConfig = activeConfig;
        }

        // Each service is looked up only if it is still null. A throw from any lookup skips the
        // rest and is swallowed, leaving those managers null.
        try {
            if (collector.telephonyManager == null) {
                collector.telephonyManager = (TelephonyManager) collector.context.getSystemService(
                        DeviceCollector.decodeString("294e51575d", 87));
            }
            if (collector.wifiManager == null) {
                collector.wifiManager = (WifiManager) collector.context.getSystemService(
                        DeviceCollector.decodeString("2e342525", 43));
            }
            if (collector.activityManager == null) {
                collector.activityManager = (ActivityManager) collector.context.getSystemService(
                        DeviceCollector.decodeString("385d484240404252", 94));
            }
            if (collector.windowManager == null) {
                collector.windowManager = (WindowManager) collector.context.getSystemService(
                        DeviceCollector.decodeString("2e5e474a4b58", 65));
            }
            if (collector.connectivityManager == null) {
                collector.connectivityManager = (ConnectivityManager) collector.context.getSystemService(
                        DeviceCollector.decodeString("3a515c5d565b4a4042424050", 92));
            }
        } catch (Throwable ignored) {
        }

        Log.i(decode("4468636d736f6f", 65), decode("44651126627a3e39767b703126736375736375", 76));
        return true;
    }

    /**
     * Collects device data into collector.responseCache step by step, while a ShellInitTask runs
     * on the executor with a latch of count 2. Each RiskTokenManager.reportStep records how far
     * collection got: 0 up to 150, then 9997 on completion.
     */
    public final boolean initInternal(SdkConfig cfg, long startTime)
    {
        Context context = AppContextHolder.getContext();
        // riskMode records whether riskCheck was on at entry, so the paired registry call after
        // collection runs only in that case.
        int riskMode = 0;
        if (cfg.riskCheck)
        {
            riskMode = 1;
            // The registry result is used only when it is a ConstantStrings. Otherwise the call is
            // skipped.
            ReflectiveInvoker invoker = ProviderRegistry.get(decode("73404e0f164a4b4a4b5c4d4a4656564a4d0c0343465a514a4106115a475150511005124c0404124c5a044c045a5a04125a0404624051", 117));
            if (invoker instanceof ConstantStrings)
                ((ConstantStrings) invoker).invokeByName(ConstantStrings.decode("7f21", 114), context);
        }
        decode("733d32313837260c1639382c2e3d242c37307f6236242237", 8);
        // The ShellInitTask receives this latch. The wait after collection succeeds only if the
        // count reaches zero within 5 seconds.
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(2);

        boolean success;

        DeviceCollector info = collector;
        try
        {
            // These come from the collector's config, which applyConfig set, not from the cfg
            // parameter. cfg is read here only for riskCheck.
            String appId = info.sdkConfig.appId;
            String reportUrl = info.sdkConfig.serverUrl;
            RiskTokenManager.reportStep(0);
            HelperJNI.invokeNative(7, new Object[]{info.context, DeviceCollector.decodeString("6c7e7a7a7e7e7a", 100)});
            NativeLoader.initNative();
            ShellInitTask sensitive = new ShellInitTask(info, appId, reportUrl, latch);
            try
            {
                // If execute throws, the failure is swallowed. The task then never runs, so the
                // latch wait times out and awaited stays false.
                ThreadPoolsHolder.INSTANCE.cpuPool.execute(sensitive);
            } catch (Throwable ignored)
            {
            }
            DeviceCollector.decodeString("2d4e4f4e4f58494e4252524e49797f41474240415f17485b900e501512742e0072390053142648263a552b11742d0a64", 73);
            RiskTokenManager.reportStep(10);
            // fetchMap with a count of 2 yields entries keyed 0 and 1. Key 0 goes to item104 and
            // key 1 goes to item0.
            HashMap<Integer, CachedItem> parts = ResponseCache.fetchMap(new ArgsSupplier(), 2);
            info.responseCache.item104 = parts.get(0);
            info.responseCache.item0 = parts.get(1);
            RiskTokenManager.reportStep(20);
            info.responseCache.localState = ResponseCache.fromSupplier(new LocalStateSupplier(info.context, info.sdkConfig));
            RiskTokenManager.reportStep(30);
            info.responseCache.settingValue = ResponseCache.fromSupplier(new SettingValueSupplier(info.context));
            RiskTokenManager.reportStep(40);
            info.responseCache.add(new ShellInitProvider(info.context, info.sdkConfig));
            RiskTokenManager.reportStep(50);
            // The native call receives the raw flag bitmask and both URLs taken above.
            HelperJNI.invokeNative(50, new Object[]{info.context, info.sdkConfig.flags, new Object[]{appId, reportUrl}});
            RiskTokenManager.reportStep(60);
            info.responseCache.add(new MapLookupSupplier());
            RiskTokenManager.reportStep(70);
            HashMap<Integer, CachedItem> storage = ResponseCache.fetchMap(new StorageInfoSupplier(), 2);
            info.responseCache.storageTotal = ResponseCache.parseLong(storage.get(0));
            info.responseCache.storageAvailable = ResponseCache.parseLong(storage.get(1));
            RiskTokenManager.reportStep(80);
            info.responseCache.add(new WindowManagerInfoProvider(info.windowManager));
            RiskTokenManager.reportStep(90);
            HashMap<Integer, CachedItem> memory = ResponseCache.fetchMap(new ActivityManagerProvider(info.context, info.activityManager), 2);
            info.responseCache.memoryTotal = ResponseCache.parseLong(memory.get(0));
            info.responseCache.memoryAvailable = ResponseCache.parseLong(memory.get(1));
            RiskTokenManager.reportStep(100);
            // The scheduler runs only when autoRetry is set, and applyConfig's type and host
            // override can clear that flag. Scheduler failures are ignored.
            if (info.sdkConfig.autoRetry)
            {
                DeviceCollector.decodeString("36494f4a03044b44474e41505a404e", 70);
                TaskScheduler scheduler = TaskScheduler.get();
                try
                {
                    scheduler.startTime = System.currentTimeMillis();
                    scheduler.run(info.context);
                } catch (Exception ignored)
                {
                }
            }
            RiskTokenManager.reportStep(110);
            info.responseCache.signature = ResponseCache.fromSupplier(new SignatureSupplier(info.context));
            RiskTokenManager.reportStep(120);
            info.responseCache.versionInfo = ResponseCache.fromSupplier(new VersionInfoProvider(info.context));
            RiskTokenManager.reportStep(130);
            info.responseCache.debugFlags = ResponseCache.fromSupplier(new DebugGuard(info.sdkConfig.debugMode));
            RiskTokenManager.reportStep(140);
            String extra = info.sdkConfig.extraInfo;
            if (!TextUtils.isEmpty(extra))
            {
                // Extra info is cut to 256 characters, so a 300-character value keeps its first
                // 256. An empty value leaves the field unset.
                String trimmed = extra.length() > 256 ? extra.substring(0, 256) : extra;
                info.responseCache.extraInfo = ResponseCache.fromSupplier(new StringHolder(trimmed));
            }
            RiskTokenManager.reportStep(150);
            DeviceCollector.decodeString("2d5c5d5c5d4a5b5c5040405c5b6b6d53555052534d055a49821c420700663c12602b124106345a3428473b06722f2158", 91);
            // 9997 marks full completion. After a throw, the last step reported shows where
            // collection stopped.
            RiskTokenManager.reportStep(9997);
            success = true;
        } catch (Throwable exc)
        {
            JsonLogStore.addEntry(ErrorTags.LOG_TAG, JsonLogStore.errorToJson(exc));
            success = false;
        }

        boolean awaited = false;
        try
        {
            // The wait is bounded at 5000 ms. An interrupt is swallowed and leaves awaited false.
            awaited = latch.await(5000L, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored)
        {
        }
        if (!awaited)
        {
            JsonLogStore.addEntry(ErrorTags.LOG_TAG, decode("53614e4d444b5a193970494547574c17", 116));
        }

        // Elapsed time is recorded whatever the outcome, measured from the caller's startTime.
        collector.responseCache.elapsedTime = ResponseCache.fromSupplier(new ElapsedTimeSupplier(startTime));
        decode("737f70737a75644e547b7a6e6c7f666e75723d3678793720756573756573", 74);
        // In offline mode the latch result is ignored. Otherwise both must hold. For example, if
        // collection succeeds but the latch times out, the result is false online and true
        // offline.
        if (!sdkConfig.offline)
            success = success && awaited;

        // The second registry call mirrors the first and runs only when riskCheck was on at entry.
        if (riskMode != 0)
        {
            ReflectiveInvoker invoker = ProviderRegistry.get(decode("737977362f737273726574737f6f6f7374353a7a7f636873783f28637e686968293c2b753d3d2b75633d753d63633d2b633d3d5b7968", 76));
            if (invoker instanceof ConstantStrings)
                ((ConstantStrings) invoker).invokeByName(ConstantStrings.decode("7f33", 97), context);
        }
        return success;
    }

    /**
     * Subclass check on the freshly published sdkConfig. Returns null when it is acceptable,
     * otherwise an ErrorTags that applyConfig reports.
     */
    public abstract Object getError();

    /**
     * Invokes the handler with a null proxy and method. The arguments are a fixed tag string, the
     * error code and the error message. Any exception from the handler is swallowed so that
     * reporting never disturbs the caller.
     */
    public final void notifyHandler(ErrorTags errorInfo) {
        InvocationHandler handler = this.handler;
        if (handler == null || errorInfo == null) {
            return;
        }

        try {
            Object[] args = new Object[3];
            args[0] = decode("7f714c4766766968", 73);
            args[1] = errorInfo.code;
            args[2] = errorInfo.message;
            handler.invoke(null, null, args);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Clears the shared log first, so it holds only entries from this run. Any throwable from
     * initInternal is caught, and the method returns false instead of propagating it.
     */
    public final boolean initSafely(SdkConfig cfg, long startTime) {
        try {
            JsonLogStore.logs.clear();
            return initInternal(cfg, startTime);
        } catch (Throwable t) {
            // A throwable can carry an empty stack trace. In that case only its message is logged,
            // without a line number.
            if (t.getStackTrace().length > 0 && t.getStackTrace()[0] != null) {
                String info = t.getMessage() + decode("3c2461636f3b", 93) + t.getStackTrace()[0].getLineNumber();
                JsonLogStore.addEntry(ErrorTags.LOG_TAG, info);
            } else {
                JsonLogStore.addEntry(ErrorTags.LOG_TAG, t.getMessage());
            }

            decode("53351a175b5e10100a590d", 46);
            Object payload = JsonLogStore.errorToJson(t);
            payload.toString();

            return false;
        }
    }
}
