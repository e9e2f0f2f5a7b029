/*
 * Wraps an AudioCoachingDatabase in Rx types, so content, plan-event and completed-workout data is
 * read as Flowables and written as Completables. The read streams are built once at construction
 * and shared by all callers. Each write is built per call and does its work on the io scheduler
 * when subscribed. Category and plan-content batches are inserted one holder at a time in list
 * order. Coaches, events and workouts go to their DAO in a single call.
 */
package com.ixmevel.callevel.audioCoaching.repository

import com.ixmevel.callevel.audioCoaching.data.db.AudioCoachingDatabase
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingAllPlanContentEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.audioCoaching.repository.content.AudioCoachingContentPersistence
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStatePersistence
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/** Room-based implementation of the audio coaching content and state persistence*/
class RoomAudioCoachingPersistence(private val db: AudioCoachingDatabase) :
    AudioCoachingContentPersistence, AudioCoachingStatePersistence, AudioCoachingCleanupWorker {

    /**
     * The three read streams are created once when the object is built, so each getter returns the
     * same Flowable instance, and the work done on subscription runs on the io scheduler.
     */
    private val contentList = db.planContentDao().getAllPlanContent().subscribeOn(Schedulers.io())
    private val planEvents = db.planEventDao().getPlanEvents().subscribeOn(Schedulers.io())
    private val completedWorkouts =
        db.completedWorkoutDao().getCompletedWorkouts().subscribeOn(Schedulers.io())

    override fun deletePhasesAndWorkoutsInPlan(planUuid: String): Completable {
        // fromAction defers the DAO call until subscription, so nothing is deleted if the returned
        // Completable is never subscribed.
        return Completable.fromAction {
            db.planContentDao().deletePhasesAndWorkoutsInPlan(planUuid)
        }.subscribeOn(Schedulers.io())
    }

    override fun deletePersistedData(): Completable {
        return Completable.fromAction {
            // Empties every table of the database in one call, content and state data alike.
            db.clearAllTables()
        }.subscribeOn(Schedulers.io())
    }

    override fun getPlanEvents(): Flowable<List<AudioCoachingPlanEventEntity>> = planEvents

    override fun getCompletedWorkouts(): Flowable<List<AudioCoachingCompletedWorkoutEntity>> =
        completedWorkouts

    override fun getContentList(): Flowable<List<AllPlanContent>> = contentList

    override fun insertCategoriesWithLocales(categoriesWithLocales: List<CategoryWithLocaleEntityHolder>): Completable {
        // concat subscribes to each inner Completable only after the previous one completes, so
        // holders are inserted in list order; an error stops the remaining inserts, and an empty
        // list completes at once.
        return Completable.concat(
            categoriesWithLocales.map {
                Completable.fromAction {
                    db.categoryDao().insertCategoryWithLocales(it)
                }.subscribeOn(Schedulers.io())
            })
    }

    override fun insertCoaches(coachEntities: List<AudioCoachingCoachEntity>): Completable {
        return Completable.fromAction { db.coachDao().insertCoaches(coachEntities) }
            .subscribeOn(Schedulers.io())
    }

    override fun insertPlanContent(contentEntities: List<AudioCoachingAllPlanContentEntityHolder>): Completable {
        return Completable.concat(
            contentEntities.map {
                Completable.fromAction {
                    db.planContentDao().insertAllPlanContent(it)
                }.subscribeOn(Schedulers.io())
            }
        )
    }

    override fun insertPlanEvents(planEvents: List<AudioCoachingPlanEventEntity>): Completable {
        // The DAO already returns a Completable here, so only the scheduler is set, unlike the
        // fromAction wrappers above.
        return db.planEventDao().insertPlanEvents(planEvents).subscribeOn(Schedulers.io())
    }

    override fun insertCompletedWorkouts(workouts: List<AudioCoachingCompletedWorkoutEntity>): Completable {
        return db.completedWorkoutDao().insertCompletedWorkouts(workouts)
            .subscribeOn(Schedulers.io())
    }
}
