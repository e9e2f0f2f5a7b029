/*
 * Turns the persistence stream of stored plan records into an Observable of domain plans. It maps
 * every record in each emitted list through an injected mapper, which defaults to
 * AudioCoachingAllPlanContentToDomainMapper.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanContent
import com.ixmevel.callevel.core.util.Mapper
import io.reactivex.Observable

class AudioCoachingContentRepositoryImpl(
    persistence: AudioCoachingContentPersistence,
    private val allPlanContentToDomainMapper:
    Mapper<AllPlanContent, AudioCoachingPlanContent, Unit> = AudioCoachingAllPlanContentToDomainMapper()
) : AudioCoachingContentRepository {

    /**
     * The chain is built once at construction, so every getContentList call returns this same
     * Observable. onBackpressureLatest keeps only the newest pending list when emissions outpace
     * mapping, and the intermediate lists are skipped.
     */
    private val contentList = persistence
        .getContentList()
        .onBackpressureLatest()
        .map(::extractPlanContentList)
        .toObservable()

    private fun extractPlanContentList(list: List<AllPlanContent>): List<AudioCoachingPlanContent> {
        return list.map { allPlanContentToDomainMapper.mapItem(it, Unit) }
    }

    override fun getContentList(): Observable<List<AudioCoachingPlanContent>> = contentList
}
