package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

// Registers the collectors one after another, recording each step number before it runs.
public final class ShellInitTask implements Runnable {
    public final DeviceInfoCollector2 host;
    public final String key;
    public final String appId;
    public final CountDownLatch latch;

    public ShellInitTask(DeviceInfoCollector2 host, String key, String appId, CountDownLatch latch) {
        this.host = host;
        this.key = key;
        this.appId = appId;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
        Object[] args;
        // Each step number is recorded before its work runs, so the last recorded value names the
        // step that was running when a Throwable stopped the task.
        RiskTokenManager.setThreadMethod(160);
        if (host.sdkConfig.collectApps) {
            host.responseCache.providerSupplier = ResponseCache.fromSupplier(new ProviderSupplier(host.context));
        }
        RiskTokenManager.setThreadMethod(170);
        if (host.sdkConfig.collectBt) {
            host.responseCache.deviceInfoCollector = ResponseCache.fromSupplier(new DeviceInfoCollector(host.context));
        }
        RiskTokenManager.setThreadMethod(180);
        host.responseCache.contextSupplier3 = ResponseCache.fromSupplier(new ContextSupplier3(host.context));
        RiskTokenManager.setThreadMethod(190);
        host.responseCache.contextInfoProvider2 = ResponseCache.fromSupplier(new ContextInfoProvider2(host.context));
        RiskTokenManager.setThreadMethod(200);
        if (host.sdkConfig.collectSim) {
            host.responseCache.add(new TelephonyInfoSupplier(host.context,
                    host.telephonyManager));
        }
        RiskTokenManager.setThreadMethod(210);
        if (host.sdkConfig.collectWifi) {
            host.responseCache.add(new WifiInfoSupplier(host.context,
                    host.wifiManager));
        }
        RiskTokenManager.setThreadMethod(220);
        host.responseCache.valueSupplier2 = ResponseCache.fromSupplier(new ValueSupplier2(host.sdkConfig));
        RiskTokenManager.setThreadMethod(230);
        host.responseCache.filesDirProvider = ResponseCache.fromSupplier(new FilesDirProvider(host.context));
        RiskTokenManager.setThreadMethod(240);
        host.responseCache.add(new ContextInfoGetter(host.context));
        RiskTokenManager.setThreadMethod(250);
        host.responseCache.contextProvider = ResponseCache.fromSupplier(new ContextProvider(host.context));
        RiskTokenManager.setThreadMethod(260);
        // The native call receives the context, the config's versionCode and a nested {key, appId}
        // array. The same layout is built again before the call with 37.
        args = new Object[]{host.context, DeviceInfoCollector2.getSdkConfig(host).sdkVersion,
                new Object[]{key, appId}};
        // Runs after the collectors of steps 160 to 250 are registered and before those from step
        // 270 on.
        HelperJNI.invokeNative(54, args);
        RiskTokenManager.setThreadMethod(270);
        // From here on, the host is read through DeviceInfoCollector2's static getters instead of its fields
        // directly.
        DeviceInfoCollector2.getResponseCache(host).nativeLibLoader = ResponseCache.fromSupplier(new LoaderSupplier());
        RiskTokenManager.setThreadMethod(280);
        DeviceInfoCollector2.getResponseCache(host).environmentCheck =
                ResponseCache.fromSupplier(new EnvironmentCheck(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(290);
        DeviceInfoCollector2.getResponseCache(host).contextInfoProvider3 =
                ResponseCache.fromSupplier(new ContextInfoProvider3(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(300);
        DeviceInfoCollector2.getResponseCache(host).packageInfoCollector =
                ResponseCache.fromSupplier(new ContextInfoProvider(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(310);
        DeviceInfoCollector2.getResponseCache(host).frameworkDetector = ResponseCache.fromSupplier(new FrameworkDetector());
        RiskTokenManager.setThreadMethod(320);
        DeviceInfoCollector2.getResponseCache(host).memoryInfoProvider =
                ResponseCache.fromSupplier(new MemoryInfoProvider(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(330);
        DeviceInfoCollector2.getResponseCache(host).deviceInfoSupplier = ResponseCache.fromSupplier(new DeviceInfoSupplier());
        RiskTokenManager.setThreadMethod(340);
        ResponseCache pairCache = DeviceInfoCollector2.getResponseCache(host);
        // wrapPair with count 2 gives a map keyed 0 and 1. Both entries are used below, so each
        // key must be present or the field is set to null.
        HashMap signatureInfoProviders =
                ResponseCache.fetchMap(new SignatureInfoProvider(DeviceInfoCollector2.getContext(host)), 2);
        pairCache.signatureProvider = (CachedItem) signatureInfoProviders.get(0);
        pairCache.signatureProvider2 = (CachedItem) signatureInfoProviders.get(1);
        RiskTokenManager.setThreadMethod(350);
        DeviceInfoCollector2.getResponseCache(host).threadInfoProvider = ResponseCache.fromSupplier(new ThreadInfoProvider());
        RiskTokenManager.setThreadMethod(360);
        DeviceInfoCollector2.getResponseCache(host).switchValueProvider =
                ResponseCache.fromSupplier(new FlagSupplier(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(370);
        DeviceInfoCollector2.getResponseCache(host).networkInfoProvider =
                ResponseCache.fromSupplier(new NetworkInfoProvider(DeviceInfoCollector2.getContext(host),
                host.wifiManager, host.connectivityManager, host.telephonyManager));
        RiskTokenManager.setThreadMethod(380);
        DeviceInfoCollector2.getResponseCache(host).hookDetector =
                ResponseCache.fromSupplier(new HookDetector(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(390);
        ResponseCache infoCache = DeviceInfoCollector2.getResponseCache(host);
        // Same two-entry map as step 340, keyed 0 and 1.
        HashMap infoProviders =
                ResponseCache.fetchMap(
                        new InfoProvider(DeviceInfoCollector2.getContext(host), DeviceInfoCollector2.getSdkConfig(host)), 2);
        infoCache.infoProvider = (CachedItem) infoProviders.get(0);
        infoCache.infoProvider2 = (CachedItem) infoProviders.get(1);
        RiskTokenManager.setThreadMethod(400);
        // When this flag is off, load() runs in place of registering ContextSupplier, so this step
        // always does one of the two.
        if (DeviceInfoCollector2.getSdkConfig(host).checkEzHooker) {
            DeviceInfoCollector2.getResponseCache(host).add(new ContextSupplier(DeviceInfoCollector2.getContext(host)));
        } else {
            DeviceInfoCollector2.getResponseCache(host).clear();
        }
        RiskTokenManager.setThreadMethod(410);
        if (DeviceInfoCollector2.getSdkConfig(host).checkSignature) {
            DeviceInfoCollector2.getResponseCache(host).add(ContextSupplierFactory.create(DeviceInfoCollector2.getContext(host)));
        }
        RiskTokenManager.setThreadMethod(420);
        DeviceInfoCollector2.getResponseCache(host).add(VersionSupplier.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(430);
        DeviceInfoCollector2.getResponseCache(host).add(RootFileScanner.create());
        RiskTokenManager.setThreadMethod(440);
        DeviceInfoCollector2.getResponseCache(host).add(AppListProvider.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(450);
        DeviceInfoCollector2.getResponseCache(host).add(FileInfoProvider.create());
        RiskTokenManager.setThreadMethod(460);
        DeviceInfoCollector2.getResponseCache(host).add(LoaderSupplier.create());
        RiskTokenManager.setThreadMethod(470);
        DeviceInfoCollector2.getResponseCache(host).add(SettingsProvider.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(480);
        DeviceInfoCollector2.getResponseCache(host).add(ConnectivityHolder.create(DeviceInfoCollector2.getContext(host),
                host.connectivityManager));
        RiskTokenManager.setThreadMethod(490);
        DeviceInfoCollector2.getResponseCache(host).add(NetworkStateChecker.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(500);
        if (DeviceInfoCollector2.getSdkConfig(host).checkEmulator) {
            DeviceInfoCollector2.getResponseCache(host).add(ManagerStringSupplier.create(DeviceInfoCollector2.getContext(host),
                            DeviceInfoCollector2.getAppInfo(host)));
        }
        RiskTokenManager.setThreadMethod(510);
        DeviceInfoCollector2.getResponseCache(host).add(new ProxyInfoSupplier(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(520);
        DeviceInfoCollector2.getResponseCache(host).add(DeviceInfoProvider.create());
        RiskTokenManager.setThreadMethod(530);
        DeviceInfoCollector2.getResponseCache(host).add(AudioModeProvider.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(540);
        DeviceInfoCollector2.getResponseCache(host).add(InstrumentationProvider.create());
        RiskTokenManager.setThreadMethod(550);
        // First release of the latch, after step 550. A thread waiting on it can go on while the
        // rest of this task keeps registering collectors, so anything added below may not be
        // registered yet when that thread reads the cache.
        latch.countDown();
        // 9998 and 9999 sit outside the 10-step sequence so a recorded step shows which latch
        // release was reached.
        RiskTokenManager.setThreadMethod(9998);
        if (DeviceInfoCollector2.getSdkConfig(host).checkRoot) {
            DeviceInfoCollector2.getResponseCache(host).add(TimeZoneLocaleSupplier.create(DeviceInfoCollector2.getContext(host)));
        }
        RiskTokenManager.setThreadMethod(560);
        DeviceInfoCollector2.getResponseCache(host).add(RootDetectionSupplier.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(570);
        DeviceInfoCollector2.getResponseCache(host).add(InstalledRiskAppScanner.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(580);
        DeviceInfoCollector2.getResponseCache(host).add(ContextHolder.of(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(590);
        DeviceInfoCollector2.getResponseCache(host).add(LocaleCountryProvider.create());
        RiskTokenManager.setThreadMethod(600);
        DeviceInfoCollector2.getResponseCache(host).add(KeyboardTypeProvider.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(610);
        DeviceInfoCollector2.getResponseCache(host).add(AccessibilityChecker.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(620);
        DeviceInfoCollector2.getResponseCache(host).add(NativeInfoCollector.create());
        RiskTokenManager.setThreadMethod(630);
        if (DeviceInfoCollector2.getSdkConfig(host).checkSignature) {
            DeviceInfoCollector2.getResponseCache(host).add(AppDebuggableChecker.create(DeviceInfoCollector2.getContext(host)));
        }
        RiskTokenManager.setThreadMethod(640);
        DeviceInfoCollector2.getResponseCache(host).add(JsonDeviceInfo.create());
        RiskTokenManager.setThreadMethod(650);
        // These five collectors share one step number, so a failure in any of them is recorded as
        // 650.
        if (DeviceInfoCollector2.getSdkConfig(host).strictMode) {
            DeviceInfoCollector2.getResponseCache(host).add(OaidSupplier.create());
            DeviceInfoCollector2.getResponseCache(host).add(VersionSupplier3.create());
            DeviceInfoCollector2.getResponseCache(host).add(ServiceIdProvider.create());
            DeviceInfoCollector2.getResponseCache(host).add(SystemPropertySupplier.create());
            DeviceInfoCollector2.getResponseCache(host).add(StartupChecker.create());
        }
        RiskTokenManager.setThreadMethod(660);
        DeviceInfoCollector2.getResponseCache(host).add(DeviceInfoLoader.create(DeviceInfoCollector2.getContext(host),
                DeviceInfoCollector2.getSdkConfig(host)));
        RiskTokenManager.setThreadMethod(670);
        args = new Object[]{DeviceInfoCollector2.getContext(host), DeviceInfoCollector2.getSdkConfig(host).sdkVersion,
                new Object[]{key, appId}};
        // Runs after every collector up to step 660 is registered.
        HelperJNI.invokeNative(37, args);
        RiskTokenManager.setThreadMethod(680);
        if (DeviceInfoCollector2.getSdkConfig(host).checkDebugger) {
            DeviceInfoCollector2.getResponseCache(host).add(ValueSupplier.of(TaskScheduler.create()));
        }
        RiskTokenManager.setThreadMethod(690);
        DeviceInfoCollector2.getResponseCache(host).add(ContextInfoSupplier.create(DeviceInfoCollector2.getContext(host)));
        RiskTokenManager.setThreadMethod(700);
        // Second and last release, after every collector is registered. A Throwable anywhere above
        // jumps to the catch and skips this countDown (and the first one if it came earlier), so a
        // caller's await() without a timeout would not return.
        latch.countDown();
        RiskTokenManager.setThreadMethod(9999);
        } catch (Throwable t) {
            JsonLogStore.addEntry(ErrorTags.TAG, JsonLogStore.errorToJson(t));
        }
    }
}
