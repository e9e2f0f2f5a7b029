package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutRecord;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * All fields are nullable. Getters wrap each in a Guava Optional, so a null field reads as absent
 * rather than throwing.
 */
public class SyncPaceAcademyDataResponse extends WebServiceResponse {
    /**
     * The date the user joined the Pace Academy program.
     */
    private final Date joinDate;

    /**
     * The user's pace times on each individual base activity.
     * key : base activity ID
     * value : pace in seconds.
     */
    private final Map<String, Double> paceMap;

    /**
     * The user's estimated 5k time at the beginning of the program
     */
    private final Double baseline5kTimeInSeconds;

    /**
     * The list of Pace Academy workouts that the user has completed.
     */
    private final List<PaceAcademyWorkoutRecord> workoutList;

    /**
     * The number of CalleVel users who are in the program.
     */
    private final Integer userCount;

    public SyncPaceAcademyDataResponse(Date joinDate, Map<String, Double> paceMap, Double baseline5kTimeInSeconds, List<PaceAcademyWorkoutRecord> workoutList, Integer userCount) {
        this.joinDate = joinDate;
        this.paceMap = paceMap;
        this.baseline5kTimeInSeconds = baseline5kTimeInSeconds;
        this.workoutList = workoutList;
        this.userCount = userCount;
    }

    /**
     * Absent when the baseline is unknown; otherwise a time in seconds, for example 1500.0 for a
     * 25-minute 5k.
     */
    public Optional<Double> getBaseline5kTimeInSeconds() {
        return Optional.fromNullable(baseline5kTimeInSeconds);
    }
    
    public Optional<Date> getJoinDate() {
        return Optional.fromNullable(joinDate);
    }
    
    public Optional<Integer> getPaceAcademyUserCount() {
        return Optional.fromNullable(userCount);
    }

    /**
     * The map itself may be absent. When present, its keys are base activity IDs and its values
     * are paces in seconds.
     */
    public Optional<Map<String, Double>> getPaceMap() {
        return Optional.fromNullable(paceMap);
    }
    
    public Optional<List<PaceAcademyWorkoutRecord>> getWorkoutList() {
        return Optional.fromNullable(workoutList);
    }
}
