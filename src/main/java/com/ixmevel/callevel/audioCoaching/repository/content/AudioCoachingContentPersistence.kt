/*
 * Declares the storage operations behind the audio coaching content. These are reactive inserts of
 * plans, categories with their locales and coaches, deletion of a plan's phases and workouts by
 * plan uuid, and a stream of all stored plan records.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingAllPlanContentEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent
import io.reactivex.Completable
import io.reactivex.Flowable

interface AudioCoachingContentPersistence {
    fun insertPlanContent(planContent: List<AudioCoachingAllPlanContentEntityHolder>): Completable
    fun insertCategoriesWithLocales(categories: List<CategoryWithLocaleEntityHolder>): Completable
    fun insertCoaches(coaches: List<AudioCoachingCoachEntity>): Completable
    fun deletePhasesAndWorkoutsInPlan(
        planUuid: String
    ): Completable
    /**
     * AudioCoachingContentRepositoryImpl calls this once, when it is constructed, and maps every
     * emitted list to domain plans.
     */
    fun getContentList(): Flowable<List<AllPlanContent>>
}
