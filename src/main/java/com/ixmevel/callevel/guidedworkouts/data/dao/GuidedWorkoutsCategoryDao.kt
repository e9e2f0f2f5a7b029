/*
 * Writes a category and its locale rows through Room, with REPLACE on both, so a row whose key
 * already exists is deleted and written again with the new values.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.CategoryWithLocaleEntityHolder

@Dao
abstract class GuidedWorkoutsCategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategory(category: GuidedWorkoutsCategoryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategoryWithLocale(categoryLocale: GuidedWorkoutsCategoryLocaleEntity)

    open fun insertCategoryWithLocales(categoryWithLocales: CategoryWithLocaleEntityHolder) {
        insertCategory(categoryWithLocales.categoryEntity)
        categoryWithLocales.locales.map { insertCategoryWithLocale(it) }
    }
}
