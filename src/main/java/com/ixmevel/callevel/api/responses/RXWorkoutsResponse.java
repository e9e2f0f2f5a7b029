/*
 * Carries the prescribed workouts and the optional onboarding answers parsed by
 * RXWorkoutsDeserializer, on top of the result code and details kept by WebServiceResponse. The
 * deserializer picks the three- or four-argument constructor depending on whether the JSON has a
 * details object. The getters return the stored references as given, so either may be null.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.RXWorkoutsDeserializer;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(RXWorkoutsDeserializer.class)
public class RXWorkoutsResponse extends WebServiceResponse {

    private RXWorkoutsOnboardingResponse onboardingResponse;

    private List<RxWorkout> workouts;

    public RXWorkoutsResponse() {
        super();
    }

    /**
     * The result code goes through the inherited setter, so it is stored wherever
     * WebServiceResponse keeps it rather than in a field of this class.
     */
    public RXWorkoutsResponse(final List<RxWorkout> workouts,
                              final RXWorkoutsOnboardingResponse onboardingResponse,
                              final int resultCode) {
        super();
        this.workouts = workouts;
        this.onboardingResponse = onboardingResponse;
        this.setResultCode(resultCode);
    }

    public RXWorkoutsResponse(final List<RxWorkout> workouts,
                              final RXWorkoutsOnboardingResponse onboardingResponse,
                              final int resultCode,
                              final JsonObject details) {
        this(workouts,onboardingResponse,resultCode);
        this.setDetails(details);
    }

    public RXWorkoutsOnboardingResponse getOnboardingResponse() {
        return onboardingResponse;
    }

    public List<RxWorkout> getWorkouts() {
        return workouts;
    }
}
