/*
 * Fetches guided-workout content changed since the last stored sync timestamp and writes it to
 * local persistence. completeSync runs one chain: it reads and formats the stored timestamp,
 * fetches content, clears the phases and workouts of each returned plan, inserts coaches,
 * categories and plans in that order, and then saves the response's own timestamp. Each step
 * starts only after the previous one completes. An error stops the chain before the timestamp is
 * saved, so the next run asks for the same range again.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.content.sync

import com.ixmevel.callevel.guidedworkouts.repository.content.sync.GuidedWorkoutsCoachDtoToEntityMapper
import com.ixmevel.callevel.guidedworkouts.repository.content.sync.GuidedWorkoutsCategoryDtoToEntityMapper
import com.ixmevel.callevel.guidedworkouts.repository.content.sync.GuidedWorkoutsPlanDtoToEntityMapper
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsContentResponseDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanCategoryDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanCoachDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanContentDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncJob
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentPersistence
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsTimestampUtils
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The three mappers have default implementations but can be passed in. Each one is called with
 * Unit as its extra argument.
 */
class GuidedWorkoutsContentSync(
    private val persistence: GuidedWorkoutsContentPersistence,
    private val remoteDataSource: GuidedWorkoutsRemoteContentDataSource,
    private val syncTimestampHolder: GuidedWorkoutsContentSyncTimestampHolder,
    private val coachDtoToEntityMapper: Mapper<GuidedWorkoutsPlanCoachDTO, GuidedWorkoutsCoachEntity, Unit> =
        GuidedWorkoutsCoachDtoToEntityMapper(),
    private val categoryDtoToEntityMapper: Mapper<GuidedWorkoutsPlanCategoryDTO, CategoryWithLocaleEntityHolder, Unit> =
        GuidedWorkoutsCategoryDtoToEntityMapper(),
    private val planDtoToEntityMapper: Mapper<GuidedWorkoutsPlanContentDTO, GuidedWorkoutsAllPlanContentEntityHolder, Unit> =
        GuidedWorkoutsPlanDtoToEntityMapper(),
    override val name: String
): GuidedWorkoutsSyncJob {

    companion object {
        /**
         * Every fetch requests content in all three of these workflow steps, not just PRODUCTION.
         */
        private val workflowSteps = listOf(
            GuidedWorkoutsWorkflowStep.INTERNAL,
            GuidedWorkoutsWorkflowStep.PRODUCTION,
            GuidedWorkoutsWorkflowStep.RETIRED
        )
    }

    private val timestampUtils = GuidedWorkoutsTimestampUtils.newInstance()

    override fun completeSync(): Completable {
        // subscribeOn puts the subscription on the IO scheduler, including the timestamp read.
        // Later operators run on whatever thread the upstream sources emit on.
        return syncTimestampHolder.lastContentSyncTimestamp
            .map(timestampUtils::formatDoubleTimestampToStringWithMicroSecondPrecision)
            .subscribeOn(Schedulers.io())
            .flatMap { since -> fetchContentFromServer(since = since) }
            .flatMap { dto ->
                insertFetchedContentAndExtractSyncTimestamp(dto)
            }
            .flatMapCompletable { updatedSyncTimestamp -> updateSyncTimestamp(updatedSyncTimestamp) }
    }

    private fun deleteExistingPlanData(planUuids: List<String>): Completable {
        // concat subscribes to each plan's delete only after the previous one completes. An empty
        // plan list completes at once without touching persistence.
        return Completable.concat(planUuids.map { planUuid ->
            persistence.deletePhasesAndWorkoutsInPlan(planUuid)
        })
    }

    private fun fetchContentFromServer(since: String): Single<GuidedWorkoutsContentResponseDTO> {
        return remoteDataSource.fetchContent(since, workflowSteps)
    }

    private fun insertCategories(categories: List<GuidedWorkoutsPlanCategoryDTO>): Completable {
        // fromCallable delays mapping until subscription, so a mapper exception becomes a stream
        // error. Inside the andThen chain, categories are also mapped only after the coaches are
        // stored.
        return Single.fromCallable { categories.map { category ->
            categoryDtoToEntityMapper.mapItem(category, Unit)
        }}
            .flatMapCompletable { entities -> persistence.insertCategoriesWithLocales(entities) }
    }

    private fun insertCoaches(coaches: List<GuidedWorkoutsPlanCoachDTO>): Completable {
        return Single.fromCallable { coaches.map { coach ->
            coachDtoToEntityMapper.mapItem(coach, Unit)
        }}
            .flatMapCompletable { entities -> persistence.insertCoaches(entities) }
    }

    private fun insertContentData(dto: GuidedWorkoutsContentResponseDTO): Completable {
        return insertCoaches(dto.coaches)
            .andThen(insertCategories(dto.categories))
            .andThen(insertPlans(dto.plans))
    }

    private fun insertFetchedContentAndExtractSyncTimestamp(dto: GuidedWorkoutsContentResponseDTO): Single<Double> {
        // Old phases and workouts of the returned plans are deleted before any insert, so the new
        // plan data replaces them instead of mixing with them. Plans that are not in the response
        // are left as they are.
        return deleteExistingPlanData(dto.plans.map { it.uuid })
            .andThen(insertContentData(dto))
            .andThen(Single.just(dto.syncTimestamp))
    }

    private fun insertPlans(plans: List<GuidedWorkoutsPlanContentDTO>): Completable {
        return Single.fromCallable { plans.map { plan ->
            planDtoToEntityMapper.mapItem(plan, Unit)
        }}
            .flatMapCompletable { entities -> persistence.insertPlanContent(entities) }
    }

    private fun updateSyncTimestamp(timestamp: Double): Completable {
        return syncTimestampHolder.updateContentTimestamp(timestamp)
    }

}
