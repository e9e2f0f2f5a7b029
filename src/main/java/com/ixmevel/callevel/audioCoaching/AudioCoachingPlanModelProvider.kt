/*
 * Supplies audio coaching plans as a stream of plan lists, plus a separate stream for mf5k.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import io.reactivex.Observable

interface AudioCoachingPlanModelProvider {
    fun getMf5k(): Observable<AudioCoachingPlan>
    fun getPlans(): Observable<List<AudioCoachingPlan>>
}
