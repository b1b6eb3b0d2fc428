/*
 * Fills a DeviceCollector's ResponseCache with a long, fixed sequence of data suppliers. Some are
 * always added and some only when a config flag is set. Along the way it passes the context, the
 * config's sdkVersion and the appId/reportUrl pair to two native calls.
 * RiskTokenManager.reportStep gets a rising step number before each stage, so the last number
 * reported shows how far a run got. The caller's CountDownLatch is counted down twice, once midway
 * and once at the end, so another thread can wait for either point. Any Throwable stops the
 * sequence and is written to JsonLogStore instead of propagating.
 */
package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

// Registers the collectors one after another, recording each step number before it runs.
public final class ShellInitTask implements Runnable {
    /**
     * The collector whose context, managers, config and ResponseCache every step reads or writes.
     * It is read both through its fields and through DeviceCollector's static getters.
     */
    public final DeviceCollector host;
    /**
     * appId and reportUrl are used only as the nested pair in the argument arrays of the two
     * native calls.
     */
    public final String appId;
    public final String reportUrl;
    /**
     * Counted down twice per completed run. A latch made with count 1 reaches zero after step 550,
     * and one made with count 2 only after step 700. A failure before those points leaves the
     * latch uncounted.
     */
    public final CountDownLatch latch;

    /**
     * Stores the four references as given, with no null checks. A null host only shows up in
     * run(): step 160 is reported, then reading host.sdkConfig throws and the catch logs it.
     */
    public ShellInitTask(DeviceCollector host, String appId, String reportUrl, CountDownLatch latch) {
        this.host = host;
        this.appId = appId;
        this.reportUrl = reportUrl;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // The whole sequence sits in one try, so the first step that throws ends the run. Later
        // suppliers are not added, and any countDown not yet reached does not happen.
        try {
        Object[] args;
        // Step numbers go up by 10 from 160 to 700 and are reported whether or not the guarded
        // step after them runs. For example, with collectApps false, 160 is still reported and 170
        // follows at once.
        RiskTokenManager.reportStep(160);
        if (host.sdkConfig.collectApps) {
            // Suppliers stored in a named ResponseCache field go through fromSupplier, while the
            // others are appended with add(). The two forms are mixed throughout the run.
            host.responseCache.locationProviders = ResponseCache.fromSupplier(new ProviderSupplier(host.context));
        }
        RiskTokenManager.reportStep(170);
        if (host.sdkConfig.collectBt) {
            host.responseCache.deviceId = ResponseCache.fromSupplier(new DeviceInfoCollector(host.context));
        }
        RiskTokenManager.reportStep(180);
        // Runs unconditionally, unlike the two flag-guarded steps above it.
        host.responseCache.locationFlags = ResponseCache.fromSupplier(new LocationFlagsSupplier(host.context));
        RiskTokenManager.reportStep(190);
        host.responseCache.classLoaderInfo = ResponseCache.fromSupplier(new ClassLoaderInfoSupplier(host.context));
        RiskTokenManager.reportStep(200);
        if (host.sdkConfig.collectSim) {
            // The SIM and Wi-Fi suppliers also receive the manager held by the host, as it stands
            // when this step runs.
            host.responseCache.add(new TelephonyInfoSupplier(host.context,
                    host.telephonyManager));
        }
        RiskTokenManager.reportStep(210);
        if (host.sdkConfig.collectWifi) {
            host.responseCache.add(new WifiInfoSupplier(host.context,
                    host.wifiManager));
        }
        RiskTokenManager.reportStep(220);
        host.responseCache.configValue = ResponseCache.fromSupplier(new ConfigValueSupplier(host.sdkConfig));
        RiskTokenManager.reportStep(230);
        host.responseCache.filesDir = ResponseCache.fromSupplier(new FilesDirProvider(host.context));
        RiskTokenManager.reportStep(240);
        host.responseCache.add(new BatteryInfoSupplier(host.context));
        RiskTokenManager.reportStep(250);
        host.responseCache.metaDataKeys = ResponseCache.fromSupplier(new MetaDataKeysSupplier(host.context));
        RiskTokenManager.reportStep(260);
        // The native call receives the context, the config's versionCode and a nested {appId, reportUrl}
        // array. The same layout is built again before the call with 37.
        args = new Object[]{host.context, DeviceCollector.getConfig(host).sdkVersion,
                new Object[]{appId, reportUrl}};
        // The native call runs inline in this sequence, so step 270 is only reported after it
        // returns, and anything it throws goes to the catch below.
        HelperJNI.invokeNative(54, args);
        RiskTokenManager.reportStep(270);
        // From here on, the host is read through DeviceCollector's static getters instead of its fields
        // directly.
        DeviceCollector.getResponseCache(host).hookFlags = ResponseCache.fromSupplier(new HookFlagsSupplier());
        RiskTokenManager.reportStep(280);
        DeviceCollector.getResponseCache(host).environmentFlags =
                ResponseCache.fromSupplier(new EnvironmentCheck(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(290);
        DeviceCollector.getResponseCache(host).displayInfo =
                ResponseCache.fromSupplier(new DisplayInfoSupplier(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(300);
        DeviceCollector.getResponseCache(host).installTimes =
                ResponseCache.fromSupplier(new InstallTimesSupplier(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(310);
        DeviceCollector.getResponseCache(host).frameworkDetector = ResponseCache.fromSupplier(new FrameworkDetector());
        RiskTokenManager.reportStep(320);
        DeviceCollector.getResponseCache(host).memoryInfo =
                ResponseCache.fromSupplier(new MemoryInfoProvider(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(330);
        DeviceCollector.getResponseCache(host).glInfo = ResponseCache.fromSupplier(new GlInfoSupplier());
        RiskTokenManager.reportStep(340);
        // pairCache holds the cache reference once, so both entries of the returned map are
        // written into the same instance.
        ResponseCache pairCache = DeviceCollector.getResponseCache(host);
        // fetchMap with count 2 gives a map keyed 0 and 1. Both entries are used below, so each
        // key must be present or the field is set to null.
        HashMap<Integer, CachedItem> signatureInfoProviders =
                ResponseCache.fetchMap(new SignatureInfoProvider(DeviceCollector.getContext(host)), 2);
        pairCache.signatureProvider = signatureInfoProviders.get(0);
        pairCache.signatureProvider2 = signatureInfoProviders.get(1);
        RiskTokenManager.reportStep(350);
        DeviceCollector.getResponseCache(host).threadCount = ResponseCache.fromSupplier(new ThreadInfoProvider());
        RiskTokenManager.reportStep(360);
        DeviceCollector.getResponseCache(host).settingFlag =
                ResponseCache.fromSupplier(new FlagSupplier(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(370);
        DeviceCollector.getResponseCache(host).radioStatus =
                ResponseCache.fromSupplier(new NetworkInfoProvider(DeviceCollector.getContext(host),
                host.wifiManager, host.connectivityManager, host.telephonyManager));
        RiskTokenManager.reportStep(380);
        DeviceCollector.getResponseCache(host).hookDetector =
                ResponseCache.fromSupplier(new HookDetector(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(390);
        ResponseCache simCache = DeviceCollector.getResponseCache(host);
        // Unlike most suppliers here, which get only the context, SimInfoSupplier also receives
        // the config.
        HashMap<Integer, CachedItem> simInfo =
                ResponseCache.fetchMap(
                        new SimInfoSupplier(DeviceCollector.getContext(host), DeviceCollector.getConfig(host)), 2);
        simCache.simIds = simInfo.get(0);
        simCache.simStates = simInfo.get(1);
        RiskTokenManager.reportStep(400);
        // When this flag is off, clear() runs in place of registering LibraryPathInfoSupplier, so this step
        // always does one of the two.
        if (DeviceCollector.getConfig(host).checkEzHooker) {
            DeviceCollector.getResponseCache(host).add(new LibraryPathInfoSupplier(DeviceCollector.getContext(host)));
        } else {
            DeviceCollector.getResponseCache(host).clear();
        }
        RiskTokenManager.reportStep(410);
        // checkSignature guards two steps: SourceDirSupplier here and AppDebuggableChecker at step
        // 630.
        if (DeviceCollector.getConfig(host).checkSignature) {
            DeviceCollector.getResponseCache(host).add(SourceDirSupplier.create(DeviceCollector.getContext(host)));
        }
        RiskTokenManager.reportStep(420);
        // From here on, most suppliers are built with static create() or of() factories instead of
        // constructors, and all of them are appended with add().
        DeviceCollector.getResponseCache(host).add(VersionSupplier.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(430);
        DeviceCollector.getResponseCache(host).add(RootFileScanner.create());
        RiskTokenManager.reportStep(440);
        DeviceCollector.getResponseCache(host).add(AppListProvider.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(450);
        DeviceCollector.getResponseCache(host).add(FileInfoProvider.create());
        RiskTokenManager.reportStep(460);
        DeviceCollector.getResponseCache(host).add(HookFlagsSupplier.create());
        RiskTokenManager.reportStep(470);
        DeviceCollector.getResponseCache(host).add(SettingsProvider.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(480);
        DeviceCollector.getResponseCache(host).add(NetworkTypeSupplier.create(DeviceCollector.getContext(host),
                host.connectivityManager));
        RiskTokenManager.reportStep(490);
        DeviceCollector.getResponseCache(host).add(NetworkStateChecker.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(500);
        // ManagerStringSupplier is the only supplier given the host's app info, read through
        // getAppInfo at this step.
        if (DeviceCollector.getConfig(host).checkEmulator) {
            DeviceCollector.getResponseCache(host).add(ManagerStringSupplier.create(DeviceCollector.getContext(host),
                            DeviceCollector.getAppInfo(host)));
        }
        RiskTokenManager.reportStep(510);
        DeviceCollector.getResponseCache(host).add(new ProxyInfoSupplier(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(520);
        DeviceCollector.getResponseCache(host).add(BuildInfoSupplier.create());
        RiskTokenManager.reportStep(530);
        DeviceCollector.getResponseCache(host).add(AudioModeProvider.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(540);
        DeviceCollector.getResponseCache(host).add(InstrumentationProvider.create());
        RiskTokenManager.reportStep(550);
        // First countDown: every supplier through step 540 is already registered when it runs. The
        // 9998 reported right after marks this point rather than a stage.
        latch.countDown();
        RiskTokenManager.reportStep(9998);
        // checkRoot guards only TimeZoneLocaleSupplier. RootDetectionSupplier at step 560 is added
        // regardless of this flag.
        if (DeviceCollector.getConfig(host).checkRoot) {
            DeviceCollector.getResponseCache(host).add(TimeZoneLocaleSupplier.create(DeviceCollector.getContext(host)));
        }
        RiskTokenManager.reportStep(560);
        DeviceCollector.getResponseCache(host).add(RootDetectionSupplier.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(570);
        DeviceCollector.getResponseCache(host).add(InstalledRiskAppScanner.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(580);
        DeviceCollector.getResponseCache(host).add(InputMethodInfoSupplier.of(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(590);
        DeviceCollector.getResponseCache(host).add(LocaleCountryProvider.create());
        RiskTokenManager.reportStep(600);
        DeviceCollector.getResponseCache(host).add(KeyboardTypeProvider.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(610);
        DeviceCollector.getResponseCache(host).add(AccessibilityChecker.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(620);
        DeviceCollector.getResponseCache(host).add(NativeInfoCollector.create());
        RiskTokenManager.reportStep(630);
        if (DeviceCollector.getConfig(host).checkSignature) {
            DeviceCollector.getResponseCache(host).add(AppDebuggableChecker.create(DeviceCollector.getContext(host)));
        }
        RiskTokenManager.reportStep(640);
        DeviceCollector.getResponseCache(host).add(JsonDeviceInfo.create());
        RiskTokenManager.reportStep(650);
        // strictMode adds five suppliers under the single step 650. If one of them throws, the
        // rest are skipped and 650 stays the last step reported.
        if (DeviceCollector.getConfig(host).strictMode) {
            DeviceCollector.getResponseCache(host).add(OaidSupplier.create());
            DeviceCollector.getResponseCache(host).add(ProviderVersionSupplier.create());
            DeviceCollector.getResponseCache(host).add(ServiceIdProvider.create());
            DeviceCollector.getResponseCache(host).add(SystemPropertySupplier.create());
            DeviceCollector.getResponseCache(host).add(StartupChecker.create());
        }
        RiskTokenManager.reportStep(660);
        DeviceCollector.getResponseCache(host).add(DeviceInfoLoader.create(DeviceCollector.getContext(host),
                DeviceCollector.getConfig(host)));
        RiskTokenManager.reportStep(670);
        // Built from the getters at this point, so it carries the host's context and config as
        // they are now, even if they changed since step 260.
        args = new Object[]{DeviceCollector.getContext(host), DeviceCollector.getConfig(host).sdkVersion,
                new Object[]{appId, reportUrl}};
        HelperJNI.invokeNative(37, args);
        RiskTokenManager.reportStep(680);
        if (DeviceCollector.getConfig(host).checkDebugger) {
            // IdentityReportSupplier receives whatever TaskScheduler.create() returns when this
            // step runs.
            DeviceCollector.getResponseCache(host).add(IdentityReportSupplier.of(TaskScheduler.create()));
        }
        RiskTokenManager.reportStep(690);
        DeviceCollector.getResponseCache(host).add(ProbeReportSupplier.create(DeviceCollector.getContext(host)));
        RiskTokenManager.reportStep(700);
        // Second countDown, reached only after all suppliers and both native calls. 9999 is
        // reported last to mark a full run.
        latch.countDown();
        RiskTokenManager.reportStep(9999);
        } catch (Throwable t) {
            // Catching Throwable covers Errors as well as exceptions. The log entry is tagged
            // ErrorTags.TAG and holds errorToJson of the throwable, and run() then returns
            // normally, so the executing thread sees no failure.
            JsonLogStore.addEntry(ErrorTags.TAG, JsonLogStore.errorToJson(t));
        }
    }
}
