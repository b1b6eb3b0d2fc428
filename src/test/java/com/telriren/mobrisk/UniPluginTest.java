package com.telriren.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.telriren.RiskTokenManager;
import com.telriren.example.UniAppHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** The plugin's jobs, called by name as the uni-app host calls them. */
@RunWith(RobolectricTestRunner.class)
public class UniPluginTest {
    UniAppHost host;

    /** No active network, so the SDK's background fetch stays on this machine. */
    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        // ACCESS_NETWORK_STATE is granted so the network-state query is allowed; the next two
        // lines then make it report no network.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Before
    public void start() throws Exception {
        // Going offline must come before the host starts and init runs, so any fetch that init
        // begins already finds no network.
        offline();
        host = new UniAppHost().start();
        // The appKey given here, key-7, is what the payload check in
        // getBlackBoxCarriesCollectedFactsAndOptions looks for.
        host.call("init.*Config", "{\"partner\":\"demo\",\"appKey\":\"key-7\",\"country\":\"x\"}");
    }

    /** The box is the payload JSON and the native blob; the blob holds the collected fields. */
    static JSONObject[] open(String box) throws Exception {
        // Prefix and separator come from RiskTokenManager.interatorEvil_ForThread; a box that
        // lacks the prefix fails the assertion below.
        String prefix = RiskTokenManager.interatorEvil_ForThread("03322220", 74);
        String separator = RiskTokenManager.interatorEvil_ForThread("59", 124);
        assertTrue(box.startsWith(prefix));
        // split takes a regex, so the separator is quoted to match literally; the limit of 2
        // leaves any later separator inside the blob part.
        String[] parts = box.substring(prefix.length()).split(java.util.regex.Pattern.quote(separator), 2);
        // Both parts use the URL-safe alphabet without padding or line breaks, so they must be
        // decoded with the same flags.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String payload = new String(Base64.decode(parts[0], flags), StandardCharsets.UTF_8);
        GZIPInputStream blob = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(parts[1], flags)));
        return new JSONObject[]{JSONObject.parseObject(payload),
                JSONObject.parseObject(new String(blob.readAllBytes(), StandardCharsets.UTF_8))};
    }

    @Test
    public void getBlackBoxCarriesCollectedFactsAndOptions() throws Exception {
        JSONObject result = (JSONObject) host.call("getBlackBox", "{}");
        assertEquals("success", result.getString("code"));
        JSONObject[] box = open(result.getString("blackBox"));
        // The key's field name is not asserted, only that some payload value equals it.
        assertTrue(box[0].values().contains("key-7"));
        // field 4 is the SDK level that the build-info collector reports first
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), box[1].getString("4"));
        assertEquals(Build.MODEL, box[1].getString("6"));
    }

    @Test
    public void getBlackBoxSyncDeliversABox() throws Exception {
        host.call("getBlackBoxSync", "{}");
        // getBlackBoxSync answers through the callback, not through the return value of call.
        JSONObject result = (JSONObject) host.awaitCallback(0, 15000);
        assertEquals("success", result.getString("code"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), open(result.getString("blackBox"))[1].getString("4"));
    }

    @Test
    public void getInstalledAppsListsLauncherAppsWithTheirType() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install(pm, "com.example.user", 0, "2.1");
        install(pm, "com.example.system", ApplicationInfo.FLAG_SYSTEM, "1.0");
        host.call("getInstalledApps", "{}");
        List<Map<String, Object>> apps = (List<Map<String, Object>>) host.awaitCallback(0, 5000);
        // Both packages installed here have a launcher entry, so both are expected.
        assertEquals(2, apps.size());
        for (Map<String, Object> app : apps) {
            boolean system = app.get("packageName").equals("com.example.system");
            // A system app is typed "0" and a user app "1".
            assertEquals(system ? "0" : "1", app.get("type"));
            assertEquals(system ? "1.0" : "2.1", app.get("versionName"));
            assertEquals(app.get("packageName") + " app", app.get("appName"));
            // install sets no install time, so only a non-negative value is required.
            assertTrue((Long) app.get("installtime") >= 0);
        }
    }

    /**
     * Installs a package and gives it a launcher activity, so a launcher query finds it; flags
     * decide whether it counts as a system app.
     */
    static void install(ShadowPackageManager pm, String name, int flags, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = name + " app";
        pm.installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = name;
        resolve.activityInfo.name = name + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        // The label is set on both the application and the resolve entry, so either one read gives
        // "<name> app".
        resolve.nonLocalizedLabel = name + " app";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }
}
