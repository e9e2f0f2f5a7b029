/*
 * Web service response carrying a list of RxWorkout objects and optional onboarding answers, built
 * by RXWorkoutsDeserializer; the result code and details are stored through the inherited
 * WebServiceResponse setters.
 */
package com.ixmevel.callevel.training.api.responses;

import androidx.annotation.Nullable;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.training.api.serialization.RXWorkoutsDeserializer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(RXWorkoutsDeserializer.class)
public class RXWorkoutsResponse extends WebServiceResponse {
    private List<RxWorkout> workouts;
    private RXWorkoutsOnboardingResponse onboardingResponse;


    /**
     * Leaves workouts and onboardingResponse null.
     */
    public RXWorkoutsResponse() {
        super();
    }

    public RXWorkoutsResponse(List<RxWorkout> workouts, @Nullable RXWorkoutsOnboardingResponse onboardingResponse, int resultCode) {
        this.workouts = workouts;
        this.onboardingResponse = onboardingResponse;
        // The result code is kept by the superclass, not in a field of this class.
        setResultCode(resultCode);
    }

    public RXWorkoutsResponse(List<RxWorkout> workouts, @Nullable RXWorkoutsOnboardingResponse onboardingResponse, int resultCode, JsonObject details) {
        // Delegates to the three-argument constructor, then also attaches the details object.
        this(workouts, onboardingResponse, resultCode);
        this.setDetails(details);
    }

    @Nullable
    public RXWorkoutsOnboardingResponse getOnboardingResponse() {
        return onboardingResponse;
    }

    public List<RxWorkout> getWorkouts() {
        return workouts;
    }
}
