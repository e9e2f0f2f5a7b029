/*
 * Writes guided-workout categories and their locale links to the database, each insert inside a
 * transaction. Two insertion adapters hold the prepared INSERT OR REPLACE statements and bind an
 * entity's fields to the placeholders. insertCategoryWithLocales wraps the parent class's own
 * implementation in one transaction, so its inserts commit or roll back together.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity;
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity;
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.CategoryWithLocaleEntityHolder;

import java.util.Collections;
import java.util.List;

public final class GuidedWorkoutsCategoryDao_Impl extends GuidedWorkoutsCategoryDao {
  private final RoomDatabase db;

  /**
   * Binds locale to placeholder 1 and category uuid to placeholder 2, writing SQL NULL for null
   * strings.
   */
  private final EntityInsertionAdapter<GuidedWorkoutsCategoryLocaleEntity> insertionAdapterOfGuidedWorkoutsCategoryLocaleEntity;

  private final EntityInsertionAdapter<GuidedWorkoutsCategoryEntity> insertionAdapterOfGuidedWorkoutsCategoryEntity;

  public GuidedWorkoutsCategoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfGuidedWorkoutsCategoryLocaleEntity = new EntityInsertionAdapter<GuidedWorkoutsCategoryLocaleEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a key or unique constraint is deleted and the new
        // one is written, so re-inserting acts as an update.
        return "INSERT OR REPLACE INTO `guided_workouts_category_locale` (`locale`,`category_uuid`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuidedWorkoutsCategoryLocaleEntity value) {
        if (value.getLocale() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocale());
        }
        if (value.getCategoryUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryUUID());
        }
      }
    };
    this.insertionAdapterOfGuidedWorkoutsCategoryEntity = new EntityInsertionAdapter<GuidedWorkoutsCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guided_workouts_categories` (`uuid`,`name`,`position`,`updated`,`created`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuidedWorkoutsCategoryEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        // Position is bound as an integer, while both timestamps go in as doubles, so fractional
        // values are kept.
        stmt.bindLong(3, value.getPosition());
        stmt.bindDouble(4, value.getUpdatedAt());
        stmt.bindDouble(5, value.getCreatedAt());
      }
    };
  }

  /**
   * No type converters are needed because every bound field is a string, a number or null.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertCategory(final GuidedWorkoutsCategoryEntity guidedWorkoutsCategoryEntity) {
    // Fails fast if called from inside a suspending transaction, before opening a blocking one.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfGuidedWorkoutsCategoryEntity.insert(guidedWorkoutsCategoryEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertCategoryWithLocale(final GuidedWorkoutsCategoryLocaleEntity guidedWorkoutsCategoryLocaleEntity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfGuidedWorkoutsCategoryLocaleEntity.insert(guidedWorkoutsCategoryLocaleEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertCategoryWithLocales(final CategoryWithLocaleEntityHolder categoryWithLocales) {
    db.beginTransaction();
    try {
      // Whatever inserts the parent implementation makes share this one transaction, so if any of
      // them throws, none of them is committed.
      super.insertCategoryWithLocales(categoryWithLocales);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
