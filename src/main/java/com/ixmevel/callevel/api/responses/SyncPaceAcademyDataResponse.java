/*
 * Holds the Pace Academy sync payload built by SyncPaceAcademyDataDeserializer in final fields,
 * where any key missing from the JSON arrives as null. Each getter wraps its field in a Guava
 * Optional, so callers test isPresent instead of checking for null. A join date that failed to
 * parse upstream shows up as absent, and a workout list that failed part-way shows up as a partly
 * filled list.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.SyncPaceAcademyDataDeserializer;
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutRecord;
import com.google.common.base.Optional;
import com.google.gson.annotations.JsonAdapter;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Pace Academy data get response from the sync service.
 */
@JsonAdapter(SyncPaceAcademyDataDeserializer.class)
public class SyncPaceAcademyDataResponse extends WebServiceResponse {

    private final Date joinDate;
    private final Map<String, Double> paceMap;
    private final Double baseline5kTimeInSeconds;
    private final List<PaceAcademyWorkoutRecord> workoutList;
    private final Integer userCount;

    /**
     * Accepts null for every argument; nothing is validated or copied, so the map and list passed
     * in are the very objects returned later.
     */
    public SyncPaceAcademyDataResponse(Date joinDate,
                                       Map<String, Double> paceMap,
                                       Double baseline5kTimeInSeconds,
                                       List<PaceAcademyWorkoutRecord> workoutList,
                                       Integer userCount) {
        this.joinDate = joinDate;
        this.paceMap = paceMap;
        this.baseline5kTimeInSeconds = baseline5kTimeInSeconds;
        this.workoutList = workoutList;
        this.userCount = userCount;
    }

    public Optional<Double> getBaseline5kTimeInSeconds() {
        return Optional.fromNullable(baseline5kTimeInSeconds);
    }

    public Optional<Date> getJoinDate() {
        return Optional.fromNullable(joinDate);
    }

    public Optional<Integer> getPaceAcademyUserCount() {
        return Optional.fromNullable(userCount);
    }

    public Optional<Map<String, Double>> getPaceMap() {
        return Optional.fromNullable(paceMap);
    }

    public Optional<List<PaceAcademyWorkoutRecord>> getWorkoutList() {
        return Optional.fromNullable(workoutList);
    }
}
