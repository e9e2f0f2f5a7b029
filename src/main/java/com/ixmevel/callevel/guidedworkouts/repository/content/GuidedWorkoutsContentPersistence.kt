package com.ixmevel.callevel.guidedWorkouts.repository.content

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Provides persistence access for guided workouts content in the local db
 */
interface GuidedWorkoutsContentPersistence {

    /**
     * Retrieve the content list
     */
    fun getContentList(): Flowable<List<AllPlanContent>>

    /**
     * Insert the plan content into the db
     */
    fun insertPlanContent(planContent: List<GuidedWorkoutsAllPlanContentEntityHolder>): Completable

    /**
     * Insert the categories and locales into the db
     */
    fun insertCategoriesWithLocales(categories: List<CategoryWithLocaleEntityHolder>): Completable

    /**
     * Insert the coaches into the db
     */
    fun insertCoaches(coaches: List<GuidedWorkoutsCoachEntity>): Completable

    /**
     * Retrieve the coaches
     */
    fun getCoaches(): Flowable<List<GuidedWorkoutsCoachEntity>>

    /**
     * Delete the phases and associated workouts in a plan
     */
    fun deletePhasesAndWorkoutsInPlan(planUuid: String): Completable
}
