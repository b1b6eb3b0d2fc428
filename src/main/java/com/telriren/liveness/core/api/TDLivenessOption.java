package com.telriren.liveness.core.api;

/**
 * The liveness settings: whether the ready page shows first, the server's country and environment,
 * the screen language, the partner code and the HTTP timeout in milliseconds.
 */
public final class TDLivenessOption {
    /**
     * The fields are package-private: only this package sets them, and callers get getters.
     */
    boolean showReadyPage = true;
    String country;
    String env;
    String language;
    String partnerCode;
    /**
     * The default is 15000 ms, that is 15 seconds.
     */
    int httpTimeout = 15000;

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public String getCountry() {
        return country;
    }

    public String getEnv() {
        return env;
    }

    public String getLanguage() {
        return language;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }
}
