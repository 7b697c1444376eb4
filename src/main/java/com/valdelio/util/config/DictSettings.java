/*
 * Top-level app configuration: the dictionary list plus app identity, ad timing, banner wait
 * values, online settings, an optional alert message and a load counter. The constructor seeds ad
 * delays and two empty DictSetting entries. Several getters substitute defaults when a value is
 * missing or out of range, so banner waits and online settings never read as null. getDict finds
 * entries by type, and prepareForSaving clears the alert message, which otherwise stays on the
 * object.
 */
package com.valdelio.util.config;

import java.util.ArrayList;
import java.util.List;

public class DictSettings {

    private List<DictSetting> dicts;
    private String appId, appName, css, admobUnitIdInterBanner, appVersion, configHost;
    private Integer maxWaitForBanner, waitBannerStep;

    private boolean showAdd, multi;
    private int startAdvDelayDays;
    private int startAdvDelayWords;
    private TalkItConfig talkItConfig;
    private DictSettingsOnline online;
    private VisitorMessageModel alertMessage;
    private int configLoadCounter;

    public DictSettings(){
        //init default sizes
        startAdvDelayDays = 7;
        // These ad delays are only starting values; the setters can replace them at any time.
        startAdvDelayWords = 30;

        // Two placeholder entries with all fields null. getDict skips them because their dictType
        // is null, and setDicts replaces the whole list.
        DictSetting ds1 = new DictSetting();
        DictSetting ds2 = new DictSetting();
        dicts = new ArrayList<DictSetting>();
        dicts.add(ds1);
        dicts.add(ds2);
    }

    /**
     * Clears only alertMessage; every other field, including the dictionary list, is kept.
     */
    public void prepareForSaving(){
        alertMessage = null;
    }

    public String getAdmobUnitIdInterBanner() {
        return admobUnitIdInterBanner;
    }

    public void setAdmobUnitIdInterBanner(String admobUnitIdInterBanner) {
        this.admobUnitIdInterBanner = admobUnitIdInterBanner;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getStartAdvDelayDays() {
        return startAdvDelayDays;
    }

    public void setStartAdvDelayDays(int startAdvDelayDays) {
        this.startAdvDelayDays = startAdvDelayDays;
    }

    public int getStartAdvDelayWords() {
        return startAdvDelayWords;
    }

    public void setStartAdvDelayWords(int startAdvDelayWords) {
        this.startAdvDelayWords = startAdvDelayWords;
    }

    /**
     * Returns the held list itself, so a caller's additions or removals change these settings
     * directly.
     */
    public List<DictSetting> getDictList() {
        return dicts;
    }

    /**
     * Matches on dictType, not dictName, ignoring case; returns the first match or null. Entries
     * without a dictType, such as the default empty ones, never match.
     */
    public DictSetting getDict(String dictType){
        for(DictSetting dc : dicts){
            if(dc.getDictType() != null && dc.getDictType().equalsIgnoreCase(dictType)){
                return dc;
            }
        }
        return null;
    }

    public void setDicts(List<DictSetting> dicts) {
        this.dicts = dicts;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public Integer getMaxWaitForBanner() {
        // A missing value falls back to 500, but an explicit value, even 0 or negative, is
        // returned as given.
        if(maxWaitForBanner == null) return 500;
        return maxWaitForBanner;
    }

    public void setMaxWaitForBanner(Integer maxWaitForBanner) {
        this.maxWaitForBanner = maxWaitForBanner;
    }

    public Integer getWaitBannerStep() {
        // A missing step falls back to 100; values that were set are returned without any range
        // check.
        if(waitBannerStep == null) return 100;
        return waitBannerStep;
    }

    public void setWaitBannerStep(Integer waitBannerStep) {
        this.waitBannerStep = waitBannerStep;
    }

    public DictSettingsOnline getOnline() {
        // Created on first read and kept, so later calls return the same object and never null. A
        // null passed to setOnline is replaced again at the next read.
        if(online == null) online = new DictSettingsOnline();
        return online;
    }

    public void setOnline(DictSettingsOnline online) {
        this.online = online;
    }

    public TalkItConfig getTalkItConfig() {
        return talkItConfig;
    }

    public void setTalkItConfig(TalkItConfig talkItConfig) {
        this.talkItConfig = talkItConfig;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }


    public String getConfigHost() {
        return configHost;
    }

    public void setConfigHost(String configHost) {
        this.configHost = configHost;
    }

    public VisitorMessageModel getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(VisitorMessageModel alertMessage) {
        this.alertMessage = alertMessage;
    }

    public int getConfigLoadCounter() {
        // Zero or negative counts are replaced by 50 and stored back, so calling this getter can
        // change the field. For example, after setConfigLoadCounter(0) it returns 50.
        if(configLoadCounter < 1){
            configLoadCounter = 50;
        }
        return configLoadCounter;
    }

    public void setConfigLoadCounter(int configLoadCounter) {
        this.configLoadCounter = configLoadCounter;
    }
}
