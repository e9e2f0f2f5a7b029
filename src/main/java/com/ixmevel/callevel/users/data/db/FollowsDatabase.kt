/*
 * Room database for the following and followers tables at schema version 3, kept as a single
 * instance per process. getInstance uses double-checked locking on a volatile field, and the first
 * call builds the database named "follows_database" with both migrations.
 */
package com.ixmevel.callevel.users.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixmevel.callevel.room.RoomDatabaseBuilder
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.users.data.dao.FollowsDao
import com.ixmevel.callevel.users.data.db.migrations.Follows_DB_Migration_1_2
import com.ixmevel.callevel.users.data.db.migrations.Follows_DB_Migration_2_3
import com.ixmevel.callevel.users.data.entities.FollowerEntity
import com.ixmevel.callevel.users.data.entities.FollowingEntity

@Database(entities = [FollowingEntity::class, FollowerEntity::class], version = 3)
internal abstract class FollowsDatabase : RoomDatabase() {
    abstract fun followsDao(): FollowsDao

    companion object {
        private val TAG = FollowsDatabase::class.java.simpleName

        /**
         * Running 1→2 and then 2→3 lets a version-1 file reach version 3; a new schema version
         * needs a migration added here.
         */
        private val migrations = arrayListOf(Follows_DB_Migration_1_2, Follows_DB_Migration_2_3)

        @Volatile
        private var INSTANCE: FollowsDatabase? = null


        fun getInstance(context: Context): FollowsDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock stops two threads from building two instances,
                // and using the application context keeps the singleton from holding an activity.
                INSTANCE ?: buildDatabase(context.applicationContext).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): FollowsDatabase {
            LogUtil.d("follows_database", "db build database")

            return RoomDatabaseBuilder.build(
                context,
                "follows_database",
                FollowsDatabase::class.java,
                migrations
            )
        }
    }
}
