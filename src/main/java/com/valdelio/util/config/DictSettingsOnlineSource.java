/*
 * Describes one online server source: its URL and name, a measured ping, a down flag and a
 * switch-on time, each with a plain getter and setter.
 */
package com.valdelio.util.config;

public class DictSettingsOnlineSource{

    private String serverUrl, serverName;
    private double ping;
    /**
     * Starts at -1 rather than 0. The other fields keep Java defaults: ping 0.0, down false and
     * both strings null.
     */
    private long timeSwitchOn = -1;
    private boolean down;

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public double getPing() {
        return ping;
    }

    public void setPing(double ping) {
        this.ping = ping;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getTimeSwitchOn() {
        return timeSwitchOn;
    }

    public void setTimeSwitchOn(long timeSwitchOn) {
        this.timeSwitchOn = timeSwitchOn;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
