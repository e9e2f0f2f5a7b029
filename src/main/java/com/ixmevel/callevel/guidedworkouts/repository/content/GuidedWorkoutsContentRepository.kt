package com.ixmevel.callevel.guidedWorkouts.repository.content

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent

import io.reactivex.Observable

/**
 * Provides content from the guided workouts db
 */
interface GuidedWorkoutsContentRepository {

    /**
     * Retrieve the content from the repo
     */
    fun getContentList(): Observable<List<GuidedWorkoutsPlanContent>>

    /**
     * Retrieve the coaches from the repo
     */
    fun getCoachList(): Observable<List<GuidedWorkoutsPlanCoach>>
}
