/*
 * Holds one timed audio cue of a running class, filled by Gson from the JSON keys offset and uri
 * or built directly with a local path; its timestamp doubles as the cue's file name.
 */
package com.ixmevel.callevel.classes;

import com.ixmevel.callevel.audiocue.BaseAudioCue;
import com.google.gson.annotations.SerializedName;

public class ClassAudioCue extends BaseAudioCue {
    private String classId;
    @SerializedName("offset")
    private int timestamp;
    @SerializedName("uri")
    private String remoteUrl;
    private String localUrl;

    public ClassAudioCue(String classId, int timestamp, String remoteUrl, String localUrl) {
        this.classId = classId;
        this.timestamp = timestamp;
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
    }

    @Override
    public String getFileExtension() {
        return ".mp3";
    }

    @Override
    public String getFileName() {
        // A cue at offset 15 is named "15" with extension ".mp3", so cues of one class need
        // distinct offsets to get distinct names.
        return String.valueOf(timestamp);
    }

    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
