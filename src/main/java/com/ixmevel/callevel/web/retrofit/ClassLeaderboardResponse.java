package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.classes.ClassParticipant;

import java.util.List;

/**
 * A class's leaderboard as ClassLeaderboardDeserializer reads it: the leaderboard's title (the
 * class name) and its participants. The participant list may be replaced after ranking.
 */
public class ClassLeaderboardResponse {
    private final String className;
    private List<ClassParticipant> classParticipants;

    public ClassLeaderboardResponse(final String className, final List<ClassParticipant> classParticipants) {
        this.className = className;
        this.classParticipants = classParticipants;
    }

    public String getClassName() {
        return className;
    }

    public List<ClassParticipant> getClassParticipants() {
        return classParticipants;
    }

    public void setClassParticipants(final List<ClassParticipant> classParticipants) {
        this.classParticipants = classParticipants;
    }
}
