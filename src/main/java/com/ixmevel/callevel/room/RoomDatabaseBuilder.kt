/*
 * Builds a Room database of the caller's class under the given file name, adding every migration
 * passed in and attaching one shared callback. The callback only writes debug log lines when the
 * database is created, destructively migrated or opened. It lives once in this singleton and is
 * reused by every build.
 */
package com.ixmevel.callevel.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixmevel.callevel.logging.log.LogUtil

object RoomDatabaseBuilder {
    private val tag = RoomDatabaseBuilder::class.java.simpleName

    fun <T : RoomDatabase> build (context: Context, name: String, databaseType: Class<T>, migrations: List<Migration>) : T {
        return Room.databaseBuilder(context, databaseType, name)
            .addCallback(callback)
            .apply {
                // Migrations are added one at a time, so an empty list adds none. No fallback to
                // destructive migration is set up here.
                migrations.forEach { addMigrations(it) }
            }.build()
    }

    private val callback = object : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            LogUtil.d(tag, "db onCreate")
        }

        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            super.onDestructiveMigration(db)
            LogUtil.d(tag, "onDestructiveMigration")
        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            LogUtil.d(tag, "db onOpen")
        }
    }
}
