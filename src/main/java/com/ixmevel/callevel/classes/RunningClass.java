/*
 * Describes one running class as Gson reads it from JSON. Server keys such as classId,
 * shortDescription and description map onto differently named fields, alongside the instructor,
 * audio cues and Spotify playlist reference. The nested Difficulty enum turns free-text difficulty
 * into a level carrying the string, text colour and background resources used to display it.
 */
package com.ixmevel.callevel.classes;

import com.google.gson.annotations.SerializedName;
import com.ixmevel.callevel.pro.R;

import java.util.List;

public class RunningClass {
    /**
     * audioCueList, difficulty, duration and instructor have no SerializedName, so Gson matches
     * them by field name.
     */
    private List<ClassAudioCue> audioCueList;
    private Difficulty difficulty;
    @SerializedName("distanceDescription")
    private String distanceDescription;
    /**
     * ClassManager's placeholder class never sets duration, so there it stays 0.
     */
    private int duration;
    @SerializedName("classId")
    private String id;
    private Instructor instructor;
    @SerializedName("spotifyPlaylistID")
    private String spotifyPlaylistId;
    @SerializedName("spotifyUserID")
    private String spotifyUserId;
    @SerializedName("shortDescription")
    private String subTitle;
    @SerializedName("description")
    private String summary;
    @SerializedName("title")
    private String title;

    public List<ClassAudioCue> getAudioCueList() {
        return audioCueList;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public String getDistanceDescription() {
        return distanceDescription;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Instructor getInstructor() {
        return instructor;
    }

    public String getSpotifyPlaylistId() {
        return spotifyPlaylistId;
    }

    public String getSpotifyUserId() {
        return spotifyUserId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAudioCueList(List<ClassAudioCue> audioCueList) {
        // Stores the given list itself, so later changes to that list show through
        // getAudioCueList.
        this.audioCueList = audioCueList;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void setDistanceDescription(String distanceDescription) {
        this.distanceDescription = distanceDescription;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstructor(Instructor instructor) {
        this.instructor = instructor;
    }

    public void setSpotifyPlaylistId(String spotifyPlaylistId) {
        this.spotifyPlaylistId = spotifyPlaylistId;
    }

    public void setSpotifyUserId(String spotifyUserId) {
        this.spotifyUserId = spotifyUserId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each level holds a string, text colour and background resource id; NONE uses 0 for the
     * string and background, which Android never assigns as a resource id, so callers must check
     * before resolving them.
     */
    public enum Difficulty {
        LEVEL_ONE(R.string.running_class_level_one, R.color.running_class_level_one_text, R.drawable.running_class_level_one_background),
        LEVEL_TWO(R.string.running_class_level_two, R.color.running_class_level_two_text, R.drawable.running_class_level_two_background),
        LEVEL_THREE(R.string.running_class_level_three, R.color.running_class_level_three_text, R.drawable.running_class_level_three_background),
        NONE(0, R.color.running_class_level_none_text, 0);

        private int textResId;
        private int textColorResId;
        private int backgroundResId;

        Difficulty(int textResId, int textColorResId, int backgroundResId) {
            this.textResId = textResId;
            this.textColorResId = textColorResId;
            this.backgroundResId = backgroundResId;
        }

        /**
         * Matches case-insensitively against two synonyms per level; for example, "Beginner" gives
         * LEVEL_ONE and "ADVANCED" gives LEVEL_THREE. Any other text gives NONE, and a null
         * argument throws NullPointerException.
         */
        public static Difficulty parseDifficulty(String difficulty) {
            if (difficulty.equalsIgnoreCase("easy") || difficulty.equalsIgnoreCase("beginner")) {
                return LEVEL_ONE;
            } else if (difficulty.equalsIgnoreCase("medium") || difficulty.equalsIgnoreCase("intermediate")) {
                return LEVEL_TWO;
            } else if (difficulty.equalsIgnoreCase("hard") || difficulty.equalsIgnoreCase("advanced")) {
                return LEVEL_THREE;
            } else {
                return NONE;
            }
        }

        public int getBackgroundResId() {
            return backgroundResId;
        }

        public int getTextColorResId() {
            return textColorResId;
        }

        public int getTextResId() {
            return textResId;
        }
    }
}
