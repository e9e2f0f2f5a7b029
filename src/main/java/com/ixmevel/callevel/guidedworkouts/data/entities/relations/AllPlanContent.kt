/*
 * Room result type that loads a guided-workout plan row along with its category and that
 * category's locales, its phases and their workouts, and an optional one-off workout, all as one
 * nested object.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity

data class AllPlanContent (

    @Embedded
    val planContent: GuidedWorkoutsPlanContentEntity,

    @Relation(
        entity = GuidedWorkoutsCategoryEntity::class,
        parentColumn = "categoryIdentifier",
        entityColumn = "categoryIdentifier"
    )
    val category: CategoryWithLocales,

    @Relation(
        entity = GuidedWorkoutsPhaseEntity::class,
        parentColumn = "guidedWorkoutPlanIdentifier",
        entityColumn = "guidedWorkoutPlanIdentifier"
    )
    val phases: List<GuidedWorkoutsPhaseWithWorkoutContent>,


    @Relation(
        entity = GuidedWorkoutsOneOffWorkoutContentEntity::class,
        parentColumn = "guidedWorkoutPlanIdentifier",
        entityColumn = "workoutIdentifier"
    )
    val oneOffWorkoutContent: GuidedWorkoutsOneOffWorkoutAllContent?,

    )
