/*
 * Implements the interval history DAO on Room's SQLite connection API. Inserts go through three
 * EntityInsertAdapters, which bind each entity field to an INSERT OR REPLACE statement. Deletes
 * bind one uuid, or a list of uuids, to prepared DELETE statements. The composite insert and
 * delete run the abstract class's versions inside one write transaction. Set queries go querySets
 * → fetchHistoricalIntervalRelationship → fetchHistoricalIntervalSplitsRelationship. Each level
 * collects its keys into an ArrayMap of empty lists, lets the next level fill those lists, then
 * builds its own objects from them.
 */
package com.ixmevel.callevel.guidedworkouts.data.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSplitsEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.HistoricalIntervalSetWithAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.HistoricalIntervalWithAllContent

import io.reactivex.Single

import kotlin.reflect.KClass

/**
 * Room DAO for the interval sets recorded for trips (kept by hand like the other DAO _Impl classes
 * here). Writes call performBlocking with a write transaction; the two set queries return a Single
 * that reads the set rows, their intervals and the intervals' splits in one read transaction.
 */
class GuidedWorkoutsHistoricalIntervalDao_Impl(db: RoomDatabase) : GuidedWorkoutsHistoricalIntervalDao() {
    /**
     * The database whose connections every method borrows, through performBlocking or
     * RxRoom.createSingle.
     */
    private val __db: RoomDatabase = db

    /**
     * Binds the six set columns by position, in the order of the column list in the query; only
     * name and description may be NULL.
     */
    private val __insertAdapterOfHistoricalIntervalSetEntity: EntityInsertAdapter<HistoricalIntervalSetEntity> =
            object : EntityInsertAdapter<HistoricalIntervalSetEntity>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `historical_interval_set` (`uuid`,`trip_uuid`,`name`,`description`,`repetitions`,`position`) VALUES (?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: HistoricalIntervalSetEntity) {
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.tripUuid)
            bindNullableText(statement, 3, entity.name)
            bindNullableText(statement, 4, entity.description)
            // Ints are widened to Long for SQLite's integer binding; querySets narrows them back
            // with toInt(), so stored values stay within Int range.
            statement.bindLong(5, entity.repetitions.toLong())
            statement.bindLong(6, entity.position.toLong())
        }
    }

    private val __insertAdapterOfHistoricalIntervalEntity: EntityInsertAdapter<HistoricalIntervalEntity> =
            object : EntityInsertAdapter<HistoricalIntervalEntity>() {
        // Fifteen placeholders, one per listed column, filled positionally by bind below.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `historical_interval` (`uuid`,`historical_interval_set_uuid`,`name`,`position`,`description`,`type`,`target_value`,`target_value_unit`,`target_display_unit`,`level_of_effort_type`,`level_of_effort_description`,`level_of_effort_low_range`,`level_of_effort_high_range`,`level_of_effort_max`,`level_of_effort_display_unit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: HistoricalIntervalEntity) {
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.historicalIntervalSetUuid)
            // Name, description, type, target and units are bound as non-null text; only the
            // level-of-effort description, ranges, max and display unit may be NULL.
            statement.bindText(3, entity.name)
            statement.bindLong(4, entity.position.toLong())
            statement.bindText(5, entity.description)
            statement.bindText(6, entity.type)
            statement.bindDouble(7, entity.targetValue)
            statement.bindText(8, entity.targetValueUnit)
            statement.bindText(9, entity.targetDisplayUnit)
            statement.bindText(10, entity.levelOfEffortType)
            bindNullableText(statement, 11, entity.levelOfEffortDescription)
            bindNullableDouble(statement, 12, entity.levelOfEffortLowRange)
            bindNullableDouble(statement, 13, entity.levelOfEffortHighRange)
            bindNullableDouble(statement, 14, entity.levelOfEffortMax)
            bindNullableText(statement, 15, entity.levelOfEffortDisplayUnit)
        }
    }

    private val __insertAdapterOfHistoricalIntervalSplitsEntity: EntityInsertAdapter<HistoricalIntervalSplitsEntity> =
            object : EntityInsertAdapter<HistoricalIntervalSplitsEntity>() {
        // Six placeholders for uuid, parent interval uuid, repetition, pace, elevation and
        // completion value, bound in that order.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `historical_interval_splits` (`uuid`,`historical_interval_uuid`,`repetition`,`pace`,`elevation`,`completion_value`) VALUES (?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: HistoricalIntervalSplitsEntity) {
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.historicalIntervalUuid)
            statement.bindLong(3, entity.repetition.toLong())
            statement.bindDouble(4, entity.pace)
            statement.bindDouble(5, entity.elevation)
            statement.bindDouble(6, entity.completionValue)
        }
    }

    /**
     * The flags false, true ask performBlocking for a writable connection inside a transaction;
     * the two other single-row inserts use the same flags.
     */
    public override fun insertHistoricalIntervalSetEntity(historicalIntervalSet: HistoricalIntervalSetEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfHistoricalIntervalSetEntity.insert(_connection, historicalIntervalSet)
    }

    public override fun insertHistoricalIntervalEntity(historicalInterval: HistoricalIntervalEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfHistoricalIntervalEntity.insert(_connection, historicalInterval)
    }

    public override fun insertHistoricalIntervalSplitsEntity(historicalIntervalSplit: HistoricalIntervalSplitsEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfHistoricalIntervalSplitsEntity.insert(_connection, historicalIntervalSplit)
    }

    /**
     * Runs the superclass implementation inside one write transaction, so a failure part-way
     * leaves none of the new rows written.
     */
    public override fun insertHistoricalIntervalWithAllContent(historicalIntervalSets: List<HistoricalIntervalSetWithAllContent>) {
        // The lambda does not use _connection: super runs the loop of the abstract class, which
        // calls this class's three insert overrides, and each of those calls performBlocking
        // again.
        performBlocking(__db, false, true) { _connection ->
            super@GuidedWorkoutsHistoricalIntervalDao_Impl.insertHistoricalIntervalWithAllContent(historicalIntervalSets)
        }
    }

    public override fun deleteHistoricalIntervalSetData(historicalIntervalSetUuid: String) {
        // Inside super the intervals are read before anything is deleted, then splits, intervals
        // and set are deleted in that order.
        performBlocking(__db, false, true) { _connection ->
            super@GuidedWorkoutsHistoricalIntervalDao_Impl.deleteHistoricalIntervalSetData(historicalIntervalSetUuid)
        }
    }

    /**
     * The flags true, false give a read-only connection with no transaction; rows come back by
     * ascending position, and an unmatched set uuid yields an empty list.
     */
    public override fun getHistoricalIntervalsInSet(historicalIntervalSetUuid: String): List<HistoricalIntervalEntity> {
        val _sql: String = "SELECT * FROM historical_interval WHERE historical_interval_set_uuid = ? ORDER BY position ASC"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, historicalIntervalSetUuid)
                val _result: MutableList<HistoricalIntervalEntity> = mutableListOf()
                // Column indexes are resolved once before the row loop; a missing column throws
                // here rather than part-way through the rows.
                val _columns = HistoricalIntervalColumns(_stmt)
                while (_stmt.step()) {
                    _result.add(_columns.read(_stmt))
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding or reading a row
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * The SQL depends only on the list size, so it is built before borrowing a connection; e.g.
     * three uuids give "IN (?,?,?)", bound at indexes 1 to 3.
     */
    public override fun deleteSplitsInHistoricalIntervals(historicalIntervalUuids: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM historical_interval_splits WHERE historical_interval_uuid IN (")
        appendPlaceholders(_stringBuilder, historicalIntervalUuids.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in historicalIntervalUuids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // One step runs the DELETE; it returns no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every interval row of the set but not their splits; deleteHistoricalIntervalSetData
     * removes the splits first.
     */
    public override fun deleteHistoricalIntervalsInSet(historicalIntervalSetUuid: String) {
        executeDelete("DELETE FROM historical_interval WHERE historical_interval_set_uuid = ?", historicalIntervalSetUuid)
    }

    public override fun deleteHistoricalIntervalSet(historicalIntervalSetUuid: String) {
        executeDelete("DELETE FROM historical_interval_set WHERE uuid = ?", historicalIntervalSetUuid)
    }

    public override fun getAllHistoricalIntervalSets(): Single<List<HistoricalIntervalSetWithAllContent>> {
        return querySets("SELECT * FROM historical_interval_set ORDER BY position ASC", null)
    }

    public override fun getHistoricalIntervalSetsForTrip(tripUuid: String): Single<List<HistoricalIntervalSetWithAllContent>> {
        return querySets("SELECT * FROM historical_interval_set WHERE trip_uuid = ? ORDER BY position ASC", tripUuid)
    }

    /**
     * Shared by the two single-key deletes: binds the uuid to the only placeholder and runs the
     * statement once in a write transaction.
     */
    private fun executeDelete(_sql: String, uuid: String) {
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, uuid)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads the set rows of [_sql] (bound to [argument] when it is not null), then their intervals
     * and the intervals' splits, all in one read transaction. First pass collects the relation
     * keys, second pass builds the results.
     */
    private fun querySets(_sql: String, argument: String?): Single<List<HistoricalIntervalSetWithAllContent>> {
        // The flags true, true request a read-only connection inside a transaction, so set,
        // interval and split rows come from one snapshot; the query runs each time the Single is
        // subscribed.
        return RxRoom.createSingle(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // getAllHistoricalIntervalSets passes null, and its SQL has no placeholder to
                // bind.
                if (argument != null) {
                    _stmt.bindText(1, argument)
                }
                // Indexes are looked up by name because the query is SELECT *, and they are reused
                // for both passes over the rows.
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfTripUuid: Int = getColumnIndexOrThrow(_stmt, "trip_uuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfRepetitions: Int = getColumnIndexOrThrow(_stmt, "repetitions")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                // One empty list per set uuid; fetchHistoricalIntervalRelationship appends each
                // set's intervals to its list.
                val _collectionIntervals: ArrayMap<String, MutableList<HistoricalIntervalWithAllContent>> = ArrayMap()
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_columnIndexOfUuid)
                    // The containsKey check keeps the first list if a uuid repeats, so a repeated
                    // uuid never replaces a list already in the map.
                    if (!_collectionIntervals.containsKey(_tmpKey)) {
                        _collectionIntervals.put(_tmpKey, mutableListOf())
                    }
                }
                // reset rewinds the statement to before its first row and keeps the bound
                // argument, so the second loop reads the same rows again.
                _stmt.reset()
                fetchHistoricalIntervalRelationship(_connection, _collectionIntervals)
                val _result: MutableList<HistoricalIntervalSetWithAllContent> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String = _stmt.getText(_columnIndexOfUuid)
                    val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String? =
                            if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription)
                    val _tmpEntity = HistoricalIntervalSetEntity(_tmpUuid, _stmt.getText(_columnIndexOfTripUuid), _tmpName,
                            _tmpDescription, _stmt.getLong(_columnIndexOfRepetitions).toInt(),
                            _stmt.getLong(_columnIndexOfPosition).toInt())
                    // getValue cannot miss: the first pass put every uuid that this pass reads,
                    // and a set with no intervals keeps its empty list.
                    _result.add(HistoricalIntervalSetWithAllContent(_tmpEntity, _collectionIntervals.getValue(_tmpUuid)))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Appends intervals to the list stored under their historical_interval_set_uuid; each interval
     * gets the splits whose historical_interval_uuid is the interval's own uuid.
     */
    private fun fetchHistoricalIntervalRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<HistoricalIntervalWithAllContent>>) {
        // The keys are the parent set uuids; with none there is nothing to query and every list
        // stays as it is.
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Each key becomes one bound parameter, so over 999 keys recursiveFetchArrayMap splits the
        // map into batches and calls this function on each. For example, 2,500 sets give batches
        // of 999, 999 and 502.
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchHistoricalIntervalRelationship(_connection, map)
            }
            return
        }
        // One query fetches the intervals of all sets in the map. Because it orders by position,
        // each set's list is filled in position order.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM `historical_interval` WHERE `historical_interval_set_uuid` IN (")
        appendPlaceholders(_stringBuilder, __mapKeySet.size)
        _stringBuilder.append(") ORDER BY `position` ASC")
        val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.toString())
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columns = HistoricalIntervalColumns(_stmt)
            // One empty split list per interval uuid, filled by
            // fetchHistoricalIntervalSplitsRelationship before the intervals are built.
            val _collection: ArrayMap<String, MutableList<HistoricalIntervalSplitsEntity>> = ArrayMap()
            while (_stmt.step()) {
                val _key: String = _stmt.getText(_columns.uuid)
                if (!_collection.containsKey(_key)) {
                    _collection.put(_key, mutableListOf())
                }
            }
            // Rewound as in querySets so the rows can be read a second time, now to build the
            // intervals.
            _stmt.reset()
            fetchHistoricalIntervalSplitsRelationship(_connection, _collection)
            while (_stmt.step()) {
                val _tmpRelation: MutableList<HistoricalIntervalWithAllContent>? =
                        _map.get(_stmt.getText(_columns.historicalIntervalSetUuid))
                // A row whose set uuid has no list in the map is skipped rather than added.
                if (_tmpRelation != null) {
                    val _item: HistoricalIntervalEntity = _columns.read(_stmt)
                    // getValue finds the list, because the first pass added every interval uuid
                    // this pass can read.
                    _tmpRelation.add(HistoricalIntervalWithAllContent(_item, _collection.getValue(_item.uuid)))
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends splits to the list stored under their historical_interval_uuid, in repetition order.
     */
    private fun fetchHistoricalIntervalSplitsRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<HistoricalIntervalSplitsEntity>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Same batching as for intervals: more than 999 interval uuids are split into batches of
        // at most 999.
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchHistoricalIntervalSplitsRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The explicit column list fixes positions 0 to 5, which the row loop below reads by index
        // instead of by name.
        _stringBuilder.append("SELECT `uuid`,`historical_interval_uuid`,`repetition`,`pace`,`elevation`,`completion_value` FROM `historical_interval_splits` WHERE `historical_interval_uuid` IN (")
        appendPlaceholders(_stringBuilder, __mapKeySet.size)
        _stringBuilder.append(") ORDER BY `repetition` ASC")
        val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.toString())
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // getColumnIndex returns -1 instead of throwing; in that case no rows are read, the
            // lists stay empty, and finally still closes the statement.
            val _columnIndex: Int = getColumnIndex(_stmt, "historical_interval_uuid")
            if (_columnIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpRelation: MutableList<HistoricalIntervalSplitsEntity>? = _map.get(_stmt.getText(_columnIndex))
                if (_tmpRelation != null) {
                    // Positions follow the SELECT list: uuid, historical_interval_uuid,
                    // repetition, pace, elevation, completion_value. Because the query orders by
                    // repetition, each interval's list is in repetition order.
                    _tmpRelation.add(HistoricalIntervalSplitsEntity(_stmt.getText(0), _stmt.getText(1),
                            _stmt.getLong(2).toInt(), _stmt.getDouble(3), _stmt.getDouble(4), _stmt.getDouble(5)))
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /** Column indexes of a `SELECT *` on historical_interval, resolved by name once per query. */
    private class HistoricalIntervalColumns(_stmt: SQLiteStatement) {
        /**
         * uuid and the set uuid are public because fetchHistoricalIntervalRelationship reads both
         * keys from the row before building the entity.
         */
        val uuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val historicalIntervalSetUuid: Int = getColumnIndexOrThrow(_stmt, "historical_interval_set_uuid")
        private val name: Int = getColumnIndexOrThrow(_stmt, "name")
        private val position: Int = getColumnIndexOrThrow(_stmt, "position")
        private val description: Int = getColumnIndexOrThrow(_stmt, "description")
        private val type: Int = getColumnIndexOrThrow(_stmt, "type")
        private val targetValue: Int = getColumnIndexOrThrow(_stmt, "target_value")
        private val targetValueUnit: Int = getColumnIndexOrThrow(_stmt, "target_value_unit")
        private val targetDisplayUnit: Int = getColumnIndexOrThrow(_stmt, "target_display_unit")
        private val levelOfEffortType: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_type")
        private val levelOfEffortDescription: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_description")
        private val levelOfEffortLowRange: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_low_range")
        private val levelOfEffortHighRange: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_high_range")
        private val levelOfEffortMax: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_max")
        private val levelOfEffortDisplayUnit: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_display_unit")

        /**
         * Non-null columns are read directly; the five level-of-effort columns check isNull first,
         * matching the nullable binds in the insert adapter.
         */
        fun read(_stmt: SQLiteStatement): HistoricalIntervalEntity = HistoricalIntervalEntity(
                _stmt.getText(uuid), _stmt.getText(historicalIntervalSetUuid), _stmt.getText(name),
                _stmt.getLong(position).toInt(), _stmt.getText(description), _stmt.getText(type),
                _stmt.getDouble(targetValue), _stmt.getText(targetValueUnit), _stmt.getText(targetDisplayUnit),
                _stmt.getText(levelOfEffortType),
                if (_stmt.isNull(levelOfEffortDescription)) null else _stmt.getText(levelOfEffortDescription),
                if (_stmt.isNull(levelOfEffortLowRange)) null else _stmt.getDouble(levelOfEffortLowRange),
                if (_stmt.isNull(levelOfEffortHighRange)) null else _stmt.getDouble(levelOfEffortHighRange),
                if (_stmt.isNull(levelOfEffortMax)) null else _stmt.getDouble(levelOfEffortMax),
                if (_stmt.isNull(levelOfEffortDisplayUnit)) null else _stmt.getText(levelOfEffortDisplayUnit))
    }

    public companion object {
        /**
         * Empty because every column is bound and read as text, long or double, so no
         * TypeConverter classes are needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Used by the insert adapters so that a null field is stored as SQL NULL.
         */
        private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }

        private fun bindNullableDouble(statement: SQLiteStatement, index: Int, value: Double?) {
            if (value == null) statement.bindNull(index) else statement.bindDouble(index, value)
        }
    }
}
