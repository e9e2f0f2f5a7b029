package com.ixmevel.callevel.guidedworkouts;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus;

import io.reactivex.Completable;
import io.reactivex.Observable;

import kotlin.Pair;

/**
 * Enroll and exit report success or error through their Completable. Per-plan status is published
 * separately as (planId, status) pairs.
 */
public interface GuidedWorkoutsPlanEnroller {
    /**
     * This function will attempt to enroll the user in the passed in plan id.
     */
    @NonNull
    Completable enrollInPlan(@NonNull String planId);

    /**
     * This function will exit the user from the passed in plan id.
     */
    @NonNull
    Completable exitPlan(@NonNull String planId);

    /**
     * This function provides an observable stream of plan ids and their action status.
     */
    @NonNull
    Observable<Pair<String, GuidedWorkoutsPlanActionStatus>> getPlanActionStatus();
}
