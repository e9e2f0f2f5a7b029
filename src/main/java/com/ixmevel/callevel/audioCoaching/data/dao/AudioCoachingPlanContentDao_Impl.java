/*
 * Stores and loads audio coaching plan content in a Room database: plan rows, their phases, the
 * workouts in each phase, one-off workouts per plan, and the coaches and categories those rows
 * point to. Single-row inserts, deletes and phase lookups each run against one table, and most
 * writes run inside their own transaction. insertAllPlanContent and deletePhasesAndWorkoutsInPlan
 * run the parent class's logic inside one transaction. getAllPlanContent returns a Flowable that
 * re-runs whenever any of seven tables changes; each run reads all plans in two passes over one
 * cursor, with private fetch helpers filling keyed maps between the passes. The helpers call each
 * other in a fixed chain, from plan to category to locales, to phases, workouts and coaches, and
 * to one-off workouts and coaches, and each splits key sets that exceed Room's bind-parameter
 * limit into chunks.
 */
package com.ixmevel.callevel.audioCoaching.data.dao;

import android.database.Cursor;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity;
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingAllPlanContentEntityHolder;
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent;
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AudioCoachingOneOffWorkoutContentWithCoach;
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AudioCoachingPhaseWithWorkoutContent;
import com.ixmevel.callevel.audioCoaching.data.entities.relations.AudioCoachingWorkoutContentWithCoach;
import com.ixmevel.callevel.audioCoaching.data.entities.relations.CategoryWithLocales;
import com.ixmevel.callevel.audioCoaching.data.typeConverters.AudioCoachingActivityTypeConverter;
import com.ixmevel.callevel.audioCoaching.data.typeConverters.PlanDifficultyTypeConverter;
import com.ixmevel.callevel.audioCoaching.data.typeConverters.WorkflowStepTypeConverter;
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty;
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep;
import com.ixmevel.callevel.trips.model.ActivityType;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Holds one statement adapter per written table plus three type converters, all created once per
 * instance. Every public method reuses them instead of building SQL again, except the methods
 * whose placeholder count depends on their input.
 */
@SuppressWarnings("unchecked")
public final class AudioCoachingPlanContentDao_Impl extends AudioCoachingPlanContentDao {
  /**
   * Every statement, cursor query and transaction here goes through this database. The Flowable
   * from getAllPlanContent also listens to it for table changes.
   */
  private final RoomDatabase __db;

  /**
   * Upserts a full plan row. Its bind method must fill the 18 placeholders in the same order as
   * the column list in its query text.
   */
  private final EntityInsertionAdapter<AudioCoachingPlanContentEntity> __insertionAdapterOfAudioCoachingPlanContentEntity;

  private final EntityInsertionAdapter<AudioCoachingPhaseEntity> __insertionAdapterOfAudioCoachingPhaseEntity;

  private final EntityInsertionAdapter<AudioCoachingWorkoutContentEntity> __insertionAdapterOfAudioCoachingWorkoutContentEntity;

  private final EntityInsertionAdapter<AudioCoachingOneOffWorkoutContentEntity> __insertionAdapterOfAudioCoachingOneOffWorkoutContentEntity;

  /**
   * Turns AudioCoachingPlanDifficulty into the text stored in the difficulty column and back. The
   * plan insert adapter and getAllPlanContent use the same instance, so stored and read values go
   * through one mapping.
   */
  private final PlanDifficultyTypeConverter __planDifficultyTypeConverter = new PlanDifficultyTypeConverter();

  /**
   * Turns AudioCoachingWorkflowStep into the number stored in workflow_step and back.
   */
  private final WorkflowStepTypeConverter __workflowStepTypeConverter = new WorkflowStepTypeConverter();

  /**
   * Turns ActivityType into the text stored in activity_type and back, for both the phase workout
   * table and the one-off workout table.
   */
  private final AudioCoachingActivityTypeConverter __audioCoachingActivityTypeConverter = new AudioCoachingActivityTypeConverter();

  /**
   * Deletes phases by uuid only. Every other field of a passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<AudioCoachingPhaseEntity> __deletionAdapterOfAudioCoachingPhaseEntity;

  /**
   * One delete statement shared across calls to deleteOneOffWorkoutWithPlanUuid. Each use acquires
   * it, binds it and releases it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOneOffWorkoutWithPlanUuid;

  /**
   * Attaches each adapter and shared statement to the given database. Their SQL text comes from
   * the createQuery overrides inside each anonymous class.
   */
  public AudioCoachingPlanContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioCoachingPlanContentEntity = new EntityInsertionAdapter<AudioCoachingPlanContentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row hitting a unique or primary-key conflict deletes the old row
        // and writes this one, so saving the same plan twice overwrites it instead of throwing.
        // Placeholders are numbered 1 to 18 in the order the columns are listed.
        return "INSERT OR REPLACE INTO `guided_workouts_plan_content` (`uuid`,`internal_name`,`name`,`category_uuid`,`tag_line`,`description`,`details`,`outcome`,`position`,`hero_image`,`plan_art`,`planType`,`difficulty`,`workflow_step`,`featured`,`featured_position`,`updated`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingPlanContentEntity value) {
        // Each text column gets an explicit null branch, because Android's bindString rejects
        // null; a null field is stored as SQL NULL instead.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getInternalName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInternalName());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCategoryUUID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryUUID());
        }
        if (value.getTagLine() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTagLine());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDetails());
        }
        if (value.getOutcome() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOutcome());
        }
        // position is read as a primitive and bound as an integer with no null branch, so a plan
        // always stores a number here.
        stmt.bindLong(9, value.getPosition());
        if (value.getHeroImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getHeroImage());
        }
        if (value.getPlanArt() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlanArt());
        }
        if (value.getPlanType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlanType());
        }
        final String _tmp;
        // Difficulty goes through the converter before binding. If the converter returns null, the
        // column is stored as NULL rather than as text.
        _tmp = __planDifficultyTypeConverter.toString(value.getDifficulty());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        // The workflow step is bound straight from the converter's numeric result, with no null
        // branch. getAllPlanContent reads it back with getInt and passes it to fromInt.
        stmt.bindLong(14, __workflowStepTypeConverter.toInt(value.getWorkflowStep()));
        final int _tmp_1;
        // SQLite has no boolean type, so featured is stored as 1 for true and 0 for false. The
        // reader treats any non-zero value as true.
        _tmp_1 = value.getFeatured() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        stmt.bindLong(16, value.getFeaturedPosition());
        // updated and created are bound as doubles and read back with getDouble, so fractional
        // values keep their fraction.
        stmt.bindDouble(17, value.getUpdatedAt());
        stmt.bindDouble(18, value.getCreatedAt());
      }
    };
    // Upserts one phase row, with the same replace-on-conflict rule as plan rows.
    this.__insertionAdapterOfAudioCoachingPhaseEntity = new EntityInsertionAdapter<AudioCoachingPhaseEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is uuid, plan_uuid, position, name, and the bind method below follows
        // it index by index.
        return "INSERT OR REPLACE INTO `guided_workouts_phases` (`uuid`,`plan_uuid`,`position`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingPhaseEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getPlanUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlanUUID());
        }
        // Phase position is a primitive and always stored as an integer.
        stmt.bindLong(3, value.getPosition());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    // Upserts one workout row belonging to a phase.
    this.__insertionAdapterOfAudioCoachingWorkoutContentEntity = new EntityInsertionAdapter<AudioCoachingWorkoutContentEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders. length goes at index 6, requires_go at 7, activity_type at 8,
        // audio_url at 9 and position at 10.
        return "INSERT OR REPLACE INTO `guided_workouts_workout_content` (`uuid`,`phase_uuid`,`coach_uuid`,`name`,`description`,`length`,`requires_go`,`activity_type`,`audio_url`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingWorkoutContentEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getPhaseUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhaseUUID());
        }
        if (value.getCoachUUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoachUUID());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // length is bound as a whole number through bindLong, so no fraction survives.
        stmt.bindLong(6, value.getLength());
        final int _tmp;
        // requires_go uses the same 1 and 0 encoding as featured.
        _tmp = value.getRequiresGo() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final String _tmp_1;
        // Activity type is converted to text first, and a null result is stored as NULL.
        _tmp_1 = __audioCoachingActivityTypeConverter.toString(value.getActivityType());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getAudioUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAudioUrl());
        }
        stmt.bindLong(10, value.getPosition());
      }
    };
    // Upserts a one-off workout row tied directly to a plan rather than to a phase.
    this.__insertionAdapterOfAudioCoachingOneOffWorkoutContentEntity = new EntityInsertionAdapter<AudioCoachingOneOffWorkoutContentEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here differs from the phase workout table: length is 4, audio_url 5,
        // requires_go 6 and activity_type 7. The bind indexes below follow this list, not the
        // workout adapter's.
        return "INSERT OR REPLACE INTO `guided_workouts_one_off_workout_content` (`uuid`,`plan_uuid`,`coach_uuid`,`length`,`audio_url`,`requires_go`,`activity_type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingOneOffWorkoutContentEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getPlanUUID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlanUUID());
        }
        if (value.getCoachUUID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCoachUUID());
        }
        stmt.bindLong(4, value.getLength());
        if (value.getAudioUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAudioUrl());
        }
        final int _tmp;
        _tmp = value.getRequiresGo() ? 1 : 0;
        // Stored as 1 or 0, like the other flags.
        stmt.bindLong(6, _tmp);
        final String _tmp_1;
        _tmp_1 = __audioCoachingActivityTypeConverter.toString(value.getActivityType());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    // Delete adapter keyed on uuid alone.
    this.__deletionAdapterOfAudioCoachingPhaseEntity = new EntityDeletionOrUpdateAdapter<AudioCoachingPhaseEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the uuid placeholder is bound. A phase whose uuid is null binds NULL, and under =
        // that matches no row, so nothing is deleted for it.
        return "DELETE FROM `guided_workouts_phases` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingPhaseEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteOneOffWorkoutWithPlanUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE makes the bound value a pattern: % and _ inside it act as wildcards, and by default
        // SQLite compares ASCII letters without regard to case.
        final String _query = "DELETE FROM guided_workouts_one_off_workout_content where plan_uuid LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPlanContentEntity(AudioCoachingPlanContentEntity audioCoachingPlanContentEntity) {
    // Throws if the caller is inside a suspending transaction. The explicit transaction commits
    // only if setTransactionSuccessful is reached, so an exception from insert rolls the write
    // back and reaches the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioCoachingPlanContentEntity.insert(audioCoachingPlanContentEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction: it commits when it was marked successful and rolls back
      // otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Same single-transaction upsert as insertPlanContentEntity, for one phase row.
   */
  @Override
  public void insertPhaseEntity(AudioCoachingPhaseEntity audioCoachingPhaseEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioCoachingPhaseEntity.insert(audioCoachingPhaseEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-transaction upsert, for one workout row under a phase.
   */
  @Override
  public void insertWorkoutContentEntity(AudioCoachingWorkoutContentEntity awoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioCoachingWorkoutContentEntity.insert(awoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-transaction upsert, for one one-off workout row.
   */
  @Override
  public void insertOneOffWorkoutContentEntity(
      AudioCoachingOneOffWorkoutContentEntity audioCoachingOneOffWorkoutContentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAudioCoachingOneOffWorkoutContentEntity.insert(audioCoachingOneOffWorkoutContentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's implementation inside one transaction, so everything it writes commits
   * together or, if it throws, is rolled back together.
   */
  @Override
  public void insertAllPlanContent(AudioCoachingAllPlanContentEntityHolder holder) {
    // On Android SQLite, a transaction begun while this one is open nests inside it. Nothing is
    // committed until this endTransaction runs with the success mark set.
    __db.beginTransaction();
    try {
      super.insertAllPlanContent(holder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed phase by uuid in a single transaction.
   */
  @Override
  public void deletePhases(final List<AudioCoachingPhaseEntity> phases) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per element, all inside this transaction. An
      // empty list runs no delete and still commits.
      __deletionAdapterOfAudioCoachingPhaseEntity.handleMultiple(phases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOneOffWorkoutWithPlanUuid(String planUuid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and is returned through release in the
    // finally block, after the transaction ends, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOneOffWorkoutWithPlanUuid.acquire();
    int _argIndex = 1;
    // A null planUuid binds NULL. LIKE against NULL is never true, so no row is deleted.
    if (planUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, planUuid);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting from a plan that has no one-off workouts
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOneOffWorkoutWithPlanUuid.release(_stmt);
    }
  }

  /**
   * Runs the parent class's implementation in one transaction, so a failure part way through
   * leaves the affected tables as they were.
   */
  @Override
  public void deletePhasesAndWorkoutsInPlan(String planUuid) {
    __db.beginTransaction();
    try {
      super.deletePhasesAndWorkoutsInPlan(planUuid);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every workout whose phase_uuid equals one of the given uuids, in a single statement.
   */
  @Override
  public void deleteWorkoutsInPhases(List<String> phaseUuidsToDelete) {
    __db.assertNotSuspendingTransaction();
    // Builds one ? per uuid. For three uuids the text ends in IN (?,?,?), and the values are bound
    // to indexes 1, 2 and 3 in list order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM guided_workouts_workout_content WHERE phase_uuid IN (");
    final int _inputSize = phaseUuidsToDelete.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call, because the placeholder count depends on the list size and so cannot
    // be held in a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : phaseUuidsToDelete) {
      // A null element binds NULL. Under IN, NULL never equals a row's phase_uuid, so it deletes
      // nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction begins; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits the full list of plans, each with its category, phases and one-off workout, and emits
   * again after relevant writes.
   */
  @Override
  public Flowable<List<AllPlanContent>> getAllPlanContent() {
    // SELECT * returns columns by name, so each index below is looked up by column name rather
    // than by position.
    final String _sql = "SELECT * FROM guided_workouts_plan_content";
    // Takes no arguments. The same query object is reused on every re-run and is released only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable re-runs whenever Room reports a write to any listed table, including the
    // related tables read by the fetch helpers. A change to a coach or locale therefore yields a
    // new list too. The true flag marks the query as transactional, which matches the begin and
    // end inside call.
    return RxRoom.createFlowable(__db, true, new String[] {"guided_workouts_category_locale",
        "guided_workouts_categories",
        "guided_workouts_coaches",
        "guided_workouts_workout_content",
        "guided_workouts_phases",
        "guided_workouts_one_off_workout_content",
        "guided_workouts_plan_content"}, new Callable<List<AllPlanContent>>() {
      @Override
      public List<AllPlanContent> call() throws Exception {
        // The plan query and every relation query run in one transaction, so all of them read the
        // same database state.
        __db.beginTransaction();
        try {
          // getColumnIndexOrThrow makes a missing plan column fail the whole emission with an
          // exception. The relation helpers instead skip or default missing columns.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCategoryUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uuid");
            final int _cursorIndexOfTagLine = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_line");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfHeroImage = CursorUtil.getColumnIndexOrThrow(_cursor, "hero_image");
            final int _cursorIndexOfPlanArt = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_art");
            final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
            final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            final int _cursorIndexOfWorkflowStep = CursorUtil.getColumnIndexOrThrow(_cursor, "workflow_step");
            final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
            final int _cursorIndexOfFeaturedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_position");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
            // Three maps are filled with keys in the first pass and with values by the helpers.
            // Categories are keyed by category_uuid with null values, phase lists by plan uuid
            // with an empty list already in place, and one-off workouts by plan uuid with null
            // values.
            final ArrayMap<String, CategoryWithLocales> _collectionCategories = new ArrayMap<String, CategoryWithLocales>();
            final ArrayMap<String, ArrayList<AudioCoachingPhaseWithWorkoutContent>> _collectionPhasesByAudioCoachingPlan = new ArrayMap<String, ArrayList<AudioCoachingPhaseWithWorkoutContent>>();
            final ArrayMap<String, AudioCoachingOneOffWorkoutContentWithCoach> _collectionOneOffWorkouts = new ArrayMap<String, AudioCoachingOneOffWorkoutContentWithCoach>();
            // The first pass only collects keys. Duplicate keys collapse into one entry, so a
            // category shared by many plans is fetched once.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryUUID);
              // A null category_uuid is also kept as a key. It is later bound as NULL, which
              // matches no category row, so that plan's category stays null.
              _collectionCategories.put(_tmpKey, null);
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfUuid);
              ArrayList<AudioCoachingPhaseWithWorkoutContent> _tmpPhaseWithWorkoutContentList = _collectionPhasesByAudioCoachingPlan.get(_tmpKey_1);
              if (_tmpPhaseWithWorkoutContentList == null) {
                _tmpPhaseWithWorkoutContentList = new ArrayList<AudioCoachingPhaseWithWorkoutContent>();
                _collectionPhasesByAudioCoachingPlan.put(_tmpKey_1, _tmpPhaseWithWorkoutContentList);
              }
              final String _tmpKey_2 = _cursor.getString(_cursorIndexOfUuid);
              _collectionOneOffWorkouts.put(_tmpKey_2, null);
            }
            // Rewinds to before the first row so the second loop can read the same rows again
            // after the maps are filled.
            _cursor.moveToPosition(-1);
            // The helpers must run between the two passes. The second pass only reads from the
            // maps, so without these calls every relation would come back null or empty.
            fetchCategoriesWithLocales(_collectionCategories);
            fetchPhasesWithWorkouts(_collectionPhasesByAudioCoachingPlan);
            fetchOneOffWorkoutsWithCoach(_collectionOneOffWorkouts);
            // Sized to the row count because each plan row yields exactly one AllPlanContent.
            final List<AllPlanContent> _result = new ArrayList<AllPlanContent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AllPlanContent _item;
              final AudioCoachingPlanContentEntity _tmpAudioCoachingPlanContentEntity;
              // The plan entity is null only when all 18 of its columns are NULL in this row. A
              // row with any non-null column is built in full, and its NULL numeric columns read
              // as 0.
              if (!(_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfInternalName) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCategoryUUID) && _cursor.isNull(_cursorIndexOfTagLine) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfDetails) && _cursor.isNull(_cursorIndexOfOutcome) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfHeroImage) && _cursor.isNull(_cursorIndexOfPlanArt) && _cursor.isNull(_cursorIndexOfPlanType) && _cursor.isNull(_cursorIndexOfDifficulty) && _cursor.isNull(_cursorIndexOfWorkflowStep) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfFeaturedPosition) && _cursor.isNull(_cursorIndexOfUpdated) && _cursor.isNull(_cursorIndexOfCreated))) {
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final String _tmpInternalName;
                _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpCategoryUUID;
                _tmpCategoryUUID = _cursor.getString(_cursorIndexOfCategoryUUID);
                final String _tmpTagLine;
                _tmpTagLine = _cursor.getString(_cursorIndexOfTagLine);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpDetails;
                _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
                final String _tmpOutcome;
                _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpHeroImage;
                _tmpHeroImage = _cursor.getString(_cursorIndexOfHeroImage);
                final String _tmpPlanArt;
                _tmpPlanArt = _cursor.getString(_cursorIndexOfPlanArt);
                final String _tmpPlanType;
                _tmpPlanType = _cursor.getString(_cursorIndexOfPlanType);
                final AudioCoachingPlanDifficulty _tmpDifficulty;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfDifficulty);
                // Stored difficulty text goes back through the same converter that the insert
                // adapter used.
                _tmpDifficulty = __planDifficultyTypeConverter.fromString(_tmp);
                final AudioCoachingWorkflowStep _tmpWorkflowStep;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfWorkflowStep);
                // The stored number is mapped back to a step through fromInt, the reverse of the
                // toInt used on insert.
                _tmpWorkflowStep = __workflowStepTypeConverter.fromInt(_tmp_1);
                final boolean _tmpFeatured;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfFeatured);
                // Any non-zero stored value counts as featured, not only 1.
                _tmpFeatured = _tmp_2 != 0;
                final int _tmpFeaturedPosition;
                _tmpFeaturedPosition = _cursor.getInt(_cursorIndexOfFeaturedPosition);
                final double _tmpUpdated;
                _tmpUpdated = _cursor.getDouble(_cursorIndexOfUpdated);
                final double _tmpCreated;
                _tmpCreated = _cursor.getDouble(_cursorIndexOfCreated);
                _tmpAudioCoachingPlanContentEntity = new AudioCoachingPlanContentEntity(_tmpUuid,_tmpInternalName,_tmpName,_tmpCategoryUUID,_tmpTagLine,_tmpDescription,_tmpDetails,_tmpOutcome,_tmpPosition,_tmpHeroImage,_tmpPlanArt,_tmpPlanType,_tmpDifficulty,_tmpWorkflowStep,_tmpFeatured,_tmpFeaturedPosition,_tmpUpdated,_tmpCreated);
              } else  {
                _tmpAudioCoachingPlanContentEntity = null;
              }
              final CategoryWithLocales _tmpCategoryWithLocales;
              final String _tmpKey_3 = _cursor.getString(_cursorIndexOfCategoryUUID);
              // A category uuid with no matching category row still has a null value in the map,
              // so AllPlanContent can carry a null category.
              _tmpCategoryWithLocales = _collectionCategories.get(_tmpKey_3);
              ArrayList<AudioCoachingPhaseWithWorkoutContent> _tmpAudioCoachingPhaseWithWorkoutContentCollection;
              final String _tmpKey_4 = _cursor.getString(_cursorIndexOfUuid);
              _tmpAudioCoachingPhaseWithWorkoutContentCollection = _collectionPhasesByAudioCoachingPlan.get(_tmpKey_4);
              // Each plan uuid was given a list in the first pass, so this branch only guards the
              // lookup. A plan without phases gets the empty list created back then.
              if (_tmpAudioCoachingPhaseWithWorkoutContentCollection == null) {
                _tmpAudioCoachingPhaseWithWorkoutContentCollection = new ArrayList<AudioCoachingPhaseWithWorkoutContent>();
              }
              final AudioCoachingOneOffWorkoutContentWithCoach _tmpAudioCoachingOneOffWorkoutContentWithCoach;
              final String _tmpKey_5 = _cursor.getString(_cursorIndexOfUuid);
              // Null when the plan has no one-off workout. If several one-off rows share a plan
              // uuid, the helper keeps whichever one it read last.
              _tmpAudioCoachingOneOffWorkoutContentWithCoach = _collectionOneOffWorkouts.get(_tmpKey_5);
              _item = new AllPlanContent(_tmpAudioCoachingPlanContentEntity,_tmpCategoryWithLocales,_tmpAudioCoachingPhaseWithWorkoutContentCollection,_tmpAudioCoachingOneOffWorkoutContentWithCoach);
              _result.add(_item);
            }
            // The transaction only reads, so marking it successful just lets it end without a
            // rollback before the list is returned.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Replaces each key's null value with its category and that category's locales; only the key set
   * is read on entry. Keys with no category row, or a query result without a uuid column, keep
   * null values.
   */
  private void fetchCategoriesWithLocales(final ArrayMap<String, CategoryWithLocales> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters per statement at
    // RoomDatabase.MAX_BIND_PARAMETER_CNT, which is 999. For 2,500 keys this loop makes recursive
    // calls with chunks of 999, 999 and 502 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, CategoryWithLocales> _tmpInnerMap = new ArrayMap<String, CategoryWithLocales>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each chunk starts with null values so that the recursive call takes its single-query
        // path.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchCategoriesWithLocales(_tmpInnerMap);
          // The chunk map holds its own values, so putAll copies the results into the caller's
          // map. The keys already exist there, so the size and the key order read by keyAt stay
          // fixed while the loop goes on.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, CategoryWithLocales>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial chunk. It is skipped when the key count is an exact multiple of
      // the limit, because the last full chunk was already sent inside the loop.
      if(_tmpIndex > 0) {
        fetchCategoriesWithLocales(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per key; for four keys it ends in (?,?,?,?).
    _stringBuilder.append("SELECT `uuid`,`name`,`position`,`updated`,`created` FROM `guided_workouts_categories` WHERE `uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Keys are bound in key-set order, and the returned rows are matched back to keys by their
    // uuid value, not by position.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uuid");
      // Without a uuid column no row can be matched to a key, so the method returns and leaves
      // every value null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
      // Keyed by category uuid with an empty list each. fetchCategoryLocales appends into these
      // same list objects before the second pass reads them.
      final ArrayMap<String, ArrayList<AudioCoachingCategoryLocaleEntity>> _collectionEntityLocales = new ArrayMap<String, ArrayList<AudioCoachingCategoryLocaleEntity>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfUuid);
        ArrayList<AudioCoachingCategoryLocaleEntity> _tmpEntityLocalesCollection = _collectionEntityLocales.get(_tmpKey);
        if (_tmpEntityLocalesCollection == null) {
          _tmpEntityLocalesCollection = new ArrayList<AudioCoachingCategoryLocaleEntity>();
          _collectionEntityLocales.put(_tmpKey, _tmpEntityLocalesCollection);
        }
      }
      // Rewinds so the second loop can build categories after the locales are loaded.
      _cursor.moveToPosition(-1);
      fetchCategoryLocales(_collectionEntityLocales);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // Only rows whose uuid is one of the requested keys are stored.
        if (_map.containsKey(_tmpKey_1)) {
          final AudioCoachingCategoryEntity _tmpAudioCoachingCategoryEntity;
          final boolean _isNull;
          // The category is null only if every column is either missing from the result or NULL.
          _isNull = (_cursorIndexOfUuid == -1 || _cursor.isNull(_cursorIndexOfUuid)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfPosition == -1 || _cursor.isNull(_cursorIndexOfPosition)) && (_cursorIndexOfUpdated == -1 || _cursor.isNull(_cursorIndexOfUpdated)) && (_cursorIndexOfCreated == -1 || _cursor.isNull(_cursorIndexOfCreated));
          if (_isNull) {
            _tmpAudioCoachingCategoryEntity = null;
          } else {
            final String _tmpUuid;
            if (_cursorIndexOfUuid == -1) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPosition;
            // A missing numeric column defaults to 0, and a missing text column to null.
            if (_cursorIndexOfPosition == -1) {
              _tmpPosition = 0;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            final double _tmpUpdated;
            if (_cursorIndexOfUpdated == -1) {
              _tmpUpdated = 0.0;
            } else {
              _tmpUpdated = _cursor.getDouble(_cursorIndexOfUpdated);
            }
            final double _tmpCreated;
            if (_cursorIndexOfCreated == -1) {
              _tmpCreated = 0.0;
            } else {
              _tmpCreated = _cursor.getDouble(_cursorIndexOfCreated);
            }
            _tmpAudioCoachingCategoryEntity = new AudioCoachingCategoryEntity(_tmpUuid,_tmpName,_tmpPosition,_tmpUpdated,_tmpCreated);
          }
          final ArrayList<AudioCoachingCategoryLocaleEntity> _tmpEntityLocalesCollection_1;
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfUuid);
          _tmpEntityLocalesCollection_1 = _collectionEntityLocales.get(_tmpKey_2);
          final List<AudioCoachingCategoryLocaleEntity> _tmpEntityLocalesList;
          // Falls back to a new empty list so CategoryWithLocales never receives a null list.
          if (_tmpEntityLocalesCollection_1 != null) {
            _tmpEntityLocalesList = _tmpEntityLocalesCollection_1;
          } else {
            _tmpEntityLocalesList = new ArrayList<AudioCoachingCategoryLocaleEntity>();
          }
          final CategoryWithLocales _item_1 = new CategoryWithLocales(_tmpAudioCoachingCategoryEntity,_tmpEntityLocalesList);
          // Replaces this key's null placeholder; the map's size and key order do not change.
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each locale row to the list stored under its category_uuid key. Values must be
   * non-null lists on entry.
   */
  private void fetchCategoryLocales(
      final ArrayMap<String, ArrayList<AudioCoachingCategoryLocaleEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The chunk maps share the caller's list objects, so rows added during a recursive call land
      // in the original lists and nothing is copied back.
      ArrayMap<String, ArrayList<AudioCoachingCategoryLocaleEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<AudioCoachingCategoryLocaleEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchCategoryLocales(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<AudioCoachingCategoryLocaleEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fetchCategoryLocales(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Reads only the two locale columns, filtered by the category uuids in this map or chunk.
    _stringBuilder.append("SELECT `locale`,`category_uuid` FROM `guided_workouts_category_locale` WHERE `category_uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Read in one pass, so the cursor is never rewound.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "category_uuid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndex(_cursor, "locale");
      final int _cursorIndexOfCategoryUuid = CursorUtil.getColumnIndex(_cursor, "category_uuid");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose category_uuid is not a key are skipped.
        final ArrayList<AudioCoachingCategoryLocaleEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final String _tmpLocale;
          if (_cursorIndexOfLocale == -1) {
            _tmpLocale = null;
          } else {
            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
          }
          final String _tmpCategoryUuid;
          if (_cursorIndexOfCategoryUuid == -1) {
            _tmpCategoryUuid = null;
          } else {
            _tmpCategoryUuid = _cursor.getString(_cursorIndexOfCategoryUuid);
          }
          // Every matching row is appended, duplicates included. The list order is the order
          // SQLite returns the rows.
          final AudioCoachingCategoryLocaleEntity _item_1 = new AudioCoachingCategoryLocaleEntity(_tmpLocale,_tmpCategoryUuid);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Replaces each coach uuid's null value with its coach row. Uuids with no row, including a null
   * key, stay null.
   */
  private void fetchCoaches(final ArrayMap<String, AudioCoachingCoachEntity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, AudioCoachingCoachEntity> _tmpInnerMap = new ArrayMap<String, AudioCoachingCoachEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Like the category helper: the chunks start with null values, and putAll copies the found
        // coaches back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchCoaches(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, AudioCoachingCoachEntity>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fetchCoaches(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Fetches every coach column for the requested uuids in one query per chunk.
    _stringBuilder.append("SELECT `uuid`,`name`,`description`,`image_url`,`created`,`updated` FROM `guided_workouts_coaches` WHERE `uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uuid");
      // Without a uuid column nothing can be matched, so every value stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "image_url");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndex(_cursor, "created");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey)) {
          final AudioCoachingCoachEntity _item_1;
          final String _tmpUuid;
          if (_cursorIndexOfUuid == -1) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          }
          final String _tmpName;
          if (_cursorIndexOfName == -1) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpDescription;
          if (_cursorIndexOfDescription == -1) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpImageUrl;
          if (_cursorIndexOfImageUrl == -1) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          final double _tmpCreated;
          // Missing timestamp columns default to 0.0.
          if (_cursorIndexOfCreated == -1) {
            _tmpCreated = 0.0;
          } else {
            _tmpCreated = _cursor.getDouble(_cursorIndexOfCreated);
          }
          final double _tmpUpdated;
          if (_cursorIndexOfUpdated == -1) {
            _tmpUpdated = 0.0;
          } else {
            _tmpUpdated = _cursor.getDouble(_cursorIndexOfUpdated);
          }
          _item_1 = new AudioCoachingCoachEntity(_tmpUuid,_tmpName,_tmpDescription,_tmpImageUrl,_tmpCreated,_tmpUpdated);
          // put on an existing key keeps the map's size and key order. If two rows share a uuid,
          // the later one wins.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * For each plan uuid key, appends one entry per phase row with that plan_uuid, each carrying its
   * workouts and their coaches. Values must be non-null lists on entry, which getAllPlanContent
   * supplies.
   */
  private void fetchPhasesWithWorkouts(
      final ArrayMap<String, ArrayList<AudioCoachingPhaseWithWorkoutContent>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<AudioCoachingPhaseWithWorkoutContent>> _tmpInnerMap = new ArrayMap<String, ArrayList<AudioCoachingPhaseWithWorkoutContent>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk maps share the caller's list objects, so appended phases reach the original
        // lists without any copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchPhasesWithWorkouts(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<AudioCoachingPhaseWithWorkoutContent>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fetchPhasesWithWorkouts(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // There is no ORDER BY, so phases are appended in the order SQLite returns them, not sorted by
    // position.
    _stringBuilder.append("SELECT `uuid`,`plan_uuid`,`position`,`name` FROM `guided_workouts_phases` WHERE `plan_uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "plan_uuid");
      // Without a plan_uuid column no phase can be attached to a plan, so every list stays as it
      // was.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfPlanUUID = CursorUtil.getColumnIndex(_cursor, "plan_uuid");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      // Keys a new workout list by each returned phase uuid. fetchWorkoutsWithCoach fills those
      // lists before the second pass attaches them to phases.
      final ArrayMap<String, ArrayList<AudioCoachingWorkoutContentWithCoach>> _collectionWorkouts = new ArrayMap<String, ArrayList<AudioCoachingWorkoutContentWithCoach>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfUuid);
        ArrayList<AudioCoachingWorkoutContentWithCoach> _tmpWorkoutsCollection = _collectionWorkouts.get(_tmpKey);
        if (_tmpWorkoutsCollection == null) {
          _tmpWorkoutsCollection = new ArrayList<AudioCoachingWorkoutContentWithCoach>();
          _collectionWorkouts.put(_tmpKey, _tmpWorkoutsCollection);
        }
      }
      // Rewinds so the phases can be built after their workouts are loaded.
      _cursor.moveToPosition(-1);
      fetchWorkoutsWithCoach(_collectionWorkouts);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        // Rows whose plan_uuid is not a key are skipped.
        final ArrayList<AudioCoachingPhaseWithWorkoutContent> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final AudioCoachingPhaseEntity _tmpAudioCoachingPhaseEntity;
          final boolean _isNull;
          // The phase entity is null only if every column is missing or NULL.
          _isNull = (_cursorIndexOfUuid == -1 || _cursor.isNull(_cursorIndexOfUuid)) && (_cursorIndexOfPlanUUID == -1 || _cursor.isNull(_cursorIndexOfPlanUUID)) && (_cursorIndexOfPosition == -1 || _cursor.isNull(_cursorIndexOfPosition)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName));
          if (_isNull) {
            _tmpAudioCoachingPhaseEntity = null;
          } else {
            final String _tmpUuid;
            if (_cursorIndexOfUuid == -1) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpPlanUUID;
            if (_cursorIndexOfPlanUUID == -1) {
              _tmpPlanUUID = null;
            } else {
              _tmpPlanUUID = _cursor.getString(_cursorIndexOfPlanUUID);
            }
            final int _tmpPosition;
            if (_cursorIndexOfPosition == -1) {
              _tmpPosition = 0;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpAudioCoachingPhaseEntity = new AudioCoachingPhaseEntity(_tmpUuid,_tmpPlanUUID,_tmpPosition,_tmpName);
          }
          final ArrayList<AudioCoachingWorkoutContentWithCoach> _tmpWorkoutsCollection_1;
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfUuid);
          _tmpWorkoutsCollection_1 = _collectionWorkouts.get(_tmpKey_2);
          final List<AudioCoachingWorkoutContentWithCoach> _tmpWorkoutsList;
          // A phase with no workouts gets an empty list, never null.
          if (_tmpWorkoutsCollection_1 != null) {
            _tmpWorkoutsList = _tmpWorkoutsCollection_1;
          } else {
            _tmpWorkoutsList = new ArrayList<AudioCoachingWorkoutContentWithCoach>();
          }
          final AudioCoachingPhaseWithWorkoutContent _item_1 = new AudioCoachingPhaseWithWorkoutContent(_tmpAudioCoachingPhaseEntity,_tmpWorkoutsList);
          // Phases are added to the plan's list in cursor order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends each workout row, paired with its coach, to the list under its phase_uuid key. Values
   * must be non-null lists on entry, and the chunks share those lists just as in
   * fetchPhasesWithWorkouts.
   */
  private void fetchWorkoutsWithCoach(
      final ArrayMap<String, ArrayList<AudioCoachingWorkoutContentWithCoach>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<AudioCoachingWorkoutContentWithCoach>> _tmpInnerMap = new ArrayMap<String, ArrayList<AudioCoachingWorkoutContentWithCoach>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchWorkoutsWithCoach(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<AudioCoachingWorkoutContentWithCoach>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fetchWorkoutsWithCoach(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // There is no ORDER BY, so workouts within a phase keep the order SQLite returns them, not
    // their position column.
    _stringBuilder.append("SELECT `uuid`,`phase_uuid`,`coach_uuid`,`name`,`description`,`length`,`requires_go`,`activity_type`,`audio_url`,`position` FROM `guided_workouts_workout_content` WHERE `phase_uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "phase_uuid");
      // Without a phase_uuid column no workout can be matched, so the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfPhaseUUID = CursorUtil.getColumnIndex(_cursor, "phase_uuid");
      final int _cursorIndexOfCoachUUID = CursorUtil.getColumnIndex(_cursor, "coach_uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursor, "length");
      final int _cursorIndexOfRequiresGo = CursorUtil.getColumnIndex(_cursor, "requires_go");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndex(_cursor, "activity_type");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndex(_cursor, "audio_url");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      // Gathers the coach uuid of every workout row, NULL included. Duplicates collapse, so each
      // coach is queried once per call.
      final ArrayMap<String, AudioCoachingCoachEntity> _collectionCoach = new ArrayMap<String, AudioCoachingCoachEntity>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfCoachUUID);
        _collectionCoach.put(_tmpKey, null);
      }
      // Rewinds so the workouts can be built after fetchCoaches has filled the coach map.
      _cursor.moveToPosition(-1);
      fetchCoaches(_collectionCoach);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        final ArrayList<AudioCoachingWorkoutContentWithCoach> _tmpRelation = _map.get(_tmpKey_1);
        if (_tmpRelation != null) {
          final AudioCoachingWorkoutContentEntity _tmpAudioCoachingWorkoutContentEntity;
          final boolean _isNull;
          // The workout entity is null only if all ten columns are missing or NULL.
          _isNull = (_cursorIndexOfUuid == -1 || _cursor.isNull(_cursorIndexOfUuid)) && (_cursorIndexOfPhaseUUID == -1 || _cursor.isNull(_cursorIndexOfPhaseUUID)) && (_cursorIndexOfCoachUUID == -1 || _cursor.isNull(_cursorIndexOfCoachUUID)) && (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) && (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) && (_cursorIndexOfLength == -1 || _cursor.isNull(_cursorIndexOfLength)) && (_cursorIndexOfRequiresGo == -1 || _cursor.isNull(_cursorIndexOfRequiresGo)) && (_cursorIndexOfActivityType == -1 || _cursor.isNull(_cursorIndexOfActivityType)) && (_cursorIndexOfAudioUrl == -1 || _cursor.isNull(_cursorIndexOfAudioUrl)) && (_cursorIndexOfPosition == -1 || _cursor.isNull(_cursorIndexOfPosition));
          if (_isNull) {
            _tmpAudioCoachingWorkoutContentEntity = null;
          } else {
            final String _tmpUuid;
            if (_cursorIndexOfUuid == -1) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpPhaseUUID;
            if (_cursorIndexOfPhaseUUID == -1) {
              _tmpPhaseUUID = null;
            } else {
              _tmpPhaseUUID = _cursor.getString(_cursorIndexOfPhaseUUID);
            }
            final String _tmpCoachUUID;
            if (_cursorIndexOfCoachUUID == -1) {
              _tmpCoachUUID = null;
            } else {
              _tmpCoachUUID = _cursor.getString(_cursorIndexOfCoachUUID);
            }
            final String _tmpName;
            if (_cursorIndexOfName == -1) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDescription;
            if (_cursorIndexOfDescription == -1) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final long _tmpLength;
            if (_cursorIndexOfLength == -1) {
              // A missing length column defaults to 0.
              _tmpLength = 0;
            } else {
              _tmpLength = _cursor.getLong(_cursorIndexOfLength);
            }
            final boolean _tmpRequiresGo;
            final int _tmp;
            if (_cursorIndexOfRequiresGo == -1) {
              _tmp = 0;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRequiresGo);
            }
            // A missing requires_go column, or a stored 0, both read as false.
            _tmpRequiresGo = _tmp != 0;
            final ActivityType _tmpActivityType;
            if (_cursorIndexOfActivityType == -1) {
              _tmpActivityType = null;
            } else {
              final String _tmp_1 = _cursor.getString(_cursorIndexOfActivityType);
              // The stored text goes back through the converter that the insert adapter used.
              _tmpActivityType = __audioCoachingActivityTypeConverter.fromString(_tmp_1);
            }
            final String _tmpAudioUrl;
            if (_cursorIndexOfAudioUrl == -1) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final int _tmpPosition;
            if (_cursorIndexOfPosition == -1) {
              _tmpPosition = 0;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _tmpAudioCoachingWorkoutContentEntity = new AudioCoachingWorkoutContentEntity(_tmpUuid,_tmpPhaseUUID,_tmpCoachUUID,_tmpName,_tmpDescription,_tmpLength,_tmpRequiresGo,_tmpActivityType,_tmpAudioUrl,_tmpPosition);
          }
          final AudioCoachingCoachEntity _tmpCoachEntity;
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfCoachUUID);
          // A workout whose coach_uuid has no coach row gets a null coach.
          _tmpCoachEntity = _collectionCoach.get(_tmpKey_2);
          final AudioCoachingWorkoutContentWithCoach _item_1 = new AudioCoachingWorkoutContentWithCoach(_tmpAudioCoachingWorkoutContentEntity,_tmpCoachEntity);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Stores at most one one-off workout, with its coach, under each plan uuid key. Keys with no
   * matching row keep their null value.
   */
  private void fetchOneOffWorkoutsWithCoach(
      final ArrayMap<String, AudioCoachingOneOffWorkoutContentWithCoach> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, AudioCoachingOneOffWorkoutContentWithCoach> _tmpInnerMap = new ArrayMap<String, AudioCoachingOneOffWorkoutContentWithCoach>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Values are single objects rather than shared lists, so each chunk's results must be
        // copied back with putAll.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fetchOneOffWorkoutsWithCoach(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, AudioCoachingOneOffWorkoutContentWithCoach>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        fetchOneOffWorkoutsWithCoach(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Reads one-off workouts for every requested plan in one query per chunk.
    _stringBuilder.append("SELECT `uuid`,`plan_uuid`,`coach_uuid`,`length`,`audio_url`,`requires_go`,`activity_type` FROM `guided_workouts_one_off_workout_content` WHERE `plan_uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "plan_uuid");
      // Without a plan_uuid column nothing can be matched, so every value stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndex(_cursor, "uuid");
      final int _cursorIndexOfPlanUUID = CursorUtil.getColumnIndex(_cursor, "plan_uuid");
      final int _cursorIndexOfCoachUUID = CursorUtil.getColumnIndex(_cursor, "coach_uuid");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndex(_cursor, "length");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndex(_cursor, "audio_url");
      final int _cursorIndexOfRequiresGo = CursorUtil.getColumnIndex(_cursor, "requires_go");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndex(_cursor, "activity_type");
      // Coach uuids from all one-off rows are collected first, so coaches are fetched in one batch
      // before any entity is built.
      final ArrayMap<String, AudioCoachingCoachEntity> _collectionCoach = new ArrayMap<String, AudioCoachingCoachEntity>();
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_cursorIndexOfCoachUUID);
        _collectionCoach.put(_tmpKey, null);
      }
      // Rewinds so the one-off entities can be built after their coaches are known.
      _cursor.moveToPosition(-1);
      fetchCoaches(_collectionCoach);
      while (_cursor.moveToNext()) {
        final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
        if (_map.containsKey(_tmpKey_1)) {
          final AudioCoachingOneOffWorkoutContentEntity _tmpAudioCoachingOneOffWorkoutContentEntity;
          final boolean _isNull;
          // The entity is null only if all seven columns are missing or NULL.
          _isNull = (_cursorIndexOfUuid == -1 || _cursor.isNull(_cursorIndexOfUuid)) && (_cursorIndexOfPlanUUID == -1 || _cursor.isNull(_cursorIndexOfPlanUUID)) && (_cursorIndexOfCoachUUID == -1 || _cursor.isNull(_cursorIndexOfCoachUUID)) && (_cursorIndexOfLength == -1 || _cursor.isNull(_cursorIndexOfLength)) && (_cursorIndexOfAudioUrl == -1 || _cursor.isNull(_cursorIndexOfAudioUrl)) && (_cursorIndexOfRequiresGo == -1 || _cursor.isNull(_cursorIndexOfRequiresGo)) && (_cursorIndexOfActivityType == -1 || _cursor.isNull(_cursorIndexOfActivityType));
          if (_isNull) {
            _tmpAudioCoachingOneOffWorkoutContentEntity = null;
          } else {
            final String _tmpUuid;
            if (_cursorIndexOfUuid == -1) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpPlanUUID;
            if (_cursorIndexOfPlanUUID == -1) {
              _tmpPlanUUID = null;
            } else {
              _tmpPlanUUID = _cursor.getString(_cursorIndexOfPlanUUID);
            }
            final String _tmpCoachUUID;
            if (_cursorIndexOfCoachUUID == -1) {
              _tmpCoachUUID = null;
            } else {
              _tmpCoachUUID = _cursor.getString(_cursorIndexOfCoachUUID);
            }
            final long _tmpLength;
            if (_cursorIndexOfLength == -1) {
              _tmpLength = 0;
            } else {
              _tmpLength = _cursor.getLong(_cursorIndexOfLength);
            }
            final String _tmpAudioUrl;
            if (_cursorIndexOfAudioUrl == -1) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final boolean _tmpRequiresGo;
            final int _tmp;
            if (_cursorIndexOfRequiresGo == -1) {
              _tmp = 0;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRequiresGo);
            }
            // Any non-zero stored value reads as true.
            _tmpRequiresGo = _tmp != 0;
            final ActivityType _tmpActivityType;
            if (_cursorIndexOfActivityType == -1) {
              _tmpActivityType = null;
            } else {
              final String _tmp_1 = _cursor.getString(_cursorIndexOfActivityType);
              _tmpActivityType = __audioCoachingActivityTypeConverter.fromString(_tmp_1);
            }
            _tmpAudioCoachingOneOffWorkoutContentEntity = new AudioCoachingOneOffWorkoutContentEntity(_tmpUuid,_tmpPlanUUID,_tmpCoachUUID,_tmpLength,_tmpAudioUrl,_tmpRequiresGo,_tmpActivityType);
          }
          final AudioCoachingCoachEntity _tmpCoachEntity;
          final String _tmpKey_2 = _cursor.getString(_cursorIndexOfCoachUUID);
          // A missing coach row yields a null coach in the pair.
          _tmpCoachEntity = _collectionCoach.get(_tmpKey_2);
          final AudioCoachingOneOffWorkoutContentWithCoach _item_1 = new AudioCoachingOneOffWorkoutContentWithCoach(_tmpAudioCoachingOneOffWorkoutContentEntity,_tmpCoachEntity);
          // put replaces any earlier value, so when a plan has several one-off rows the last one
          // read is the one kept.
          _map.put(_tmpKey_1, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the phase rows whose plan_uuid matches the argument as a LIKE pattern, read on the
   * calling thread without their workouts and not observed for changes. An empty list means no row
   * matched.
   */
  @Override
  public List<AudioCoachingPhaseEntity> getPhasesInPlan(String planUuid) {
    final String _sql = "SELECT * from guided_workouts_phases WHERE plan_uuid LIKE ?";
    // The single argument placeholder is bound just below. A null uuid binds NULL, which LIKE
    // never matches, so the result is empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (planUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, planUuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws instead of defaulting, unlike the relation helpers.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfPlanUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_uuid");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Presized to the row count, because each row becomes exactly one phase.
      final List<AudioCoachingPhaseEntity> _result = new ArrayList<AudioCoachingPhaseEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AudioCoachingPhaseEntity _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpPlanUUID;
        _tmpPlanUUID = _cursor.getString(_cursorIndexOfPlanUUID);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        // NULL position values read as 0.
        _item = new AudioCoachingPhaseEntity(_tmpUuid,_tmpPlanUUID,_tmpPosition,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object comes from Room's shared pool on each call, so it is released here after
      // the cursor is closed, whether or not reading succeeded.
      _statement.release();
    }
  }
}
