/*
 * Lists the audio cue settings, each with the string used for logging; TIME_AND_DISTANCE joins
 * both with a comma.
 */
package com.ixmevel.callevel.preference.data;

public enum AudioSetting {

    TIME("time"),
    DISTANCE("distance"),
    TIME_AND_DISTANCE("time,distance"),
    ON_DEMAND("onDemand");

    private String logValue;

    AudioSetting(String audioSetting){
        logValue = audioSetting;
    }

    public String getLogString(){
        return logValue;
    }

}
