/*
 * Stores and reads completed audio coaching workouts in the guided_workouts_completed_workouts
 * table. Reads come back as an RxJava Flowable that Room runs again whenever that table is
 * invalidated, mapping each row to an entity by column name. Writes are a Completable that, once
 * subscribed, inserts the whole list in one transaction with INSERT OR REPLACE, so rows with an
 * existing key are overwritten. The isSynced flag is stored as 1 or 0, and any nonzero value reads
 * back as true.
 */
package com.ixmevel.callevel.audioCoaching.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AudioCoachingCompletedWorkoutDao_Impl implements AudioCoachingCompletedWorkoutDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioCoachingCompletedWorkoutEntity> __insertionAdapterOfAudioCoachingCompletedWorkoutEntity;

  public AudioCoachingCompletedWorkoutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioCoachingCompletedWorkoutEntity = new EntityInsertionAdapter<AudioCoachingCompletedWorkoutEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guided_workouts_completed_workouts` (`uuid`,`workoutUuid`,`tripUuid`,`timeCompleted`,`updatedAt`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingCompletedWorkoutEntity value) {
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
        stmt.bindDouble(4, value.getTimeCompleted());
        stmt.bindDouble(5, value.getUpdatedAt());
        stmt.bindDouble(6, value.getCreatedAt());
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0.
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
  }

  @Override
  public Flowable<List<AudioCoachingCompletedWorkoutEntity>> getCompletedWorkouts() {
    final String _sql = "SELECT * FROM guided_workouts_completed_workouts";
    // The query takes no arguments, so the statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells Room which table's changes trigger a fresh emission; false means
    // the callable is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"guided_workouts_completed_workouts"}, new Callable<List<AudioCoachingCompletedWorkoutEntity>>() {
      @Override
      public List<AudioCoachingCompletedWorkoutEntity> call() throws Exception {
        // The cursor is read directly, without being copied and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per run, so a missing column throws instead
          // of reading the wrong slot.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfWorkoutUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutUuid");
          final int _cursorIndexOfTripUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tripUuid");
          final int _cursorIndexOfTimeCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCompleted");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          // The list is presized to the row count; an empty table yields an empty list, not null.
          final List<AudioCoachingCompletedWorkoutEntity> _result = new ArrayList<AudioCoachingCompletedWorkoutEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioCoachingCompletedWorkoutEntity _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpWorkoutUuid;
            _tmpWorkoutUuid = _cursor.getString(_cursorIndexOfWorkoutUuid);
            final String _tmpTripUuid;
            _tmpTripUuid = _cursor.getString(_cursorIndexOfTripUuid);
            final double _tmpTimeCompleted;
            _tmpTimeCompleted = _cursor.getDouble(_cursorIndexOfTimeCompleted);
            final double _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getDouble(_cursorIndexOfUpdatedAt);
            final double _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
            _tmpIsSynced = _tmp != 0;
            _item = new AudioCoachingCompletedWorkoutEntity(_tmpUuid,_tmpWorkoutUuid,_tmpTripUuid,_tmpTimeCompleted,_tmpUpdatedAt,_tmpCreatedAt,_tmpIsSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column read or the entity constructor
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The acquired query goes back to Room's pool only when this callable is collected,
        // because the Flowable may run it many times.
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertCompletedWorkouts(final List<AudioCoachingCompletedWorkoutEntity> completedWorkouts) {
    // Nothing touches the database until the Completable is subscribed, and the subscriber's
    // scheduler decides the thread.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A list of N entities is written as N statements in one transaction, so an exception on
          // any row rolls back all of them; an empty list commits nothing.
          __insertionAdapterOfAudioCoachingCompletedWorkoutEntity.insert(completedWorkouts);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
