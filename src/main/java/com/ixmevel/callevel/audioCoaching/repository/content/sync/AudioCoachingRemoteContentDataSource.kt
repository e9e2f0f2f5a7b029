/*
 * Declares the remote source of audio coaching content, which fetches for a base URL and a list of
 * workflow steps and emits the response once as an RxJava Single.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingContentResponseDTO
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep

import io.reactivex.Single

internal interface AudioCoachingRemoteContentDataSource {
    fun fetchContent(baseUrl: String, workflowSteps: List<AudioCoachingWorkflowStep>): Single<AudioCoachingContentResponseDTO>
}
