/*
 * Persists audio coaching plan events and streams them back from the guided_workouts_plan_events
 * table. One insertion adapter binds each entity to an INSERT OR REPLACE statement, so an event
 * whose key already exists replaces the stored row. getPlanEvents returns a Flowable that Room
 * runs again each time that table changes, building one entity per row. insertPlanEvents is lazy:
 * the batch is written in a single transaction only when the Completable is subscribed.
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

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AudioCoachingPlanEventDao_Impl implements AudioCoachingPlanEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioCoachingPlanEventEntity> __insertionAdapterOfAudioCoachingPlanEventEntity;

  public AudioCoachingPlanEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioCoachingPlanEventEntity = new EntityInsertionAdapter<AudioCoachingPlanEventEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `guided_workouts_plan_events` (`uuid`,`planUuid`,`action`,`actionTime`,`updatedAt`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioCoachingPlanEventEntity value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getPlanUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlanUuid());
        }
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
        // The action time and both timestamps are bound as doubles, and the synced flag becomes 1
        // for true or 0 for false.
        stmt.bindDouble(4, value.getActionTime());
        stmt.bindDouble(5, value.getUpdatedAt());
        stmt.bindDouble(6, value.getCreatedAt());
        final int _tmp;
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
  }

  @Override
  public Flowable<List<AudioCoachingPlanEventEntity>> getPlanEvents() {
    final String _sql = "SELECT * FROM guided_workouts_plan_events";
    // There are no query arguments, hence zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches only the plan events table, and every change to it reruns this callable and
    // emits a new full list.
    return RxRoom.createFlowable(__db, false, new String[]{"guided_workouts_plan_events"}, new Callable<List<AudioCoachingPlanEventEntity>>() {
      @Override
      public List<AudioCoachingPlanEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by column name, so a renamed or missing column throws here before
          // any row is read.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfPlanUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "planUuid");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfActionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTime");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          // Presized to the row count; with no rows the loop never runs and an empty list is
          // emitted.
          final List<AudioCoachingPlanEventEntity> _result = new ArrayList<AudioCoachingPlanEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioCoachingPlanEventEntity _item;
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpPlanUuid;
            _tmpPlanUuid = _cursor.getString(_cursorIndexOfPlanUuid);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final double _tmpActionTime;
            _tmpActionTime = _cursor.getDouble(_cursorIndexOfActionTime);
            final double _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getDouble(_cursorIndexOfUpdatedAt);
            final double _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any nonzero integer reads as true, so 1 maps to true and 0 to false.
            _tmpIsSynced = _tmp != 0;
            _item = new AudioCoachingPlanEventEntity(_tmpUuid,_tmpPlanUuid,_tmpAction,_tmpActionTime,_tmpUpdatedAt,_tmpCreatedAt,_tmpIsSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor even when building an entity fails.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is collected, since every emission
        // reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertPlanEvents(final List<AudioCoachingPlanEventEntity> planEvents) {
    // The Completable defers all work until subscription and completes with no value once the
    // transaction ends.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Every event in the list is inserted within the same transaction, so one failing row
          // leaves none of the batch written.
          __insertionAdapterOfAudioCoachingPlanEventEntity.insert(planEvents);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
