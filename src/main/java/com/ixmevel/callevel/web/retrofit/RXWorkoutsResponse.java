/*
 * Bundles a list of RX workouts with their onboarding data; the constructors set both, plus a
 * result code and optionally details, through the base class setters.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.coaching.RxWorkout;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The general format of a response carrying RX workouts and their onboarding data.
 *
 */
public class RXWorkoutsResponse extends WebServiceResponse {

    private List<RxWorkout> workouts;
    private RXWorkoutsOnboardingResponse onboardingResponse;

    /**
     * Leaves the workout list and onboarding data null.
     */
    public RXWorkoutsResponse() {
        super();
    }

    public RXWorkoutsResponse(final List<RxWorkout> workouts,
                              final RXWorkoutsOnboardingResponse onboardingResponse,
                              final int resultCode) {
        this.workouts = workouts;
        this.onboardingResponse = onboardingResponse;
        this.setResultCode(resultCode);
    }

    /**
     * Chains to the three-argument constructor, so the workouts, onboarding data and result code
     * are set before the details are attached.
     */
    public RXWorkoutsResponse(final List<RxWorkout> workouts,
                              final RXWorkoutsOnboardingResponse onboardingResponse,
                              final int resultCode,
                              final JsonObject details) {
        this(workouts, onboardingResponse, resultCode);
        this.setDetails(details);
    }

    public RXWorkoutsOnboardingResponse getOnboardingResponse() {
        return onboardingResponse;
    }

    public List<RxWorkout> getWorkouts() {
        return workouts;
    }

}
