/*
 * Declares the Room database for guided workouts: it lists the tables it holds and hands out one
 * DAO for each area. Callers reach it through getInstance, which builds it once per process with
 * double-checked locking and then returns the same object. The build goes through
 * RoomDatabaseBuilder with the database file name and the migration list.
 */
package com.ixmevel.callevel.guidedWorkouts.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCategoryDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCoachDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCompletedWorkoutDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanContentDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanEventDao
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsHistoricalIntervalDao
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSplitsEntity
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.room.RoomDatabaseBuilder

/**
 * A change to any listed entity's schema needs a higher version and a matching Migration in
 * migrations. With exportSchema true, Room writes the schema as JSON when a schema location is
 * configured.
 */
@Database(
    entities = [
        GuidedWorkoutsCategoryEntity::class,
        GuidedWorkoutsCategoryLocaleEntity::class,
        GuidedWorkoutsCoachEntity::class,
        GuidedWorkoutsPlanContentEntity::class,
        GuidedWorkoutsPhaseEntity::class,
        GuidedWorkoutsWorkoutContentEntity::class,
        GuidedWorkoutsOneOffWorkoutContentEntity::class,
        GuidedWorkoutsPlanEventEntity::class,
        GuidedWorkoutsCompletedWorkoutEntity::class,
        HistoricalIntervalSetEntity::class,
        HistoricalIntervalEntity::class,
        HistoricalIntervalSplitsEntity::class
    ],
    version = 1,
    exportSchema = true
)
/**
 * Registers JsonUuidListToStringConverter for every DAO and entity of this database.
 */
@TypeConverters(JsonUuidListToStringConverter::class)
abstract class GuidedWorkoutsDatabase : RoomDatabase() {

    abstract fun categoryDao(): GuidedWorkoutsCategoryDao

    abstract fun coachDao(): GuidedWorkoutsCoachDao

    abstract fun planContentDao(): GuidedWorkoutsPlanContentDao

    abstract fun completedWorkoutDao(): GuidedWorkoutsCompletedWorkoutDao

    abstract fun planEventDao(): GuidedWorkoutsPlanEventDao

    abstract fun historicalIntervalDao(): GuidedWorkoutsHistoricalIntervalDao

    companion object {
        private const val DB_NAME = "guided_workouts_database"

        @Volatile
        private var instance: GuidedWorkoutsDatabase? = null

        /**
         * The list is empty at version 1; each later version needs its Migration added here.
         */
        private val migrations: List<Migration> = mutableListOf()

        fun getInstance(context: Context): GuidedWorkoutsDatabase {
            // The fast path reads without a lock. Only callers that find null enter synchronized,
            // and the second null check there stops a second build.
            return this.instance ?: synchronized(this) {
                this.instance ?: buildDatabase(context).also { this.instance = it }
            }
        }

        /**
         * Called only from getInstance, under the lock, so the log line and the build run at most
         * once per process.
         */
        private fun buildDatabase(context: Context): GuidedWorkoutsDatabase {
            LogUtil.d(DB_NAME, "db build database")
            return RoomDatabaseBuilder.build(
                context,
                DB_NAME,
                GuidedWorkoutsDatabase::class.java,
                migrations
            )
        }
    }
}
