/*
 * Turns the persistence layer's database flowables into domain-model observables. Content rows and
 * coach entities each pass through an injectable mapper, which defaults to the guided-workouts
 * mapper, and are then converted from Flowable to Observable. Both chains are built once during
 * construction, so persistence getContentList and getCoaches are called right away. The chains
 * have no sharing operator, so each subscriber subscribes to the persistence flowable again.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.content

import com.ixmevel.callevel.guidedworkouts.repository.content.GuidedWorkoutsAllPlanContentToDomainMapper
import com.ixmevel.callevel.guidedworkouts.repository.content.GuidedWorkoutsCoachEntityToDomainMapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent

import io.reactivex.Observable

/**
 * Default implementation of [GuidedWorkoutsContentRepository]
 */
class GuidedWorkoutsContentRepositoryImpl(
    persistence: GuidedWorkoutsContentPersistence,
    private val allPlanContentToDomainMapper: Mapper<AllPlanContent, GuidedWorkoutsPlanContent, Unit> = GuidedWorkoutsAllPlanContentToDomainMapper(),
    private val coachEntityToDomainMapper: Mapper<GuidedWorkoutsCoachEntity, GuidedWorkoutsPlanCoach, Unit> = GuidedWorkoutsCoachEntityToDomainMapper()
): GuidedWorkoutsContentRepository {
    /**
     * Extract the plan content from the persistence api response
     */
    private fun extractPlanContentList(list: List<AllPlanContent>): List<GuidedWorkoutsPlanContent> {
        // Maps one AllPlanContent to one domain item, keeping the input order; an empty list
        // yields an empty list.
        return list.map {
            allPlanContentToDomainMapper.mapItem(item = it, extras = Unit)
        }
    }

    /**
     * The content list that will be broadcast
     */
    private val contentList: Observable<List<GuidedWorkoutsPlanContent>> = persistence.getContentList()
        .onBackpressureLatest()
        .map { extractPlanContentList(it) }
        .toObservable()

    /**
     * Always returns the single instance built at construction, not a new chain.
     */
    override fun getContentList(): Observable<List<GuidedWorkoutsPlanContent>> = contentList

    /**
     * The stored coaches, mapped again on every db emission.
     */
    private val coachList: Observable<List<GuidedWorkoutsPlanCoach>> = persistence.getCoaches()
        .onBackpressureLatest()
        .map { coaches -> coaches.map { coachEntityToDomainMapper.mapItem(item = it, extras = Unit) } }
        .toObservable()

    /**
     * Same instance on every call; each emitted coach list is remapped in full.
     */
    override fun getCoachList(): Observable<List<GuidedWorkoutsPlanCoach>> = coachList
}
