package com.ixmevel.callevel.training.adaptiveWorkout.persistence

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.training.model.Workout
import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Calendar

/**
 * The local store of the adaptive training plan: the plan, its phases and workouts, and the link
 * of each workout to its base workout and to the trip that completed it.
 */
interface AdaptiveWorkoutsPersistor : AdaptiveWorkoutProvider {
    fun deleteAllLocalAdaptiveWorkoutData(): Completable
    fun getAdaptivePlan(planUuid: String): Single<AdaptivePlan>
    override fun getAdaptiveWorkoutWithAdaptiveWorkoutUuid(adaptiveWorkoutUuid: String): Maybe<AdaptiveWorkout>
    fun getAdaptiveWorkoutWithBaseWorkoutId(baseWorkoutId: Long): Maybe<AdaptiveWorkout>
    suspend fun getAllAdaptiveWorkouts(): List<AdaptiveWorkout>
    fun getEarliestWorkoutDate(): Single<Calendar>
    fun getLastWorkoutDate(): Single<Calendar>
    fun getRaceDayAdaptiveWorkout(workoutID: Long): Boolean
    fun getRaceDistance(planUuid: String): Single<Optional<AdaptiveTrainingRaceDistanceAnswer>>
    fun getTodaysFirstIncompleteAdaptiveWorkout(): Single<Optional<AdaptiveWorkout>>
    /**
     * The plan's earliest workout scheduled from today's midnight on that no trip completes yet,
     * or null; read on the calling thread.
     */
    fun getUpcomingIncompleteWorkout(planUuid: String): AdaptiveWorkout?
    fun getWorkoutsBetween(startingDate: Calendar, endingDate: Calendar): Observable<AdaptiveWorkout>
    fun isAdaptiveWorkout(workoutId: String): Single<Boolean>
    fun leavePlan(): Completable
    override fun persistTripUUIDForWorkout(adaptiveWorkout: AdaptiveWorkout)
    fun persistTripUUIDForWorkoutAsync(adaptiveWorkout: AdaptiveWorkout): Completable
    fun persistTripUUIDForWorkoutRx(adaptiveWorkout: AdaptiveWorkout): Completable
    fun pushRecentlyUpdatedWorkouts(): Completable
    fun saveAdaptivePlan(plan: AdaptivePlan): Completable
    fun setScheduledDateForWorkout(workout: AdaptiveWorkout): Completable
    fun setTripUuidToNullForWorkout(workout: Workout)
    override fun verifyWorkoutAndTripAssociation(workout: AdaptiveWorkout, trip: Trip)
    fun verifyWorkoutAndTripAssociationAsync(workout: AdaptiveWorkout, trip: Trip): Completable
}
