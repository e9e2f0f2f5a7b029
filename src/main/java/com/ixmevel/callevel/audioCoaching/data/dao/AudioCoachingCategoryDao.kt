package com.ixmevel.callevel.audioCoaching.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.CategoryWithLocaleEntityHolder

/**
 * Data access object to access workout plan categories.
 */
@Dao
abstract class AudioCoachingCategoryDao {

    /**
     * Inserts the category to the DB.
     * If the category already exists, replaces with the new entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategory(category: AudioCoachingCategoryEntity)

    /**
     * Inserts the category locale to the DB.
     * If the category does not exist, the insert will fail.
     * If the category locale already exists, replaces with the new entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategoryWithLocale(list: AudioCoachingCategoryLocaleEntity)

    /**
     * Inserts the category itself first to make sure the category exists before inserting the locales.
     * If the category already exists, replaces with the new entry.
     */
    @Transaction
    open fun insertCategoryWithLocales(categoryWithLocales: CategoryWithLocaleEntityHolder) {
        // Runs inside the @Transaction, so if any locale insert below throws, this category write
        // is rolled back too and no half-written category is left.
        insertCategory(categoryWithLocales.categoryEntity)
        // Locales are written one at a time after their category. An empty locale list stores only
        // the category row.
        categoryWithLocales.locales.map {
            insertCategoryWithLocale(it)
        }
    }
}
