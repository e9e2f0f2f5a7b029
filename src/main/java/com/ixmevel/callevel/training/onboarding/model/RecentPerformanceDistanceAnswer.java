/*
 * Answer choices for a recent-performance distance question, each tying a display string resource
 * and a server name to a time range and a default time. An answer is recovered either from its
 * server name via fromName or from its stored integer via fromValue. Both scan every constant and
 * throw IllegalArgumentException when none matches. The integer is the constant's ordinal, so
 * reordering the constants changes which answer a stored value maps to.
 */
package com.ixmevel.callevel.training.onboarding.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer;

import org.jetbrains.annotations.NotNull;

public enum RecentPerformanceDistanceAnswer implements MultiChoiceAnswer {

    /**
     * Number columns are min, max and default time; each default lies inside its range, for
     * example FIVE_K's 28 within 13 to 60, and NONE is zero throughout.
     */
    FIVE_K(R.string.trip_records_5K, "5k", 13, 60, 28),
    TEN_K(R.string.trip_records_10K, "10k", 27, 120, 56),
    HALF_MARATHON(R.string.trip_records_halfMarathon, "half marathon",60, 240, 118),
    MARATHON(R.string.trip_records_marathon, "marathon",120, 420, 236),
    NONE(R.string.rxWorkouts_answers_none, "none", 0, 0, 0);

    private int stringResId;
    private int value;
    private String name;
    private int minTime;
    private int maxTime;
    private int defaultTime;

    RecentPerformanceDistanceAnswer(int stringResId, String name, int minTime, int maxTime, int defaultTime) {
        // value mirrors ordinal(), so fromValue(1) yields TEN_K and fromValue(4) yields NONE.
        this.value = ordinal();
        this.stringResId = stringResId;
        this.name = name;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.defaultTime = defaultTime;
    }

    /**
     * Exact, case-sensitive match on the server name; a null argument matches nothing and ends in
     * the exception rather than a NullPointerException.
     */
    public static RecentPerformanceDistanceAnswer fromName(String serverName) {
        for (RecentPerformanceDistanceAnswer answer : RecentPerformanceDistanceAnswer.values()) {
            if (answer.getServerName().equals(serverName)) {
                return answer;
            }
        }

        throw new IllegalArgumentException("No RecentPerformanceDistanceAnswer for name " + serverName);
    }

    public static RecentPerformanceDistanceAnswer fromValue(int value) {
        for (RecentPerformanceDistanceAnswer answer : RecentPerformanceDistanceAnswer.values()) {
            if (answer.getValue() == value) {
                return answer;
            }
        }

        throw new IllegalArgumentException("No RecentPerformanceDistanceAnswer for value " + value);
    }

    public int getDefaultTime() {
        return defaultTime;
    }

    public int getMaxTimeMinutes() {
        return maxTime;
    }

    public int getMinTimeMinutes() {
        return minTime;
    }

    @NotNull
    @Override
    public String getServerName() {
        return this.name;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @Override
    public String getSubtitleDisplayText(@NonNull Context context) {
        // No answer has a subtitle; callers always get null.
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }

}
