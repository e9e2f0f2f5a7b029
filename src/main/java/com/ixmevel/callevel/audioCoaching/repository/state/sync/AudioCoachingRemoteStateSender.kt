/*
 * Sends the local coaching state and yields, through a Single, the remote state returned.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingStateDTO
import io.reactivex.Single

interface AudioCoachingRemoteStateSender {
    fun sendState(localState: AudioCoachingStateDTO.Local): Single<AudioCoachingStateDTO.Remote>
}
