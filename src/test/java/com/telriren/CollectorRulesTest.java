package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** The collectors' own rules: splitting and parsing values, filing them by id, reporting, root and hook checks. */
@RunWith(RobolectricTestRunner.class)
public class CollectorRulesTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * A valid item holding the value, as a collector that succeeded would report it.
     */
    static CachedItem item(Object value) {
        CachedItem item = new CachedItem();
        item.value = value;
        item.valid = true;
        return item;
    }

    @Test
    public void aJoinedValueSplitsOnlyIntoTheCountItsFieldsExpect() {
        // Three fields where the middle one is null, which becomes an empty but valid part.
        Supplier three = () -> DeviceInfo.joinValues("a", null, 3);
        HashMap<Integer, CachedItem> parts = ResponseCache.fetchMap(three, 3);
        assertEquals("a", parts.get(0).value);
        assertEquals("", parts.get(1).value);
        assertEquals("3", parts.get(2).value);
        assertTrue(parts.get(1).valid);
        // Asking for four parts from a three-part value marks every part invalid, not only the
        // missing one.
        for (CachedItem part : ResponseCache.fetchMap(three, 4).values()) {
            assertFalse(part.valid);
        }
        // A value that is not a joined string, or a supplier that throws, gives invalid items
        // instead of an exception.
        assertFalse(ResponseCache.fetchMap(() -> 7, 1).get(0).valid);
        assertFalse(ResponseCache.fromSupplier(() -> { throw new IllegalStateException(); }).valid);
    }

    @Test
    public void numbersParseToMinusOneButKeepTheirValidity() {
        assertEquals(42, ResponseCache.parseInt(item("42")).value);
        // Unparseable text becomes -1 yet stays valid; only a missing item is invalid.
        CachedItem text = ResponseCache.parseInt(item("x"));
        assertEquals(-1, text.value);
        assertTrue(text.valid);
        assertFalse(ResponseCache.parseInt(null).valid);
        // Beyond int range, so parseLong must keep the full long.
        assertEquals(4096000000L, ResponseCache.parseLong(item("4096000000")).value);
        // A null value also parses to -1.
        assertEquals(-1L, ResponseCache.parseLong(item(null)).value);
    }

    /** A registered collector's values reach the engine under the ids of its fields. */
    @Test
    public void aRegisteredCollectorReachesTheEngineUnderItsFieldIds() throws Exception {
        ResponseCache cache = new ResponseCache();
        cache.add(new TimeZoneLocaleSupplier(context));
        // report hands the cache's fields to the native engine, and blob reads back what it was
        // last handed.
        AnnotatedFieldReporter.report(cache, true, 0);
        JSONObject fields = new JSONObject(blob());
        // TimeZoneLocaleSupplier's values are filed under ids 61, 62 and 63.
        assertEquals(TimeZone.getDefault().getID(), fields.getString("61"));
        assertEquals(java.util.Locale.getDefault().getLanguage(), fields.getString("62"));
        assertEquals("0", fields.getString("63"));
    }

    @Test
    public void withoutThePermissionFlagProtectedIdsAreWithheld() throws Exception {
        ResponseCache cache = new ResponseCache();
        cache.item39 = item("base");
        cache.item213 = item("extra");
        cache.item46 = item("plain");
        // An empty value is never sent.
        cache.item50 = item("");
        CachedItem invalid = item("invalid");
        invalid.valid = false;
        // An invalid item is never sent, whatever the flags.
        cache.item49 = invalid;
        Map<Integer, String> sent = new HashMap<>();
        // 39 appears only when the flag is set. 213 is dropped when the flag is off and the second
        // argument is 1.
        String[][] expected = {{"46", "213"}, {"46"}, {"39", "46", "213"}};
        int[][] calls = {{0, 0}, {0, 1}, {1, 1}};
        // Each call replaces the engine's fields, so the second call sees one field, not an
        // accumulated set.
        for (int i = 0; i < calls.length; i++) {
            AnnotatedFieldReporter.report(cache, calls[i][0] == 1, calls[i][1]);
            JSONObject fields = new JSONObject(blob());
            assertEquals(expected[i].length, fields.length());
            for (String id : expected[i]) {
                assertTrue(fields.has(id));
            }
        }
    }

    @Test
    public void rootAppsCountOnlyFromThreeInstalled() {
        // With none of the listed packages installed the result is -1.
        assertEquals(-1, new RootDetectionSupplier(context).get());
        for (int i = 0; i < 3; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = ObfuscatedStrings.ENTRIES[i];
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // Three listed packages installed give 5.
        assertEquals(5, new RootDetectionSupplier(context).get());
    }

    /** A mapped library whose name the environment check knows sets its hook bit. */
    @Test
    public void aKnownHookLibraryInTheMapsSetsTheHookBit() {
        String separator = DeviceInfoUtils.decode("42", 81);
        // The check reads its lines from FileUtils.lines. Clearing it keeps earlier tests' entries
        // out.
        FileUtils.lines.clear();
        FileUtils.lines.add(separator + "system" + separator + "libc" + DeviceInfoUtils.decode("4c6021", 62));
        // A library under system alone leaves bit 8 clear. Only bit 8 is compared.
        assertEquals(0, (Long) new EnvironmentCheck(context).get() & 8);
        FileUtils.lines.add(separator + "data" + separator + DeviceInfoUtils.decode("1a1d0a09031413050e181617", 22)
                + DeviceInfoUtils.decode("4c6021", 62));
        // Adding the known library under data sets bit 8.
        assertEquals(8, (Long) new EnvironmentCheck(context).get() & 8);
    }

    @Test
    public void onlyTheDebuggableFlagMarksTheAppDebuggable() {
        PackageInfo app = new PackageInfo();
        app.packageName = context.getPackageName();
        app.applicationInfo = new ApplicationInfo();
        // The system and updated-system flags alone do not make the app debuggable.
        app.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        shadowOf(context.getPackageManager()).installPackage(app);
        assertEquals(false, new AppDebuggableChecker(context).get());
        app.applicationInfo.flags = ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(context.getPackageManager()).installPackage(app);
        assertEquals(true, new AppDebuggableChecker(context).get());
    }

    /** What the engine serialises: the fields it was last handed. */
    static String blob() throws Exception {
        // The returned bytes are decoded as UTF-8 before they are parsed as JSON.
        return new String((byte[]) HelperJNI.invokeNative(12, new Object[]{false, false, null}), "UTF-8");
    }
}
