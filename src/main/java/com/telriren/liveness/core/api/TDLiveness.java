package com.telriren.liveness.core.api;

import android.app.Activity;
import android.content.Context;

import com.telriren.AppContextHolder;
import com.telriren.RiskConfig;
import com.telriren.liveness.cw.st.httpclient.RequestExecutor;

/**
 * Entry of the liveness check. It takes the partner and country of the risk SDK's options, starts
 * the request executor and hands the license to LivenessManager, which opens the ready screen.
 */
public final class TDLiveness {
    public static final String COUNTRY_US = "US";
    public static final String COUNTRY_FRA = "FRA";
    public static final String COUNTRY_TEST = "TEST";
    public static final String COUNTRY_CN = "CN";
    public static final String COUNTRY_IDNA = "IDNA";
    public static final String COUNTRY_SG = "SG";
    public static final String LANG_CN = "cn";
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Holds only the application context, so this static field keeps no activity alive.
     */
    public static Context mContext;
    static final TDLivenessOption option = new TDLivenessOption();

    public static TDLivenessOption getOption() {
        return option;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static void showLiveness(Activity activity, String license, TDShowLivenessCallback callback) {
        start(activity, license, callback);
    }

    /**
     * Uses the context from AppContextHolder instead of an activity.
     */
    public static void showLiveness(String license, TDShowLivenessCallback callback) {
        start(AppContextHolder.getContext(), license, callback);
    }

    static void start(Context context, String license, TDShowLivenessCallback callback) {
        mContext = context.getApplicationContext();
        // Without risk options, partner and country keep their earlier values, which start as
        // null.
        if (RiskConfig.riskOption != null) {
            option.partnerCode = RiskConfig.riskOption.getPartner();
            option.country = RiskConfig.riskOption.getCountry();
        }
        RequestExecutor.initExecutor();
        // LivenessManager gets the context exactly as passed, which may be an activity.
        LivenessManager.getInstance().start(context, license, callback);
    }
}
