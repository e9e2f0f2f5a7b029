/*
 * Lists the audio setting choices, each holding a fixed log string that getLogString returns
 * unchanged.
 */
package com.ixmevel.callevel.preference.settings;

public enum AudioSetting {
    TIME("time"),
    DISTANCE("distance"),
    TIME_AND_DISTANCE("time,distance"),
    ON_DEMAND("onDemand");

    AudioSetting(String logValue) {
        this.logValue = logValue;
    }

    private String logValue;
    public String getLogString() {
        return this.logValue;
    }
}
