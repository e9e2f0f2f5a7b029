package com.ixmevel.callevel.guidedWorkouts.repository.state.sync

import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsStateDTO
import io.reactivex.Single

/**
 * Sends the local guided workouts state and emits the remote state returned for it.
 */
interface GuidedWorkoutsRemoteStateSender {
    fun sendState(localState: GuidedWorkoutsStateDTO.Local): Single<GuidedWorkoutsStateDTO.Remote>
}
