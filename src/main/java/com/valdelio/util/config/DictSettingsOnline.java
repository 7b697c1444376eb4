/*
 * Settings for online lookups: a list of server sources, waiting limits, an enabled flag and
 * server check periods. The getters enforce minimums, each falling back to a fixed default when a
 * value is absent or too small.
 */
package com.valdelio.util.config;

import java.util.List;

public class DictSettingsOnline{

    private List<DictSettingsOnlineSource> source;
    private Long stepWaiting, maxWaiting, maxWaitingOthers;
    private boolean enabled;
    private long internetAlertPeriod, checkServerPeriod, checkServerIfNotTheFirst;

    public Long getStepWaiting() {
        // Null, zero or negative values give 10, which is not stored.
        if(stepWaiting == null || stepWaiting <= 0) return 10L;
        return stepWaiting;
    }

    public void setStepWaiting(Long stepWaiting) {
        this.stepWaiting = stepWaiting;
    }

    public Long getMaxWaiting() {
        // Null or anything under 1000 gives 4000. For example, 500 reads as 4000, while 1000 is
        // returned as is.
        if(maxWaiting == null || maxWaiting < 1000) return 4 * 1000L;
        return maxWaiting;
    }

    public void setMaxWaiting(Long maxWaiting) {
        this.maxWaiting = maxWaiting;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<DictSettingsOnlineSource> getSource() {
        return source;
    }

    public void setSource(List<DictSettingsOnlineSource> source) {
        this.source = source;
    }

    public long getInternetAlertPeriod() {
        return internetAlertPeriod;
    }

    public void setInternetAlertPeriod(long internetAlertPeriod) {
        this.internetAlertPeriod = internetAlertPeriod;
    }

    public Long getMaxWaitingOthers() {
        // Null falls through to getMaxWaiting, so it inherits that getter's 4000 fallback as well.
        if(maxWaitingOthers == null) return getMaxWaiting();
        return maxWaitingOthers;
    }

    public void setMaxWaitingOthers(Long maxWaitingOthers) {
        this.maxWaitingOthers = maxWaitingOthers;
    }

    public long getCheckServerPeriod() {
        // Values below 10 give 10,000, which is not stored. So 5 reads as 10,000, while 10 reads
        // as 10.
        if(checkServerPeriod < 10) return 10 * 1000L;
        return checkServerPeriod;
    }

    public void setCheckServerPeriod(long checkServerPeriod) {
        this.checkServerPeriod = checkServerPeriod;
    }

    public long getCheckServerIfNotTheFirst() {
        // Anything under 10,000 is replaced by 180,000 and written back into the field, so later
        // reads see 180,000 too.
        if(checkServerIfNotTheFirst < 10 * 1000) checkServerIfNotTheFirst = 3 * 60 * 1000L;
        return checkServerIfNotTheFirst;
    }

    public void setCheckServerIfNotTheFirst(long checkServerIfNotTheFirst) {
        this.checkServerIfNotTheFirst = checkServerIfNotTheFirst;
    }
}
