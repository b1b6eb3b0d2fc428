package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Supplies the default time zone ID, the default locale's language and a config integer clamped to
 * -1..256, combined by DeviceInfo.joinValues.
 */
public final class TimeZoneLocaleSupplier implements Supplier {

    public final Context context;

    public TimeZoneLocaleSupplier(Context context) {
        this.context = context;
    }

    public static TimeZoneLocaleSupplier create(Context context) {
        return new TimeZoneLocaleSupplier(context);
    }

    @Override
    public Object get() {
        TimeZone defaultTz = TimeZone.getDefault();
        // A null default zone gives an empty ID rather than failing.
        String timeZoneId = defaultTz != null ? defaultTz.getID() : "";
        String language = Locale.getDefault().getLanguage();
        String config = NameTables.getSettingValue(this.context, DeviceInfo.decrypt("022c2d2b3c370d012c2732332026372a3c", 73), false);
        // A missing or empty config counts as 0, but a non-numeric value throws
        // NumberFormatException out of get().
        int parsed = TextUtils.isEmpty(config) ? 0 : Integer.parseInt(config);
        // Values outside 0..255 are clamped to -1 or 256
        int clamped = parsed < 0 ? -1 : parsed > 255 ? 256 : parsed;
        return DeviceInfo.joinValues(timeZoneId, language, Integer.valueOf(clamped));
    }
}
