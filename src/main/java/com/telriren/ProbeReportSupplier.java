package com.telriren;

import android.content.Context;

/**
 * Supplies the report that DeviceProbe builds.
 */
public final class ProbeReportSupplier implements Supplier {
    public final Context context;

    public ProbeReportSupplier(Context context) {
        this.context = context;
    }

    public static ProbeReportSupplier create(Context context) {
        return new ProbeReportSupplier(context);
    }

    @Override
    public Object get() {
        // The report is built anew on each get(); nothing is kept between calls.
        return DeviceProbe.buildReport(context);
    }
}
