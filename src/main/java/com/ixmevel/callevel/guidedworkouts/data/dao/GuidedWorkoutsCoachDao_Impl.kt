/*
 * Writes and reads coach rows of guided_workouts_coaches through Room. insertCoaches sends a whole
 * list through the insert adapter in one blocking write transaction. getCoaches returns a Flowable
 * that reruns its SELECT whenever Room reports a change to that table. The INSERT column order
 * matches bind positions 1 to 7, and the read maps columns by name into the entity constructor in
 * the same field order.
 */
package com.ixmevel.callevel.guidedworkouts.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCoachDao
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity

import io.reactivex.Flowable

import kotlin.reflect.KClass

/**
 * Room DAO for the guided workouts coaches (kept by hand like the other DAO _Impl classes here).
 */
class GuidedWorkoutsCoachDao_Impl(db: RoomDatabase) : GuidedWorkoutsCoachDao {
    /**
     * The one database that both the insert and the query run against.
     */
    private val __db: RoomDatabase = db

    /**
     * Plain INSERT (ABORT): a coach whose uuid is already stored fails the whole call.
     */
    private val __insertAdapterOfGuidedWorkoutsCoachEntity: EntityInsertAdapter<GuidedWorkoutsCoachEntity> =
            object : EntityInsertAdapter<GuidedWorkoutsCoachEntity>() {
        // Seven placeholders are filled by position in bind. Reordering the columns here needs the
        // same change in bind.
        protected override fun createQuery(): String = "INSERT INTO `guided_workouts_coaches` (`uuid`,`name`,`internalName`,`description`,`image_url`,`created`,`updated`) VALUES (?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: GuidedWorkoutsCoachEntity) {
            statement.bindText(1, entity.uuid)
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.internalName)
            statement.bindText(4, entity.description)
            statement.bindText(5, entity.imageUrl)
            // created and updated are stored as doubles and read back with getDouble.
            statement.bindDouble(6, entity.createdAt)
            statement.bindDouble(7, entity.updatedAt)
        }
    }

    /**
     * Blocks the calling thread and runs as a write (not read-only) inside a single transaction. A
     * failure on any row therefore throws out of the call with the transaction not committed.
     */
    public override fun insertCoaches(coaches: List<GuidedWorkoutsCoachEntity>): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfGuidedWorkoutsCoachEntity.insert(_connection, coaches)
    }

    /**
     * Emits every coach, and again whenever guided_workouts_coaches changes.
     */
    public override fun getCoaches(): Flowable<List<GuidedWorkoutsCoachEntity>> {
        val _sql: String = "SELECT * FROM guided_workouts_coaches"
        // The table list tells Room which changes trigger a re-query. The false argument means the
        // read itself is not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, arrayOf("guided_workouts_coaches")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // getColumnIndexOrThrow throws if a named column is absent from the result, for
                // example after a schema change.
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfInternalName: Int = getColumnIndexOrThrow(_stmt, "internalName")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
                val _result: MutableList<GuidedWorkoutsCoachEntity> = mutableListOf()
                // step() returns true once per row, so an empty table yields an empty list, never
                // null.
                while (_stmt.step()) {
                    _result.add(GuidedWorkoutsCoachEntity(_stmt.getText(_columnIndexOfUuid), _stmt.getText(_columnIndexOfName),
                            _stmt.getText(_columnIndexOfInternalName), _stmt.getText(_columnIndexOfDescription),
                            _stmt.getText(_columnIndexOfImageUrl), _stmt.getDouble(_columnIndexOfCreated),
                            _stmt.getDouble(_columnIndexOfUpdated)))
                }
                _result
            } finally {
                // Closed in finally, so the statement is released even when reading a row throws.
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * This DAO uses no type converters.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
