/*
 * Works out a trip nickname for a guided workout. It reads the plan list once on the io scheduler,
 * keeps the plan whose uuid matches planUUID, then looks in that plan for the workout whose uuid
 * matches workoutUUID. The nickname is the workout name, with the plan name in front for phased
 * plans.
 */
package com.ixmevel.callevel.guidedWorkouts

import android.content.Context
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGenerator
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GuidedWorkoutsTripNicknameGenerator constructor(
    private val workoutUUID: String,
    private val planUUID: String,
    private val planModelProvider: GuidedWorkoutsPlanModelProvider
) : CustomTripNicknameGenerator {
    /**
     * If no plan matches, the Maybe completes empty and buildTripNicknameFromPlan is never called.
     */
    override fun generateNickname(): Maybe<String> = getPlan().flatMap {
        buildTripNicknameFromPlan(it)
    }
    /**
     * take(1) uses only the first list emitted, so the Maybe can finish even if plans keeps
     * emitting. singleElement gives empty when no plan matches and an error when two plans share
     * the uuid.
     */
    private fun getPlan(): Maybe<GuidedWorkoutsPlan> = planModelProvider.plans
        .subscribeOn(Schedulers.io())
        .take(1)
        .flatMapIterable { it }
        .filter { it.content.uuid == planUUID }
        .singleElement()

    /**
     * For example, a phased plan "A" holding workout "B" yields "A - B", and any other plan type
     * yields "B". It is empty when no workout matches.
     */
    private fun buildTripNicknameFromPlan(plan: GuidedWorkoutsPlan): Maybe<String> = Observable.fromIterable(plan.workouts)
        .filter { it.content.uuid == workoutUUID }
        .map { it.content.name }
        .map { workoutName ->
            if (plan.content.planType is GuidedWorkoutsPlanType.Phases) {
                "${plan.content.name} - $workoutName"
            } else {
                workoutName
            }
        }
        .singleElement()

    companion object {
        // Both uuids come from the active workout, and the provider is built from the given
        // context.
        fun newInstance(activeGuidedWorkout: ActiveGuidedWorkout, context: Context): CustomTripNicknameGenerator = GuidedWorkoutsTripNicknameGenerator(
            workoutUUID = activeGuidedWorkout.workoutUuid,
            planUUID = activeGuidedWorkout.planUuid,
            planModelProvider = GuidedWorkoutsFactory.modelProvider(context)
        )
    }
}
