/*
 * Writes audio coaching categories and their locale rows into the Room database, each insert
 * method wrapping its work in a transaction. Two insertion adapters hold INSERT OR REPLACE
 * statements and bind entity fields to the placeholders, so a row whose key already exists is
 * overwritten rather than rejected. The combined insert hands off to the parent class's method
 * inside one transaction, so everything that method writes commits or rolls back together.
 */
package com.ixmevel.callevel.audioCoaching.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.holders.CategoryWithLocaleEntityHolder;

@SuppressWarnings("unchecked")
public final class AudioCoachingCategoryDao_Impl extends AudioCoachingCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioCoachingCategoryLocaleEntity> __insertionAdapterOfAudioCoachingCategoryLocaleEntity;

  private final EntityInsertionAdapter<AudioCoachingCategoryEntity> __insertionAdapterOfAudioCoachingCategoryEntity;

  public AudioCoachingCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each nullable string is checked first, so a missing locale or category id goes in as SQL
    // NULL; positions 1 and 2 follow the column order in the query.
    this.__insertionAdapterOfAudioCoachingCategoryLocaleEntity = new EntityInsertionAdapter<AudioCoachingCategoryLocaleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guided_workouts_category_locale` (`locale`,`category_uuid`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingCategoryLocaleEntity value) {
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
    this.__insertionAdapterOfAudioCoachingCategoryEntity = new EntityInsertionAdapter<AudioCoachingCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guided_workouts_categories` (`uuid`,`name`,`position`,`updated`,`created`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingCategoryEntity value) {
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
        // Position is bound as an integer while the updated and created timestamps are bound as
        // doubles, matching the entity getters.
        stmt.bindLong(3, value.getPosition());
        stmt.bindDouble(4, value.getUpdatedAt());
        stmt.bindDouble(5, value.getCreatedAt());
      }
    };
  }

  @Override
  public void insertCategory(final AudioCoachingCategoryEntity category) {
    // Refuses to run inside a suspending transaction before opening its own;
    // setTransactionSuccessful must be reached before endTransaction, otherwise the insert is
    // rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioCoachingCategoryEntity.insert(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategoryWithLocale(final AudioCoachingCategoryLocaleEntity categoryLocaleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioCoachingCategoryLocaleEntity.insert(categoryLocaleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCategoryWithLocales(final CategoryWithLocaleEntityHolder categoryWithLocaleEntity) {
    // Unlike the single inserts, this one does no suspending-transaction check. Any writes the
    // parent method makes join this outer transaction, and an exception thrown there skips
    // setTransactionSuccessful, so endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      super.insertCategoryWithLocales(categoryWithLocaleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
