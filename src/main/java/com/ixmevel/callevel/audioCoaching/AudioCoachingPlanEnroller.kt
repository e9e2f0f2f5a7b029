/*
 * Contract for joining or leaving a plan by its uuid, and for observing each resulting pair of
 * plan uuid and action status.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import io.reactivex.Completable
import io.reactivex.Observable
import kotlin.Pair

interface AudioCoachingPlanEnroller {
    fun enrollInPlan(planUuid: String): Completable
    fun exitPlan(planUuid: String): Completable
    fun getPlanActionStatus(): Observable<Pair<String, AudioCoachingPlanActionStatus>>
}
