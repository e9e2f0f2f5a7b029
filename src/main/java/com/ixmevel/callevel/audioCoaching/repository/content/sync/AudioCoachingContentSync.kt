/*
 * Runs one incremental content sync as an RxJava chain: it reads the stored sync timestamp,
 * formats it, fetches content changed since then and writes it locally, then stores the timestamp
 * the server sent back. The result is written in strict order. First each returned plan's existing
 * phases and workouts are deleted, then coaches, categories and plans are inserted. The timestamp
 * is saved only after every write completes. An error at any step ends the chain before the
 * timestamp is updated, so the next run asks for the same range again.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingContentResponseDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanCategoryDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanCoachDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanContentDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingAllPlanContentEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncJob
import com.ixmevel.callevel.audioCoaching.repository.content.AudioCoachingContentPersistence
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.core.util.Mapper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AudioCoachingContentSync(
    private val persistence: AudioCoachingContentPersistence,
    private val remoteDataSource: AudioCoachingRemoteContentDataSource,
    private val syncTimestampHolder: AudioCoachingContentSyncTimestampHolder,
    private val coachDtoToEntityMapper: Mapper<AudioCoachingPlanCoachDTO, AudioCoachingCoachEntity, Unit> = AudioCoachingCoachDtoToEntityMapper(),
    private val categoryDtoToEntityMapper: Mapper<AudioCoachingPlanCategoryDTO, CategoryWithLocaleEntityHolder, Unit> = AudioCoachingCategoryDtoToEntityMapper(),
    private val planDtoToEntityMapper: Mapper<AudioCoachingPlanContentDTO, AudioCoachingAllPlanContentEntityHolder, Unit> = AudioCoachingPlanDtoToEntityMapper(),
    override val name: String
) : AudioCoachingSyncJob {

    /**
     * subscribeOn moves the subscription to the stored timestamp, and the steps chained after it,
     * onto the io scheduler; the caller still decides where results are observed.
     */
    override fun completeSync(): Completable {
        return syncTimestampHolder.lastContentSyncTimestamp
            .map(DateTimeUtils::formatDoubleTimestampToStringWithMicroSecondPrecision)
            .subscribeOn(Schedulers.io())
            .flatMap(::fetchContentFromServer)
            .flatMap(::insertFetchedContentAndExtractSyncTimestamp)
            .flatMapCompletable(::updateSyncTimestamp)
    }

    private fun updateSyncTimestamp(timestamp: Double): Completable =
        syncTimestampHolder.updateContentTimestamp(timestamp)

    /**
     * Deletion runs before any insert, so a returned plan's earlier phases and workouts are
     * cleared before its new content is inserted. The timestamp returned is the server's
     * syncTimestamp, not the device clock.
     */
    private fun insertFetchedContentAndExtractSyncTimestamp(contentDTO: AudioCoachingContentResponseDTO): Single<Double> {
        val planIds = contentDTO.plans.map { it.uuid }

        return deleteExistingPlanData(planIds)
            .andThen(insertContentData(contentDTO))
            .andThen(Single.just(contentDTO.syncTimestamp))
    }

    /**
     * Completable.concat subscribes to each deletion only after the previous one completes, in
     * list order; an empty plan list completes at once.
     */
    private fun deleteExistingPlanData(planIds: List<String>): Completable {
        return planIds
            .map { persistence.deletePhasesAndWorkoutsInPlan(it) }
            .let { Completable.concat(it) }
    }

    /**
     * The mapping sits inside fromCallable, so it runs only at subscription, and an exception from
     * the mapper becomes an error signal rather than a throw; an empty list still reaches
     * persistence as an empty list.
     */
    private fun insertPlans(planResponses: List<AudioCoachingPlanContentDTO>): Completable {
        return Single.fromCallable {
            planResponses.map { planDtoToEntityMapper.mapItem(it, Unit) }
        }.flatMapCompletable(persistence::insertPlanContent)
    }

    private fun insertCoaches(coachResponses: List<AudioCoachingPlanCoachDTO>): Completable {
        return Single.fromCallable {
            coachResponses.map { coachDtoToEntityMapper.mapItem(it, Unit) }
        }.flatMapCompletable(persistence::insertCoaches)
    }

    private fun insertCategories(categories: List<AudioCoachingPlanCategoryDTO>): Completable {
        return Single.fromCallable {
            categories.map { categoryDtoToEntityMapper.mapItem(it, Unit) }
        }.flatMapCompletable(persistence::insertCategoriesWithLocales)
    }

    /**
     * The three inserts run one after another: coaches, then categories, then plans last. A
     * failure in one stops the ones after it.
     */
    private fun insertContentData(contentDTO: AudioCoachingContentResponseDTO): Completable {
        return insertCoaches(contentDTO.coaches)
            .andThen(insertCategories(contentDTO.categories))
            .andThen(insertPlans(contentDTO.plans))
    }

    /**
     * Fetch new plan content.
     *
     * @param lastSyncTimestamp The last content sync timestamp, formatted with microsecond precision.
     */
    private fun fetchContentFromServer(lastSyncTimestamp: String): Single<AudioCoachingContentResponseDTO> {
        // Every fetch sends the same fixed workflow-step list from the companion object.
        return remoteDataSource.fetchContent(lastSyncTimestamp, workflowSteps)
    }

    companion object {
        /**
         * These are the three workflow steps of content requested on each sync.
         */
        private val workflowSteps = listOf(
            AudioCoachingWorkflowStep.INTERNAL,
            AudioCoachingWorkflowStep.PRODUCTION,
            AudioCoachingWorkflowStep.RETIRED
        )
    }
}
