package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

// Registers the collectors one after another, recording each step number before it runs.
public final class ShellInitTask implements Runnable {
    public final ShellHost host;
    public final String key;
    public final String appId;
    public final CountDownLatch latch;

    public ShellInitTask(ShellHost host, String key, String appId, CountDownLatch latch) {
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
        RiskTokenManager.reportStep(160);
        if (host.config.enableProvider) {
            host.responseCache.providerSupplier = ResponseCache.wrap(new ProviderSupplier(host.context));
        }
        RiskTokenManager.reportStep(170);
        if (host.config.enableDeviceInfo) {
            host.responseCache.deviceInfoCollector = ResponseCache.wrap(new DeviceInfoCollector(host.context));
        }
        RiskTokenManager.reportStep(180);
        host.responseCache.contextSupplier3 = ResponseCache.wrap(new ContextSupplier3(host.context));
        RiskTokenManager.reportStep(190);
        host.responseCache.contextInfoProvider2 = ResponseCache.wrap(new ContextInfoProvider2(host.context));
        RiskTokenManager.reportStep(200);
        if (host.config.enableTelephony) {
            host.responseCache.add(new TelephonyInfoSupplier(host.context,
                    host.telephonyManager));
        }
        RiskTokenManager.reportStep(210);
        if (host.config.enableWifi) {
            host.responseCache.add(new WifiInfoSupplier(host.context,
                    host.wifiManager));
        }
        RiskTokenManager.reportStep(220);
        host.responseCache.valueSupplier2 = ResponseCache.wrap(new ValueSupplier2(host.config));
        RiskTokenManager.reportStep(230);
        host.responseCache.filesDirProvider = ResponseCache.wrap(new FilesDirProvider(host.context));
        RiskTokenManager.reportStep(240);
        host.responseCache.add(new ContextInfoGetter(host.context));
        RiskTokenManager.reportStep(250);
        host.responseCache.contextProvider = ResponseCache.wrap(new ContextProvider(host.context));
        RiskTokenManager.reportStep(260);
        // The native call receives the context, the config's versionCode and a nested {key, appId}
        // array. The same layout is built again before the call with 37.
        args = new Object[]{host.context, ShellHost.getConfig(host).versionCode,
                new Object[]{key, appId}};
        // Runs after the collectors of steps 160 to 250 are registered and before those from step
        // 270 on.
        HelperJNI.PPP₱₱₱P₣(54, args);
        RiskTokenManager.reportStep(270);
        // From here on, the host is read through ShellHost's static getters instead of its fields
        // directly.
        ShellHost.getResponseCache(host).nativeLibLoader = ResponseCache.wrap(new NativeLibLoader());
        RiskTokenManager.reportStep(280);
        ShellHost.getResponseCache(host).environmentCheck =
                ResponseCache.wrap(new EnvironmentCheck(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(290);
        ShellHost.getResponseCache(host).contextInfoProvider3 =
                ResponseCache.wrap(new ContextInfoProvider3(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(300);
        ShellHost.getResponseCache(host).packageInfoCollector =
                ResponseCache.wrap(new PackageInfoCollector(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(310);
        ShellHost.getResponseCache(host).frameworkDetector = ResponseCache.wrap(new FrameworkDetector());
        RiskTokenManager.reportStep(320);
        ShellHost.getResponseCache(host).memoryInfoProvider =
                ResponseCache.wrap(new MemoryInfoProvider(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(330);
        ShellHost.getResponseCache(host).deviceInfoSupplier = ResponseCache.wrap(new DeviceInfoSupplier());
        RiskTokenManager.reportStep(340);
        ResponseCache pairCache = ShellHost.getResponseCache(host);
        // wrapPair with count 2 gives a map keyed 0 and 1. Both entries are used below, so each
        // key must be present or the field is set to null.
        HashMap signatureInfoProviders =
                ResponseCache.wrapPair(new SignatureInfoProvider(ShellHost.getContext(host)), 2);
        pairCache.signatureProvider = (ServiceProvider) signatureInfoProviders.get(0);
        pairCache.signatureProvider2 = (ServiceProvider) signatureInfoProviders.get(1);
        RiskTokenManager.reportStep(350);
        ShellHost.getResponseCache(host).threadInfoProvider = ResponseCache.wrap(new ThreadInfoProvider());
        RiskTokenManager.reportStep(360);
        ShellHost.getResponseCache(host).switchValueProvider =
                ResponseCache.wrap(new SwitchValueProvider(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(370);
        ShellHost.getResponseCache(host).networkInfoProvider =
                ResponseCache.wrap(new NetworkInfoProvider(ShellHost.getContext(host),
                host.wifiManager, host.connectivityManager, host.telephonyManager));
        RiskTokenManager.reportStep(380);
        ShellHost.getResponseCache(host).hookDetector =
                ResponseCache.wrap(new HookDetector(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(390);
        ResponseCache infoCache = ShellHost.getResponseCache(host);
        // Same two-entry map as step 340, keyed 0 and 1.
        HashMap infoProviders =
                ResponseCache.wrapPair(
                        new InfoProvider(ShellHost.getContext(host), ShellHost.getConfig(host)), 2);
        infoCache.infoProvider = (ServiceProvider) infoProviders.get(0);
        infoCache.infoProvider2 = (ServiceProvider) infoProviders.get(1);
        RiskTokenManager.reportStep(400);
        // When this flag is off, load() runs in place of registering ContextSupplier, so this step
        // always does one of the two.
        if (ShellHost.getConfig(host).enableFrameworkCheck) {
            ShellHost.getResponseCache(host).add(new ContextSupplier(ShellHost.getContext(host)));
        } else {
            ShellHost.getResponseCache(host).load();
        }
        RiskTokenManager.reportStep(410);
        if (ShellHost.getConfig(host).enableSignatureCheck) {
            ShellHost.getResponseCache(host).add(ContextSupplierFactory.create(ShellHost.getContext(host)));
        }
        RiskTokenManager.reportStep(420);
        ShellHost.getResponseCache(host).add(VersionSupplier.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(430);
        ShellHost.getResponseCache(host).add(RootFileScanner.create());
        RiskTokenManager.reportStep(440);
        ShellHost.getResponseCache(host).add(AppListProvider.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(450);
        ShellHost.getResponseCache(host).add(CpuInfoProvider.create());
        RiskTokenManager.reportStep(460);
        ShellHost.getResponseCache(host).add(LoaderSupplier.create());
        RiskTokenManager.reportStep(470);
        ShellHost.getResponseCache(host).add(SettingsProvider.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(480);
        ShellHost.getResponseCache(host).add(SignatureChecker.create(ShellHost.getContext(host),
                host.connectivityManager));
        RiskTokenManager.reportStep(490);
        ShellHost.getResponseCache(host).add(NetworkStateChecker.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(500);
        if (ShellHost.getConfig(host).isHookEnabled()) {
            ShellHost.getResponseCache(host).add(ManagerStringSupplier.create(ShellHost.getContext(host),
                            ShellHost.getAppInfo(host)));
        }
        RiskTokenManager.reportStep(510);
        ShellHost.getResponseCache(host).add(ProxyChecker.create());
        RiskTokenManager.reportStep(520);
        ShellHost.getResponseCache(host).add(DeviceInfoProvider.create());
        RiskTokenManager.reportStep(530);
        ShellHost.getResponseCache(host).add(AudioModeProvider.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(540);
        ShellHost.getResponseCache(host).add(DebuggerChecker.create());
        RiskTokenManager.reportStep(550);
        // First release of the latch, after step 550. A thread waiting on it can go on while the
        // rest of this task keeps registering collectors, so anything added below may not be
        // registered yet when that thread reads the cache.
        latch.countDown();
        // 9998 and 9999 sit outside the 10-step sequence so a recorded step shows which latch
        // release was reached.
        RiskTokenManager.reportStep(9998);
        if (ShellHost.getConfig(host).isRiskEnabled()) {
            ShellHost.getResponseCache(host).add(VersionSupplier2.create(ShellHost.getContext(host)));
        }
        RiskTokenManager.reportStep(560);
        ShellHost.getResponseCache(host).add(RootDetectionSupplier.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(570);
        ShellHost.getResponseCache(host).add(InstalledRiskAppScanner.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(580);
        ShellHost.getResponseCache(host).add(ContextHolder.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(590);
        ShellHost.getResponseCache(host).add(ValueSupplierImpl.create());
        RiskTokenManager.reportStep(600);
        ShellHost.getResponseCache(host).add(SensorChecker.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(610);
        ShellHost.getResponseCache(host).add(AccessibilityChecker.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(620);
        ShellHost.getResponseCache(host).add(NativeInfoCollector.create());
        RiskTokenManager.reportStep(630);
        if (ShellHost.getConfig(host).enableSignatureCheck) {
            ShellHost.getResponseCache(host).add(PluginLoaderSupplier.create(ShellHost.getContext(host)));
        }
        RiskTokenManager.reportStep(640);
        ShellHost.getResponseCache(host).add(ShellStateChecker.create());
        RiskTokenManager.reportStep(650);
        // These five collectors share one step number, so a failure in any of them is recorded as
        // 650.
        if (ShellHost.getConfig(host).isStrictMode()) {
            ShellHost.getResponseCache(host).add(IdentifierSupplier.create());
            ShellHost.getResponseCache(host).add(VersionSupplier3.create());
            ShellHost.getResponseCache(host).add(ServiceIdProvider.create());
            ShellHost.getResponseCache(host).add(SystemPropertySupplier.create());
            ShellHost.getResponseCache(host).add(StartupChecker.create());
        }
        RiskTokenManager.reportStep(660);
        ShellHost.getResponseCache(host).add(ConfigAwareChecker.create(ShellHost.getContext(host),
                ShellHost.getConfig(host)));
        RiskTokenManager.reportStep(670);
        args = new Object[]{ShellHost.getContext(host), ShellHost.getConfig(host).versionCode,
                new Object[]{key, appId}};
        // Runs after every collector up to step 660 is registered.
        HelperJNI.PPP₱₱₱P₣(37, args);
        RiskTokenManager.reportStep(680);
        if (ShellHost.getConfig(host).isDebug()) {
            ShellHost.getResponseCache(host).add(DebugInfoChecker.create(TaskScheduler.create()));
        }
        RiskTokenManager.reportStep(690);
        ShellHost.getResponseCache(host).add(ContextInfoSupplier.create(ShellHost.getContext(host)));
        RiskTokenManager.reportStep(700);
        // Second and last release, after every collector is registered. A Throwable anywhere above
        // jumps to the catch and skips this countDown (and the first one if it came earlier), so a
        // caller's await() without a timeout would not return.
        latch.countDown();
        RiskTokenManager.reportStep(9999);
        } catch (Throwable t) {
            JsonLogStore.log(ErrorTags.TAG, JsonLogStore.describe(t));
        }
    }
}
