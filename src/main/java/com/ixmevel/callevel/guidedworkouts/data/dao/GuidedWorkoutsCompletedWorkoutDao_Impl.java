/*
 * Stores and reads completed guided-workout records, each tying a workout uuid and a trip uuid to
 * a completion time and a synced flag. getCompletedWorkouts returns a stream that re-queries the
 * whole table whenever it changes and maps each row to an entity; getCompletedNotSyncedWorkouts
 * filters that same stream. insertCompletedWorkouts returns a deferred action that, once
 * subscribed, writes a list in one transaction with INSERT OR REPLACE.
 */
package com.ixmevel.callevel.guidedWorkouts.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class GuidedWorkoutsCompletedWorkoutDao_Impl implements GuidedWorkoutsCompletedWorkoutDao {
  private final RoomDatabase db;

  /**
   * Prepared statement and binder, reused for every element inserted.
   */
  private final EntityInsertionAdapter<GuidedWorkoutsCompletedWorkoutEntity> insertionAdapterOfGuidedWorkoutsCompletedWorkoutEntity;

  public GuidedWorkoutsCompletedWorkoutDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfGuidedWorkoutsCompletedWorkoutEntity = new EntityInsertionAdapter<GuidedWorkoutsCompletedWorkoutEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match bind indexes 1 to 7 below.
        return "INSERT OR REPLACE INTO `guided_workouts_completed_workouts` (`uuid`,`workoutUuid`,`tripUuid`,`timeCompleted`,`updatedAt`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuidedWorkoutsCompletedWorkoutEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getWorkoutUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkoutUuid());
        }
        if (value.getTripUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTripUuid());
        }
        // All three times are stored as doubles, so fractional values survive the round trip.
        stmt.bindDouble(4, value.getTimeCompleted());
        stmt.bindDouble(5, value.getUpdatedAt());
        stmt.bindDouble(6, value.getCreatedAt());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the read path turns any
        // nonzero value back into true.
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>> getCompletedWorkouts() {
    final String _sql = "SELECT * FROM guided_workouts_completed_workouts";
    // Takes no bind arguments; the pooled statement is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false means the query runs outside a transaction. The table name array is what gets
    // watched, so any write to that table makes the stream emit a freshly queried list.
    return RxRoom.createFlowable(db, false, new String[]{"guided_workouts_completed_workouts"}, new Callable<List<GuidedWorkoutsCompletedWorkoutEntity>>() {
      @Override
      public List<GuidedWorkoutsCompletedWorkoutEntity> call() throws Exception {
        // The cursor is closed in the finally block even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, and a missing column throws rather than
          // reading the wrong index.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfWorkoutUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutUuid");
          final int _cursorIndexOfTripUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tripUuid");
          final int _cursorIndexOfTimeCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCompleted");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<GuidedWorkoutsCompletedWorkoutEntity> _result = new ArrayList<GuidedWorkoutsCompletedWorkoutEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GuidedWorkoutsCompletedWorkoutEntity _item;
            final String _tmpUuid;
            // String columns map SQL NULL to Java null instead of calling getString on them.
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpWorkoutUuid;
            if (_cursor.isNull(_cursorIndexOfWorkoutUuid)) {
              _tmpWorkoutUuid = null;
            } else {
              _tmpWorkoutUuid = _cursor.getString(_cursorIndexOfWorkoutUuid);
            }
            final String _tmpTripUuid;
            if (_cursor.isNull(_cursorIndexOfTripUuid)) {
              _tmpTripUuid = null;
            } else {
              _tmpTripUuid = _cursor.getString(_cursorIndexOfTripUuid);
            }
            final double _tmpTimeCompleted;
            _tmpTimeCompleted = _cursor.getDouble(_cursorIndexOfTimeCompleted);
            final double _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getDouble(_cursorIndexOfUpdatedAt);
            final double _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp != 0;
            _item = new GuidedWorkoutsCompletedWorkoutEntity(_tmpUuid,_tmpWorkoutUuid,_tmpTripUuid,_tmpTimeCompleted,_tmpUpdatedAt,_tmpCreatedAt,_tmpIsSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query object back when the callable is garbage collected, since the
        // same statement is reused for every re-query.
        _statement.release();
      }
    });
  }

  // Same table watch as getCompletedWorkouts: each emission keeps the rows with isSynced = 0.
  @Override
  public Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>> getCompletedNotSyncedWorkouts() {
    return getCompletedWorkouts().map(new io.reactivex.functions.Function<List<GuidedWorkoutsCompletedWorkoutEntity>, List<GuidedWorkoutsCompletedWorkoutEntity>>() {
      @Override
      public List<GuidedWorkoutsCompletedWorkoutEntity> apply(List<GuidedWorkoutsCompletedWorkoutEntity> all) {
        // Keeps the order of the full list; when every row is synced, an empty list is still
        // emitted.
        final List<GuidedWorkoutsCompletedWorkoutEntity> _result = new ArrayList<GuidedWorkoutsCompletedWorkoutEntity>();
        for (GuidedWorkoutsCompletedWorkoutEntity _item : all) {
          if (!_item.isSynced()) {
            _result.add(_item);
          }
        }
        return _result;
      }
    });
  }

  @Override
  public Completable insertCompletedWorkouts(final List<GuidedWorkoutsCompletedWorkoutEntity> completedWorkouts) {
    // Nothing runs until subscription, and each new subscription inserts the list again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction covers the whole list, so either every row is written or none is; an
        // empty list just commits an empty transaction.
        db.beginTransaction();
        try {
          // Each element is bound and executed with the same statement, and rows that clash on a
          // key replace the stored ones.
          insertionAdapterOfGuidedWorkoutsCompletedWorkoutEntity.insert(completedWorkouts);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }
}
