/*
 * Collects the results of many Supplier objects into one serializable record of CachedItem fields,
 * each holding a value and a valid flag. Each add overload calls its supplier through fromSupplier
 * for a single value, or through fetchMap for a result string that is split by the decoded
 * separator into a fixed number of parts. The parts are copied by position into fields, and some
 * pass through parseInt or parseLong to turn text into numbers. A failing supplier does not throw
 * out of add; it leaves its fields holding items marked invalid. Overloads can be called in any
 * order, and calling one again replaces the fields it sets.
 */
package com.telriren;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements Serializable so a filled cache can be written out whole, which also requires every
 * CachedItem and each value it holds to be serializable.
 */
public final class ResponseCache implements Serializable {
    // Decodes the separator used to split a supplier's combined result
    public static String separator() {
        try {
            char[] y = "2f686868".toCharArray();
            byte z[] = new byte[4];
            for (int i = 0; i < z.length; i++) {
                // Each byte comes from two hex digits: indexOf gives each digit's value, and the
                // high digit is shifted left four bits and ORed with the low one, so a pair such
                // as "a3" becomes 0xa3; eight characters yield the four bytes.
                z[i] = (byte) (("0123456789abcdef".indexOf(y[i * 2]) << 4) | "0123456789abcdef".indexOf(y[i * 2 + 1]));
            }
            byte d = 0x73;
            // Running XOR: d starts at 0x73, takes in the first byte directly and every later byte
            // together with 106, and the running d is written back, so each output byte depends on
            // all input bytes before it.
            for (int i = 0; i < z.length; i++) {
                if (i == 0) {
                    d ^= z[i];
                } else {
                    d ^= z[i] ^ 106;
                }
                z[i] = d;
            }
            // The decoded text is passed to String.split in fetchMap, which treats it as a regular
            // expression, so any regex metacharacters in it take effect there.
            return new String(z, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty string instead of propagating, so callers always receive
            // a non-null separator.
            return "";
        }
    }

    /**
     * Every field starts null and gets a CachedItem only when an add overload assigns it; fields
     * set through fetchMap are never null afterwards, because fetchMap returns an item for every
     * index.
     */
    @FieldKey(222)
    CachedItem resolution;
    @FieldKey(104)
    CachedItem item104;
    @FieldKey(96)
    CachedItem item96;
    @FieldKey(229)
    CachedItem item229;
    @FieldKey(0)
    CachedItem item0;
    @FieldKey(53)
    CachedItem localState;
    @FieldKey(86)
    CachedItem item86;
    @FieldKey(33)
    CachedItem item33;
    @FieldKey(78)
    CachedItem settingValue;
    @FieldKey(1)
    CachedItem storageTotal;
    @FieldKey(66)
    CachedItem item66;
    @FieldKey(36)
    CachedItem item36;
    @FieldKey(132)
    CachedItem item132;
    @FieldKey(49)
    CachedItem item49;
    @FieldKey(91)
    CachedItem item91;
    @FieldKey(220)
    CachedItem storageAvailable;
    @FieldKey(127)
    CachedItem item127;
    @FieldKey(7)
    CachedItem item7;
    @FieldKey(74)
    CachedItem item74;
    @FieldKey(135)
    CachedItem memoryTotal;
    @FieldKey(97)
    CachedItem memoryAvailable;
    @FieldKey(41)
    CachedItem item41;
    @FieldKey(118)
    CachedItem item118;
    @FieldKey(23)
    CachedItem item23;
    @FieldKey(93)
    CachedItem item93;
    @FieldKey(114)
    CachedItem item114;
    @FieldKey(204)
    CachedItem item204;
    @FieldKey(14)
    CachedItem item14;
    @FieldKey(213)
    CachedItem item213;
    @FieldKey(75)
    CachedItem signature;
    @FieldKey(101)
    CachedItem item101;
    @FieldKey(107)
    CachedItem versionInfo;
    @FieldKey(31)
    CachedItem item31;
    @FieldKey(246)
    CachedItem debugFlags;
    @FieldKey(233)
    CachedItem item233;
    @FieldKey(149)
    CachedItem extraInfo;
    @FieldKey(237)
    CachedItem item237;
    @FieldKey(6)
    CachedItem item6;
    @FieldKey(214)
    CachedItem locationProviders;
    @FieldKey(120)
    CachedItem item120;
    @FieldKey(71)
    CachedItem deviceId;
    @FieldKey(40)
    CachedItem item40;
    @FieldKey(61)
    CachedItem item61;
    @FieldKey(73)
    CachedItem item73;
    @FieldKey(57)
    CachedItem locationFlags;
    @FieldKey(247)
    CachedItem item247;
    @FieldKey(126)
    CachedItem classLoaderInfo;
    @FieldKey(10)
    CachedItem item10;
    @FieldKey(4)
    CachedItem item4;
    @FieldKey(65)
    CachedItem item65;
    @FieldKey(121)
    CachedItem item121;
    @FieldKey(5)
    CachedItem item5;
    @FieldKey(85)
    CachedItem configValue;
    @FieldKey(248)
    CachedItem filesDir;
    @FieldKey(39)
    CachedItem item39;
    @FieldKey(200)
    CachedItem metaDataKeys;
    @FieldKey(134)
    CachedItem hookFlags;
    @FieldKey(212)
    CachedItem environmentFlags;
    @FieldKey(63)
    CachedItem item63;
    @FieldKey(24)
    CachedItem item24;
    @FieldKey(51)
    CachedItem displayInfo;
    @FieldKey(227)
    CachedItem installTimes;
    @FieldKey(37)
    CachedItem frameworkDetector;
    @FieldKey(82)
    CachedItem item82;
    @FieldKey(207)
    CachedItem item207;
    @FieldKey(25)
    CachedItem item25;
    @FieldKey(60)
    CachedItem memoryInfo;
    @FieldKey(50)
    CachedItem item50;
    @FieldKey(38)
    CachedItem glInfo;
    @FieldKey(64)
    CachedItem item64;
    @FieldKey(84)
    CachedItem item84;
    @FieldKey(72)
    CachedItem item72;
    @FieldKey(225)
    CachedItem signatureProvider;
    @FieldKey(62)
    CachedItem item62;
    @FieldKey(110)
    CachedItem item110;
    @FieldKey(13)
    CachedItem item13;
    @FieldKey(106)
    CachedItem item106;
    @FieldKey(128)
    CachedItem item128;
    @FieldKey(245)
    CachedItem signatureProvider2;
    @FieldKey(68)
    CachedItem item68;
    @FieldKey(20)
    CachedItem item20;
    @FieldKey(138)
    CachedItem item138;
    @FieldKey(108)
    CachedItem item108;
    @FieldKey(32)
    CachedItem item32;
    @FieldKey(3)
    CachedItem item3;
    @FieldKey(205)
    CachedItem item205;
    @FieldKey(47)
    CachedItem threadCount;
    @FieldKey(21)
    CachedItem item21;
    @FieldKey(123)
    CachedItem item123;
    @FieldKey(48)
    CachedItem settingFlag;
    @FieldKey(77)
    CachedItem radioStatus;
    @FieldKey(30)
    CachedItem item30;
    @FieldKey(11)
    CachedItem item11;
    @FieldKey(152)
    CachedItem hookDetector;
    @FieldKey(113)
    CachedItem simIds;
    @FieldKey(76)
    CachedItem simStates;
    @FieldKey(228)
    CachedItem item228;
    @FieldKey(8)
    CachedItem item8;
    @FieldKey(28)
    CachedItem item28;
    @FieldKey(221)
    CachedItem item221;
    @FieldKey(69)
    CachedItem item69;
    @FieldKey(112)
    CachedItem elapsedTime;
    @FieldKey(102)
    CachedItem item102;
    @FieldKey(27)
    CachedItem item27;
    @FieldKey(83)
    CachedItem item83;
    @FieldKey(103)
    CachedItem item103;
    @FieldKey(12)
    CachedItem item12;
    @FieldKey(22)
    CachedItem item22;
    @FieldKey(46)
    CachedItem item46;
    @FieldKey(34)
    CachedItem item34;
    @FieldKey(145)
    CachedItem item145;
    @FieldKey(239)
    CachedItem item239;

    /**
     * Each add overload maps positional fields of one supplier onto fields of this cache. The
     * count passed to fetchMap must equal the number of fields the supplier joins; if it does not,
     * every item from that supplier stays invalid.
     */
    public final void add(ShellInitProvider source) {
        // parseInt keeps the valid flag of its source item, so a failed fetch still shows as
        // invalid in item83, with -1 as its value unless the text parses.
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 3);

        this.item3 = results.get(0);
        this.item83 = parseInt(results.get(1));
        this.item128 = results.get(2);
    }

    public final void add(BuildInfoSupplier source) {
        // Eleven parts map in order onto item4 through item14 (there is no item9) and then
        // item110; only part 0 is converted to an integer.
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 11);

        this.item4 = parseInt(results.get(0));
        this.item5 = results.get(1);
        this.item6 = results.get(2);
        this.item7 = results.get(3);
        this.item8 = results.get(4);
        this.item10 = results.get(5);
        this.item11 = results.get(6);
        this.item12 = results.get(7);
        this.item13 = results.get(8);
        this.item14 = results.get(9);
        this.item110 = results.get(10);
    }

    public final void add(TelephonyInfoSupplier source) {
        // Parts 0 to 6 fill the seven fields in the order listed, as raw strings, with no numeric
        // conversion.
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 7);

        this.item20 = results.get(0);
        this.item21 = results.get(1);
        this.item22 = results.get(2);
        this.item23 = results.get(3);
        this.item24 = results.get(4);
        this.item25 = results.get(5);
        this.item27 = results.get(6);
    }

    public final void add(WifiInfoSupplier source) {
        // The order does not follow the field numbers: part 4 goes to item31, and parts 2 and 3
        // become integers, each -1 when its text does not parse.
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 6);

        this.item28 = results.get(0);
        this.item30 = results.get(1);
        this.item32 = parseInt(results.get(2));
        this.item33 = parseInt(results.get(3));
        this.item31 = results.get(4);
        this.item36 = results.get(5);
    }

    public final void add(OaidSupplier source) {
        // Single-value suppliers skip splitting; fromSupplier stores whatever object get returns,
        // which need not be a String.
        this.item39 = ResponseCache.fromSupplier(source);
    }

    public final void add(NetworkTypeSupplier source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 2);

        this.item40 = results.get(0);
        this.item41 = results.get(1);
    }

    public final void add(SourceDirSupplier source) {
        this.item46 = ResponseCache.fromSupplier(source);
    }

    public final void add(ProviderVersionSupplier source) {
        this.item49 = ResponseCache.fromSupplier(source);
    }

    public final void add(ServiceIdProvider source) {
        this.item50 = ResponseCache.fromSupplier(source);
    }

    public final void add(TimeZoneLocaleSupplier source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 3);

        this.item61 = results.get(0);
        this.item62 = results.get(1);
        this.item63 = parseInt(results.get(2));
    }

    public final void add(BatteryInfoSupplier source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 4);

        // Part 0 goes to item65 before part 1 goes to item64; three of the four parts become
        // integers, while part 1 stays raw text.
        this.item65 = parseInt(results.get(0));
        this.item64 = results.get(1);
        this.item66 = parseInt(results.get(2));
        this.item239 = parseInt(results.get(3));
    }

    public final void add(WindowManagerInfoProvider source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 4);

        this.item68 = results.get(0);
        this.item69 = results.get(1);
        this.resolution = results.get(2);
        this.item247 = results.get(3);
    }

    public final void add(FileInfoProvider source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 4);

        // Only part 0 is read as a long; parseLong turns any failure into -1L while keeping the
        // source's valid flag.
        this.item72 = parseLong(results.get(0));
        this.item73 = results.get(1);
        this.item74 = results.get(2);
        this.item237 = results.get(3);
    }

    public final void add(VersionSupplier source) {
        this.item82 = ResponseCache.fromSupplier(source);
    }

    public final void add(RootFileScanner source) {
        this.item84 = ResponseCache.fromSupplier(source);
    }

    public final void add(SystemPropertySupplier source) {
        this.item86 = ResponseCache.fromSupplier(source);
    }

    public final void add(AppListProvider source) {
        this.item91 = ResponseCache.fromSupplier(source);
    }

    public final void add(HookFlagsSupplier source) {
        this.item93 = ResponseCache.fromSupplier(source);
    }

    public final void add(SettingsProvider source) {
        this.item96 = ResponseCache.fromSupplier(source);
    }

    public final void add(NetworkStateChecker source) {
        this.item204 = ResponseCache.fromSupplier(source);
    }

    public final void add(ManagerStringSupplier source) {
        this.item101 = ResponseCache.fromSupplier(source);
    }

    public final void add(ProxyInfoSupplier source) {
        this.item102 = ResponseCache.fromSupplier(source);
    }

    public final void add(AudioModeProvider source) {
        this.item103 = ResponseCache.fromSupplier(source);
    }

    public final void add(InstrumentationProvider source) {
        this.item106 = ResponseCache.fromSupplier(source);
    }

    public final void add(LibraryPathInfoSupplier source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 2);

        this.item108 = results.get(0);
        // These are the two fields that clear resets to null, so calling this add after clear
        // fills them again.
        this.item221 = results.get(1);
    }

    public final void add(RootDetectionSupplier source) {
        this.item138 = ResponseCache.fromSupplier(source);
    }

    public final void add(InstalledRiskAppScanner source) {
        this.item114 = ResponseCache.fromSupplier(source);
    }

    public final void add(LocaleCountryProvider source) {
        this.item118 = ResponseCache.fromSupplier(source);
    }

    public final void add(InputMethodInfoSupplier source) {
        HashMap<Integer, CachedItem> results = ResponseCache.fetchMap(source, 2);

        this.item120 = results.get(0);
        this.item121 = results.get(1);
    }

    public final void add(KeyboardTypeProvider source) {
        this.item123 = ResponseCache.fromSupplier(source);
    }

    public final void add(AccessibilityChecker source) {
        this.item127 = ResponseCache.fromSupplier(source);
    }

    public final void add(NativeInfoCollector source) {
        this.item132 = ResponseCache.fromSupplier(source);
    }

    public final void add(AppDebuggableChecker source) {
        this.item207 = ResponseCache.fromSupplier(source);
    }

    public final void add(JsonDeviceInfo source) {
        this.item213 = ResponseCache.fromSupplier(source);
    }

    public final void add(StartupChecker source) {
        this.item145 = ResponseCache.fromSupplier(source);
    }

    public final void add(DeviceInfoLoader source) {
        this.item205 = ResponseCache.fromSupplier(source);
    }

    public final void add(IdentityReportSupplier source) {
        this.item228 = ResponseCache.fromSupplier(source);
    }

    public final void add(ProbeReportSupplier source) {
        this.item229 = ResponseCache.fromSupplier(source);
    }

    public final void add(MapLookupSupplier source) {
        this.item233 = ResponseCache.fromSupplier(source);
    }

    /**
     * Resets only the two fields filled from LibraryPathInfoSupplier. Every other cached item is kept.
     */
    public final void clear() {
        this.item108 = null;
        this.item221 = null;
    }

    /**
     * Returns a new item rather than changing the source, so the raw fetched text is not kept in
     * the field that receives the result.
     */
    public static CachedItem parseInt(CachedItem from) {
        CachedItem to = new CachedItem();
        to.value = -1;
        // A null source yields value -1, and its valid flag is whatever a new CachedItem starts
        // with.
        if (from == null) {
            return to;
        }
        try {
            // valid is copied before parsing so it survives a parse failure: a valid item with
            // text "12" gives 12, text "12a" gives a valid item with -1, and a null value also
            // falls into the NumberFormatException branch.
            to.valid = from.valid;
            to.value = Integer.parseInt((String) from.value);
        } catch (NumberFormatException ignored) {

        }
        return to;
    }

    public static CachedItem parseLong(CachedItem from) {
        CachedItem to = new CachedItem();
        to.valid = from.valid;
        try {
            // Catching Throwable also covers a value that is not a String (ClassCastException) and
            // a null value (NumberFormatException); both give -1L.
            to.value = Long.parseLong((String) from.value);
        } catch (Throwable ignored) {
            to.value = -1L;
        }
        return to;
    }

    public static CachedItem fromSupplier(Supplier supplier) {
        CachedItem item = new CachedItem();
        try {
            //noinspection ConstantConditions
            item.value = supplier.get();
            item.valid = true;
        } catch (Throwable e) {
            // Any Throwable, errors included, is absorbed here; the item is marked invalid and the
            // exception is only rendered through JsonLogStore.
            item.valid = false;
            JsonLogStore.errorToJson(e).toString();
        }
        return item;
    }

    /**
     * Returns a map with keys 0 to resultLength-1 that are always present; either every item is
     * filled and valid, or none is.
     */
    public static HashMap<Integer, CachedItem> fetchMap(Supplier supplier, int resultLength) {
        HashMap<Integer, CachedItem> resultMap = new HashMap<>();
        for (int i = 0; i < resultLength; i++) {
            CachedItem item = new CachedItem();
            // Pre-filling every index with an invalid item means callers' results.get(i) never
            // returns null, even when get throws or returns nothing.
            item.valid = false;
            resultMap.put(i, item);
        }

        try {
            //noinspection ConstantConditions
            String realResult = (String) supplier.get();
            // A null or empty result leaves all items invalid without calling split.
            if (!TextUtils.isEmpty(realResult)) {
                // The negative limit keeps trailing empty parts, so "a<sep>b<sep>" splits into
                // three parts with an empty last one; with the default limit those trailing
                // empties would be dropped and the count check below could fail.
                String[] resultList = realResult.split(separator(), -2);
                // All or nothing: with resultLength 4, a result that splits into five parts or
                // three parts fills no item at all.
                if (resultList.length == resultLength) {
                    for (int j = 0; j < resultLength; j++) {
                        CachedItem finalRet = resultMap.get(j);
                        finalRet.value = resultList[j];
                        finalRet.valid = true;
                        resultMap.put(j, finalRet);
                    }
                }
            }
        } catch (Throwable e) {
            // Reached when get throws or returns a non-String (ClassCastException); every item is
            // marked invalid again, and an error JSON is built once per item.
            for (int i = 0; i < resultLength; i++) {
                CachedItem item = resultMap.get(i);
                item.valid = false;
                JsonLogStore.errorToJson(e).toString();

                resultMap.put(i, item);
            }
        }
        return resultMap;
    }
}
