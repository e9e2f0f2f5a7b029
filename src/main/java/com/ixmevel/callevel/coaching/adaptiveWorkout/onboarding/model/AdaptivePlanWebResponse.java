/*
 * Holds the plan, runs per week and result code of one plan response; Gson builds it through
 * AdaptivePlanDeserializer, which @JsonAdapter names.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptivePlanDeserializer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.google.gson.annotations.JsonAdapter;

/**
 * Model object for web response for Adaptive Training Plan.
 */
@JsonAdapter(AdaptivePlanDeserializer.class)
public class AdaptivePlanWebResponse {
    public AdaptivePlan plan;

    public int runsPerWeek;

    /**
     * Keeps -456 unless something assigns a code.
     */
    public int resultCode = -456;

    @Override
    public String toString() {
        return "AdaptivePlanWebResponse{" +
                "plan=" + plan +
                ", runsPerWeek=" + runsPerWeek +
                ", resultCode=" + resultCode +
                '}';
    }
}
