/*
 * Holds pace-academy sync results as produced by SyncPaceAcademyDataDeserializer. Any field may be
 * null, because the deserializer leaves a value null when its key is missing or fails to parse.
 * Each getter wraps its field with Optional.fromNullable, so callers test isPresent instead of
 * checking for null.
 */
package com.ixmevel.callevel.training.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.training.api.serialization.SyncPaceAcademyDataDeserializer;
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyWorkoutRecord;
import com.google.common.base.Optional;
import com.google.gson.annotations.JsonAdapter;

import java.util.Date;
import java.util.List;
import java.util.Map;

@JsonAdapter(SyncPaceAcademyDataDeserializer.class)
public class SyncPaceAcademyDataResponse extends WebServiceResponse {

    private final Double baseline5kTimeInSeconds;
    private final Date joinDate;
    private final Map<String, Double> paceMap;
    private final List<PaceAcademyWorkoutRecord> workoutList;
    private final Integer userCount;

    /**
     * Parameter order differs from field declaration order: the join date comes first and the
     * baseline time third, so positional callers must follow this signature.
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
        // For example, a response without baseline5kTime gives Optional.absent() here.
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
