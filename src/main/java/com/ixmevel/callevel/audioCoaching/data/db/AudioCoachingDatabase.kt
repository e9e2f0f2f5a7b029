package com.ixmevel.callevel.audioCoaching.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCategoryDao
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCoachDao
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCompletedWorkoutDao
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingPlanContentDao
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingPlanEventDao
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Database definition.
 */
@Database(
    entities = [
        AudioCoachingCategoryEntity::class,
        AudioCoachingCategoryLocaleEntity::class,
        AudioCoachingCoachEntity::class,
        AudioCoachingCompletedWorkoutEntity::class,
        AudioCoachingPlanContentEntity::class,
        AudioCoachingPhaseEntity::class,
        AudioCoachingWorkoutContentEntity::class,
        AudioCoachingOneOffWorkoutContentEntity::class,
        AudioCoachingPlanEventEntity::class
    ],
    version = 16
)
/**
 * Any change to the entities listed above or to their columns needs version raised, since Room
 * checks the stored schema against this version when opening.
 */
abstract class AudioCoachingDatabase : RoomDatabase() {
    /**
     * Exposes the category Dao to read and write category data for workout plans.
     * @return the category Dao
     */
    abstract fun categoryDao(): AudioCoachingCategoryDao

    /**
     * Exposes the coach Dao to read and write coach data for workout plans.
     * @return the coach Dao
     */
    abstract fun coachDao(): AudioCoachingCoachDao

    /**
     * Exposes the Dao to read and write completed for workout events.
     *
     * @return the completed workout DAO
     */
    abstract fun completedWorkoutDao(): AudioCoachingCompletedWorkoutDao

    /**
     * Exposes the Dao to read and write plan content
     *
     * @return the plan content DAO
     */
    abstract fun planContentDao(): AudioCoachingPlanContentDao

    /**
     * Exposes the Dao to read and write plan events.
     */
    abstract fun planEventDao(): AudioCoachingPlanEventDao

    companion object {
        /**
         * Volatile so that a database stored inside the lock is seen by threads doing the unlocked
         * first check in getInstance.
         */
        @Volatile
        private var INSTANCE: AudioCoachingDatabase? = null

        /**
         * Retrieve the singleton instance of the database, building it if necessary.
         *
         * @param context the context used to build the database
         *
         * @return the database instance
         */
        fun getInstance(
            context: Context
        ): AudioCoachingDatabase =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock, because two threads that both saw null outside it
                // would otherwise each build a database on the same file.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context): AudioCoachingDatabase {
            LogUtil.d("audio-coaching-database", "db build database")
            // This is the on-disk file name. Changing it opens a new empty database and leaves the
            // existing data in the old file.
            val builder =
                Room.databaseBuilder(context, AudioCoachingDatabase::class.java, "guided_workouts_database")
            // The callbacks only log. onCreate fires once when the file is first created, onOpen
            // on every open, and onDestructiveMigration only when Room drops and recreates the
            // tables.
            builder.addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    LogUtil.d(TAG, "db onCreate")
                }

                override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                    super.onDestructiveMigration(db)
                    LogUtil.d(TAG, "onDestructiveMigration")
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    LogUtil.d(TAG, "db onOpen")
                }
            })

            // build() does not open the file. It is opened on the first DAO access, which is when
            // onCreate and onOpen run.
            return builder.build()
        }

        private const val TAG = "AudioCoachingDatabase"
    }
}
