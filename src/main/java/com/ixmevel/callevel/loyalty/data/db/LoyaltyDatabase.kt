/*
 * Builds one shared Room database through RoomDatabaseBuilder, passing the name, class and
 * migration list. Its DAO gives access to every loyalty table.
 */
package com.ixmevel.callevel.loyalty.data.db

import android.content.Context
import androidx.room.RoomDatabase
import com.ixmevel.callevel.loyalty.data.dao.LoyaltyInfoDao
import com.ixmevel.callevel.loyalty.data.db.migrations.LoyaltyDBMigration4To5
import com.ixmevel.callevel.loyalty.data.db.migrations.LoyaltyDBMigration5To6
import com.ixmevel.callevel.loyalty.data.db.migrations.LoyaltyDBMigration6To7
import com.ixmevel.callevel.loyalty.data.db.migrations.LoyaltyDBMigration7To8
import com.ixmevel.callevel.loyalty.data.db.migrations.LoyaltyDBMigration8To9
import com.ixmevel.callevel.room.RoomDatabaseBuilder

/**
 * The loyalty database (version 9, the one LoyaltyDatabase_Impl opens); the migrations run step by
 * step from version 4.
 */
abstract class LoyaltyDatabase : RoomDatabase() {
    abstract fun loyaltyInfoDao(): LoyaltyInfoDao

    companion object {
        private const val DATABASE_NAME = "loyalty_database"

        /**
         * Volatile so that a thread reading outside the lock sees a fully built instance.
         */
        @Volatile
        private var INSTANCE: LoyaltyDatabase? = null

        /**
         * Double-checked: the common path reads without locking. The second null check inside the
         * lock stops two racing threads from each building a database.
         */
        fun getInstance(context: Context): LoyaltyDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RoomDatabaseBuilder.build(
                    context.applicationContext,
                    DATABASE_NAME,
                    LoyaltyDatabase::class.java,
                    arrayListOf(
                        LoyaltyDBMigration4To5(),
                        LoyaltyDBMigration5To6(),
                        LoyaltyDBMigration6To7(),
                        LoyaltyDBMigration7To8(),
                        LoyaltyDBMigration8To9()
                    )
                ).also { INSTANCE = it }
            }
        }
    }
}
