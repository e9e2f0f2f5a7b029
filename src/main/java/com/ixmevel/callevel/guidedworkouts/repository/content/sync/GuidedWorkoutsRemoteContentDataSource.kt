/*
 * Declares a contract that delivers guided workouts content as an RxJava Single, which emits one
 * response or one error.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.content.sync

import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsContentResponseDTO
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep

import io.reactivex.Single

interface GuidedWorkoutsRemoteContentDataSource {
    /**
     * Implementations decide how uuid and workflows shape the request.
     */
    fun fetchContent(uuid: String, workflows: List<GuidedWorkoutsWorkflowStep>): Single<GuidedWorkoutsContentResponseDTO>
}
