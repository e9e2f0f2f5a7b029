/*
 * Adapts a Room database to four persistence interfaces. DAO reads become reactive streams and DAO
 * writes become Completables, all subscribed on the RxJava io scheduler. Most read streams are
 * built once, when the instance is constructed, and every caller of the matching getter shares
 * them. getHistoricalIntervalSetsForTrip builds a new stream on each call because its query
 * depends on the argument. Writes wrapped in Completable.fromAction are lazy, so nothing touches
 * the database until a caller subscribes. Batched inserts use one Completable per item, and concat
 * runs them one after another in list order.
 */
package com.ixmevel.callevel.guidedworkouts.repository

import com.ixmevel.callevel.guidedWorkouts.data.db.GuidedWorkoutsDatabase
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsCleanupWorker
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.HistoricalIntervalSetWithAllContent
import com.ixmevel.callevel.guidedWorkouts.repository.content.GuidedWorkoutsContentPersistence
import com.ixmevel.callevel.guidedworkouts.repository.historicalIntervalSplit.HistoricalIntervalSplitPersistence
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStatePersistence
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Persists the contents of the Guided Workouts Room db.
 */
internal class RoomGuidedWorkoutsPersistence(private val db: GuidedWorkoutsDatabase) : GuidedWorkoutsContentPersistence, GuidedWorkoutsStatePersistence, GuidedWorkoutsCleanupWorker, HistoricalIntervalSplitPersistence {

    /**
     * Each getter hands out the same stream object held in these fields. subscribeOn makes the
     * subscription, and so the start of the DAO query, happen on the io scheduler rather than on
     * the subscribing thread.
     */
    private val contentList : Flowable<List<AllPlanContent>> = db.planContentDao().getAllPlanContent().subscribeOn(Schedulers.io())
    private val coaches: Flowable<List<GuidedWorkoutsCoachEntity>> = db.coachDao().getCoaches().subscribeOn(Schedulers.io())
    private val planEvents : Flowable<List<GuidedWorkoutsPlanEventEntity>> = db.planEventDao().getPlanEvents().subscribeOn(Schedulers.io())
    private val planEventsNotSynced : Flowable<List<GuidedWorkoutsPlanEventEntity>> = db.planEventDao().getPlanEventsNotSynced().subscribeOn(Schedulers.io())
    private val completedWorkouts: Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>> = db.completedWorkoutDao().getCompletedWorkouts().subscribeOn(Schedulers.io())
    private val completedNotSyncedWorkouts: Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>> = db.completedWorkoutDao().getCompletedNotSyncedWorkouts().subscribeOn(Schedulers.io())
    /**
     * Unlike the fields above, this is a Single. It delivers one list per subscription and then
     * ends, so it does not emit again when the tables change.
     */
    private val historicalIntervalSets: Single<List<HistoricalIntervalSetWithAllContent>> = db.historicalIntervalDao().getAllHistoricalIntervalSets().subscribeOn(Schedulers.io())

    override fun deleteAllHistoricalIntervalData(historicalIntervalSetUuid: String): Completable {
        // fromAction defers the delete until subscription, so a returned Completable that is never
        // subscribed deletes nothing.
        return Completable.fromAction {
             db.historicalIntervalDao().deleteHistoricalIntervalSetData(historicalIntervalSetUuid)
        }.subscribeOn(Schedulers.io())
    }

    override fun deletePersistedData(): Completable {
        return Completable.fromAction {
            // clearAllTables empties every table of this database at once, so content, state and
            // historical interval data are all removed together. Room rejects this call on the
            // main thread, and subscribeOn(io) keeps it off that thread.
            db.clearAllTables()
        }.subscribeOn(Schedulers.io())
    }

    override fun deletePhasesAndWorkoutsInPlan(planUuid: String): Completable {
        return Completable.fromAction {
            db.planContentDao().deletePhasesAndWorkoutsInPlan(planUuid)
        }.subscribeOn(Schedulers.io())
    }

    override fun getCoaches(): Flowable<List<GuidedWorkoutsCoachEntity>> {
        return coaches
    }

    override fun getCompletedNotSyncedWorkouts(): Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>> {
        return completedNotSyncedWorkouts
    }

    override fun getCompletedWorkouts(): Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>> {
        return completedWorkouts
    }

    override fun getContentList() : Flowable<List<AllPlanContent>> {
        return contentList
    }

    override fun getHistoricalIntervalSets(): Single<List<HistoricalIntervalSetWithAllContent>> {
        return historicalIntervalSets
    }

    override fun getHistoricalIntervalSetsForTrip(tripUuid: String): Single<List<HistoricalIntervalSetWithAllContent>> {
        // This stream is created per call, not cached in a field, because the trip uuid is part of
        // the query.
        return db.historicalIntervalDao().getHistoricalIntervalSetsForTrip(tripUuid).subscribeOn(Schedulers.io())
    }

    override fun getPlanEvents(): Flowable<List<GuidedWorkoutsPlanEventEntity>> {
        return planEvents
    }

    override fun getPlanEventsNotSynced(): Flowable<List<GuidedWorkoutsPlanEventEntity>> {
        return planEventsNotSynced
    }

    override fun insertAllHistoricalIntervalData(historicalIntervalSets: List<HistoricalIntervalSetWithAllContent>): Completable {
        return Completable.fromAction {
            db.historicalIntervalDao().insertHistoricalIntervalWithAllContent(historicalIntervalSets)
        }.subscribeOn(Schedulers.io())
    }

    override fun insertCategoriesWithLocales(categoriesWithLocales: List<CategoryWithLocaleEntityHolder>) : Completable {
        // Each holder gets its own Completable, so each category and its locales reach the DAO as
        // a separate call. An empty list gives an empty concat, which completes at once.
        val completables = categoriesWithLocales.map { categoryWithLocaleEntityHolder ->
            Completable.fromAction {
        db.categoryDao().insertCategoryWithLocales(categoryWithLocaleEntityHolder)
            }.subscribeOn(Schedulers.io())
        }

        // concat subscribes to each Completable only after the previous one completes. Inserts
        // therefore run in list order, and the first error stops the remaining ones while holders
        // already written stay in the database.
        return Completable.concat(completables)
    }

    override fun insertCoaches(coachEntities: List<GuidedWorkoutsCoachEntity>): Completable {
        return Completable.fromAction {
            db.coachDao().insertCoaches(coachEntities)
        }.subscribeOn(Schedulers.io())
    }

    override fun insertCompletedWorkouts(workouts: List<GuidedWorkoutsCompletedWorkoutEntity>): Completable {
        // The DAO already returns a Completable here, so no fromAction wrapper is needed.
        // subscribeOn only moves its work onto the io scheduler.
        return db.completedWorkoutDao().insertCompletedWorkouts(workouts).subscribeOn(Schedulers.io())
    }

    override fun insertPlanContent(contentEntities: List<GuidedWorkoutsAllPlanContentEntityHolder>) : Completable {
        // This follows the same pattern as the category insert: one DAO call per holder, run in
        // order by the concat below.
        val completables = contentEntities.map {
            Completable.fromAction {
                db.planContentDao().insertAllPlanContent(it)
            }.subscribeOn(Schedulers.io())
        }

        return Completable.concat(completables)
    }

    override fun insertPlanEvents(planEvents: List<GuidedWorkoutsPlanEventEntity>): Completable {
        return db.planEventDao().insertPlanEvents(planEvents).subscribeOn(Schedulers.io())
    }
}
