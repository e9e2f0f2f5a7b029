/*
 * Exposes the audio coaching plan list to callers as an Observable of domain plan content.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanContent
import io.reactivex.Observable

interface AudioCoachingContentRepository {
    fun getContentList(): Observable<List<AudioCoachingPlanContent>>
}
