package com.telriren.mobrisk;

/**
 * The options TDRisk.Builder collects and SdkInitializer hands to the SDK. Strings default to null
 * and numbers to 0, which the SDK reads as "not set".
 */
public final class TDRiskOption {
    /**
     * Package-private so TDRisk.Builder, in this package, can set the fields. Code outside the
     * package reads them only through the getters.
     */
    String partner;
    String country;
    String appKey;
    String platform;
    String customUrl;
    String domain;
    String appName;
    String channel;
    String collectLevel;
    String customMessage;
    /**
     * Zero means not set for every number here, so zero cannot be passed as a real value.
     */
    int httpTimeOut;
    int blackBoxMaxSize;
    int waitTime;
    int optionsMask;
    int productType;

    public String getPartner() {
        return partner;
    }

    public String getCountry() {
        return country;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCustomUrl() {
        return customUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getCollectLevel() {
        return collectLevel;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public int getHttpTimeOut() {
        return httpTimeOut;
    }

    public int getBlackBoxMaxSize() {
        return blackBoxMaxSize;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getOptionsMask() {
        return optionsMask;
    }

    public int getProductType() {
        return productType;
    }
}
