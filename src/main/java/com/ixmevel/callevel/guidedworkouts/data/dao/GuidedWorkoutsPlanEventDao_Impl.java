/*
 * Room-backed data access for the guided_workouts_plan_events table: it writes plan event entities
 * in bulk and exposes the table as RxJava streams. Writes go through one insertion adapter bound
 * to the database. The adapter maps each entity's seven properties onto a prepared INSERT OR
 * REPLACE statement inside a transaction. Reads run a SELECT over the whole table each time Room
 * reports a change to it, rebuilding entities column by column. The unsynced query reuses that
 * stream and filters it in memory.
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

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GuidedWorkoutsPlanEventDao_Impl implements GuidedWorkoutsPlanEventDao {
  // Database shared by the insertion adapter and every query; transactions and table change
  // tracking both run through it.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by insertPlanEvents for every list of entities it
  // writes.
  private final EntityInsertionAdapter<GuidedWorkoutsPlanEventEntity> __insertionAdapterOfGuidedWorkoutsPlanEventEntity;

  public GuidedWorkoutsPlanEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGuidedWorkoutsPlanEventEntity = new EntityInsertionAdapter<GuidedWorkoutsPlanEventEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a unique or primary key
        // replaces that row instead of failing the insert. The seven placeholders are filled by
        // bind in the column order listed here.
        return "INSERT OR REPLACE INTO `guided_workouts_plan_events` (`uuid`,`planUuid`,`action`,`actionTime`,`updatedAt`,`createdAt`,`isSynced`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GuidedWorkoutsPlanEventEntity value) {
        // Nullable string properties are bound as SQL NULL, because bindString does not accept a
        // null value.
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
        // The three time values are stored as REAL through bindDouble, so fractional values are
        // kept; getPlanEvents reads them back with getDouble.
        stmt.bindDouble(4, value.getActionTime());
        stmt.bindDouble(5, value.getUpdatedAt());
        stmt.bindDouble(6, value.getCreatedAt());
        final int _tmp;
        // SQLite has no boolean type, so isSynced is stored as 1 for true and 0 for false.
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
  }

  @Override
  public Completable insertPlanEvents(final List<GuidedWorkoutsPlanEventEntity> planEvents) {
    // The write is deferred: nothing is inserted until the Completable is subscribed, and each new
    // subscription runs the whole insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Every entity in the list is written in one transaction. If any insert throws,
        // endTransaction rolls back all of them, because setTransactionSuccessful was never
        // reached. An empty list commits an empty transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGuidedWorkoutsPlanEventEntity.insert(planEvents);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Flowable<List<GuidedWorkoutsPlanEventEntity>> getPlanEvents() {
    final String _sql = "SELECT * FROM guided_workouts_plan_events";
    // Zero arguments, since the SQL has no placeholders. The pooled statement is kept for the life
    // of the Flowable and released in finalize below, because the same statement is re-run after
    // every table change.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable watches the named table: the callable runs on subscription and again after
    // each change Room records to guided_workouts_plan_events, emitting the full table every time.
    // The false flag means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"guided_workouts_plan_events"}, new Callable<List<GuidedWorkoutsPlanEventEntity>>() {
      @Override
      public List<GuidedWorkoutsPlanEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run rather than once per row; a column missing
          // from the result throws instead of reading the wrong field.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfPlanUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "planUuid");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfActionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTime");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          // getCount sizes the list in advance; an empty table gives an empty list, not null.
          final List<GuidedWorkoutsPlanEventEntity> _result = new ArrayList<GuidedWorkoutsPlanEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GuidedWorkoutsPlanEventEntity _item;
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpPlanUuid;
            if (_cursor.isNull(_cursorIndexOfPlanUuid)) {
              _tmpPlanUuid = null;
            } else {
              _tmpPlanUuid = _cursor.getString(_cursorIndexOfPlanUuid);
            }
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final double _tmpActionTime;
            _tmpActionTime = _cursor.getDouble(_cursorIndexOfActionTime);
            final double _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getDouble(_cursorIndexOfUpdatedAt);
            final double _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getDouble(_cursorIndexOfCreatedAt);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any non-zero stored value maps to true, not only 1.
            _tmpIsSynced = _tmp != 0;
            _item = new GuidedWorkoutsPlanEventEntity(_tmpUuid,_tmpPlanUuid,_tmpAction,_tmpActionTime,_tmpUpdatedAt,_tmpCreatedAt,_tmpIsSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when building an entity throws, so a failed read does not
          // leave it open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the pooled query statement back to Room when this callable object is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  // Same table watch as getPlanEvents: each emission keeps the rows with isSynced = 0.
  @Override
  public Flowable<List<GuidedWorkoutsPlanEventEntity>> getPlanEventsNotSynced() {
    return getPlanEvents().map(new io.reactivex.functions.Function<List<GuidedWorkoutsPlanEventEntity>, List<GuidedWorkoutsPlanEventEntity>>() {
      @Override
      public List<GuidedWorkoutsPlanEventEntity> apply(List<GuidedWorkoutsPlanEventEntity> all) {
        final List<GuidedWorkoutsPlanEventEntity> _result = new ArrayList<GuidedWorkoutsPlanEventEntity>();
        for (GuidedWorkoutsPlanEventEntity _item : all) {
          if (!_item.isSynced()) {
            _result.add(_item);
          }
        }
        return _result;
      }
    });
  }

  // Returns an empty list because no type converters are needed: every column maps to a string, a
  // double or an int-backed boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
