package com.telriren.mobrisk;

import android.app.Application;
import android.content.Context;

import com.telriren.AppContextHolder;
import com.telriren.DeviceInfoEventHandler;
import com.telriren.LivenessLauncher;
import com.telriren.ReflectionInvoker;
import com.telriren.ResultHandler;
import com.telriren.RiskConfig;
import com.telriren.RiskEventHandler;
import com.telriren.SdkInitializer;
import com.telriren.android.shell.FMAgent;

import java.lang.reflect.InvocationHandler;

/**
 * The SDK's public entry points. Each wraps its callback in the matching handler and calls FMAgent,
 * whose methods are private.
 */
public final class TDRisk {
    public static final String COUNTRY_IDNA = "IDNA";

    public static final class Builder {
        /**
         * initWithOptions hands this very object on, so setter calls made afterwards still change
         * it.
         */
        final TDRiskOption option = new TDRiskOption();

        public Builder partner(String partner) {
            option.partner = partner;
            return this;
        }

        public Builder appKey(String appKey) {
            option.appKey = appKey;
            return this;
        }

        public Builder country(String country) {
            option.country = country;
            return this;
        }

        /** The URL the SDK sends its requests to, in place of the one its country selects. */
        public Builder customUrl(String customUrl) {
            option.customUrl = customUrl;
            return this;
        }

        /** 0, the default, starts the black-box mode; any other value the device-info mode. */
        public Builder productType(int productType) {
            option.productType = productType;
            return this;
        }
    }

    public static void setOnErrorCodeListener(TDErrorCodeCallback callback) {
        call("setOnErrorCodeListener", new Class[]{InvocationHandler.class}, new ResultHandler(callback));
    }

    public static void initWithOptions(Context context, Builder builder) {
        // Stored globally; TDLiveness reads partner and country from it later.
        RiskConfig.riskOption = builder.option;
        // The cast relies on getApplicationContext returning the Application, as it does for an
        // app's contexts.
        SdkInitializer.initSdk((Application) context.getApplicationContext(), builder.option);
    }

    /**
     * Returns null when the call fails and handleException does not throw.
     */
    public static String getBlackBox() {
        return (String) call("getBlackbox", new Class[]{Context.class}, AppContextHolder.getContext());
    }

    public static void getBlackBox(TDRiskCallback callback) {
        // The asynchronous form: the value arrives through the callback, not as a return value.
        call("onEvent", new Class[]{InvocationHandler.class}, new RiskEventHandler(callback));
    }

    public static void getDeviceInfo(TDDeviceInfoCallback callback) {
        call("getDeviceInfo", new Class[]{InvocationHandler.class}, new DeviceInfoEventHandler(callback));
    }

    public static void showLiveness(String license, TDRiskLivenessCallback callback) {
        // null means no activity is passed to the launcher.
        LivenessLauncher.launch(null, license, callback);
    }

    /**
     * Calls a static FMAgent method. The SDK's own exceptions reach the caller unwrapped, as
     * SdkInitializer.handleException gives them.
     */
    static Object call(String method, Class[] types, Object arg) {
        // types must match the target's parameters exactly, because the method is looked up by
        // name and signature.
        try {
            return ReflectionInvoker.invoke(FMAgent.class, null, method, types, arg);
        } catch (Throwable e) {
            SdkInitializer.handleException(e);
            // Reached only when handleException returns instead of throwing.
            return null;
        }
    }
}
