package com.fm.openinstall;

/**
 * 初始化配置
 */
public class Configuration {
    private final boolean adEnabled;
    private final String oaid;
    private final String gaid;
    private final boolean imeiDisabled;
    private final boolean macDisabled;

    public Configuration(boolean adEnabled, String oaid, String gaid, boolean imeiDisabled, boolean macDisabled) {
        this.adEnabled = adEnabled;
        this.oaid = oaid;
        this.gaid = gaid;
        this.imeiDisabled = imeiDisabled;
        this.macDisabled = macDisabled;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public String getOaid() {
        return oaid;
    }

    public String getGaid() {
        return gaid;
    }

    public boolean isImeiDisabled() {
        return imeiDisabled;
    }

    public boolean isMacDisabled() {
        return macDisabled;
    }
}
