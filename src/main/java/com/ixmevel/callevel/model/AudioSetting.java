/*
 * Lists audio settings, each carrying a string for logs; TIME_AND_DISTANCE joins the two single
 * strings with a comma.
 */
package com.ixmevel.callevel.model;

public enum AudioSetting {

    TIME("time"),
    DISTANCE("distance"),
    TIME_AND_DISTANCE("time,distance"),
    ON_DEMAND("onDemand");

    private String logValue;

    private AudioSetting(String logString){
        this.logValue = logString;
    }

    public String getLogString() {
        return logValue;
    }

}
