/*
 * Implements FollowsDao over two tables that have identical columns, followers and following, with
 * SQL prepared on the connection that Room's Rx helpers pass in. The two insert adapters and the
 * two delete adapters are built once per DAO instance. Both insert adapters share bindRow and both
 * readers share the Columns index lookup, so a column change has to be made in the queries,
 * bindRow and Columns together. Reads step through every row and close their statement in a
 * finally block; the two count methods share one helper.
 */
package com.ixmevel.callevel.users.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

import com.ixmevel.callevel.users.data.entities.FollowerEntity
import com.ixmevel.callevel.users.data.entities.FollowingEntity

import io.reactivex.Completable
import io.reactivex.Single

import kotlin.reflect.KClass

/**
 * Room DAO for the follower and following rows (kept by hand like the other DAO _Impl classes
 * here). Inserts replace a row with the same rkId; removes delete by rkId; reads run on Room's
 * Rx wrappers, so nothing happens until the caller subscribes.
 */
public class FollowsDao_Impl(db: RoomDatabase) : FollowsDao() {
    private val __db: RoomDatabase = db

    /**
     * The eight placeholders are filled by bindRow in the same order as the column list in this
     * query.
     */
    private val __insertAdapterOfFollowerEntity: EntityInsertAdapter<FollowerEntity> =
            object : EntityInsertAdapter<FollowerEntity>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `followers` (`rkId`,`name`,`totalDistance`,`avatarUri`,`socialNetworkStatusFollow`,`socialNetworkStatusFollowed`,`privacyLevel`,`isElite`) VALUES (?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FollowerEntity) {
            bindRow(statement, entity.rkId, entity.name, entity.totalDistance, entity.avatarUri,
                    entity.socialNetworkStatusFollow, entity.socialNetworkStatusFollowed, entity.privacyLevel,
                    entity.isElite)
        }
    }

    /**
     * Same statement shape as the follower adapter, against the following table.
     */
    private val __insertAdapterOfFollowingEntity: EntityInsertAdapter<FollowingEntity> =
            object : EntityInsertAdapter<FollowingEntity>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `following` (`rkId`,`name`,`totalDistance`,`avatarUri`,`socialNetworkStatusFollow`,`socialNetworkStatusFollowed`,`privacyLevel`,`isElite`) VALUES (?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FollowingEntity) {
            bindRow(statement, entity.rkId, entity.name, entity.totalDistance, entity.avatarUri,
                    entity.socialNetworkStatusFollow, entity.socialNetworkStatusFollowed, entity.privacyLevel,
                    entity.isElite)
        }
    }

    /**
     * Only rkId is bound, so the other fields of the passed entity play no part in choosing which
     * row is deleted.
     */
    private val __deleteAdapterOfFollowerEntity: EntityDeleteOrUpdateAdapter<FollowerEntity> =
            object : EntityDeleteOrUpdateAdapter<FollowerEntity>() {
        protected override fun createQuery(): String = "DELETE FROM `followers` WHERE `rkId` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FollowerEntity) {
            statement.bindLong(1, entity.rkId)
        }
    }

    private val __deleteAdapterOfFollowingEntity: EntityDeleteOrUpdateAdapter<FollowingEntity> =
            object : EntityDeleteOrUpdateAdapter<FollowingEntity>() {
        protected override fun createQuery(): String = "DELETE FROM `following` WHERE `rkId` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FollowingEntity) {
            statement.bindLong(1, entity.rkId)
        }
    }

    public override fun getFollowers(): Single<List<FollowerEntity>> {
        val _sql: String = "SELECT * FROM followers"
        // The flags mark the block as a read-only query run outside a transaction; the writes
        // below pass the opposite pair.
        return RxRoom.createSingle(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indexes are looked up by name once per query, and a missing column throws before
                // any row is read.
                val _columns = Columns(_stmt)
                val _result: MutableList<FollowerEntity> = mutableListOf()
                while (_stmt.step()) {
                    // Arguments follow the entity's constructor order: totalDistance is narrowed
                    // from the stored long, avatarUri and the two status columns go through
                    // Columns.text so that NULL becomes null, and isElite is true for any nonzero
                    // stored value.
                    _result.add(FollowerEntity(_stmt.getLong(_columns.rkId), _stmt.getText(_columns.name),
                            _stmt.getLong(_columns.totalDistance).toInt(), _columns.text(_stmt, _columns.avatarUri),
                            _columns.text(_stmt, _columns.socialNetworkStatusFollow),
                            _columns.text(_stmt, _columns.socialNetworkStatusFollowed),
                            _stmt.getText(_columns.privacyLevel), _stmt.getLong(_columns.isElite).toInt() != 0))
                }
                // An empty table gives an empty list, not an error.
                _result
            } finally {
                // Closing in finally releases the statement even when a getter or the entity
                // constructor throws.
                _stmt.close()
            }
        }
    }

    /**
     * The adapter binds the entity with bindRow and executes the replace statement on the
     * connection Room passes in.
     */
    public override fun insertFollower(follower: FollowerEntity): Completable =
            RxRoom.createCompletable(__db, false, true) { _connection ->
                __insertAdapterOfFollowerEntity.insert(_connection, follower)
            }

    /**
     * Deleting an rkId that is not stored changes no row and completes without error.
     */
    public override fun removeFollower(follower: FollowerEntity): Completable =
            RxRoom.createCompletable(__db, false, true) { _connection ->
                __deleteAdapterOfFollowerEntity.handle(_connection, follower)
            }

    public override fun getFollowing(): Single<List<FollowingEntity>> {
        val _sql: String = "SELECT * FROM following"
        return RxRoom.createSingle(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columns = Columns(_stmt)
                val _result: MutableList<FollowingEntity> = mutableListOf()
                while (_stmt.step()) {
                    // Same mapping as in getFollowers, but it builds FollowingEntity instead.
                    _result.add(FollowingEntity(_stmt.getLong(_columns.rkId), _stmt.getText(_columns.name),
                            _stmt.getLong(_columns.totalDistance).toInt(), _columns.text(_stmt, _columns.avatarUri),
                            _columns.text(_stmt, _columns.socialNetworkStatusFollow),
                            _columns.text(_stmt, _columns.socialNetworkStatusFollowed),
                            _stmt.getText(_columns.privacyLevel), _stmt.getLong(_columns.isElite).toInt() != 0))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun insertFollowing(following: FollowingEntity): Completable =
            RxRoom.createCompletable(__db, false, true) { _connection ->
                __insertAdapterOfFollowingEntity.insert(_connection, following)
            }

    public override fun removeFollowing(following: FollowingEntity): Completable =
            RxRoom.createCompletable(__db, false, true) { _connection ->
                __deleteAdapterOfFollowingEntity.handle(_connection, following)
            }

    /**
     * COUNT(*) returns one row even for an empty table, so an empty table yields 0.
     */
    public override fun getFollowersCount(): Single<Int> = count("SELECT COUNT(*) FROM followers")

    public override fun getFollowingCount(): Single<Int> = count("SELECT COUNT(*) FROM following")

    private fun count(_sql: String): Single<Int> = RxRoom.createSingle(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Reads the first column of the first row as an Int; if the query returns no row at
            // all, the result is 0.
            if (_stmt.step()) _stmt.getLong(0).toInt() else 0
        } finally {
            _stmt.close()
        }
    }

    /** Column indexes of a `SELECT *` on followers or following (both have the same columns). */
    private class Columns(_stmt: SQLiteStatement) {
        /**
         * Every index is resolved in the constructor, so creating Columns on a prepared statement
         * checks all eight names at once.
         */
        val rkId: Int = getColumnIndexOrThrow(_stmt, "rkId")
        val name: Int = getColumnIndexOrThrow(_stmt, "name")
        val totalDistance: Int = getColumnIndexOrThrow(_stmt, "totalDistance")
        val avatarUri: Int = getColumnIndexOrThrow(_stmt, "avatarUri")
        val socialNetworkStatusFollow: Int = getColumnIndexOrThrow(_stmt, "socialNetworkStatusFollow")
        val socialNetworkStatusFollowed: Int = getColumnIndexOrThrow(_stmt, "socialNetworkStatusFollowed")
        val privacyLevel: Int = getColumnIndexOrThrow(_stmt, "privacyLevel")
        val isElite: Int = getColumnIndexOrThrow(_stmt, "isElite")

        /**
         * Checks isNull first, so a NULL column returns null instead of being passed to getText.
         */
        fun text(_stmt: SQLiteStatement, index: Int): String? = if (_stmt.isNull(index)) null else _stmt.getText(index)
    }

    public companion object {
        /**
         * Empty because every column maps to Long, Int, Boolean or String without a type
         * converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Index n binds the nth column of the insert queries; changing either order without the
         * other shifts values into the wrong columns.
         */
        private fun bindRow(statement: SQLiteStatement, rkId: Long, name: String, totalDistance: Int, avatarUri: String?,
                socialNetworkStatusFollow: String?, socialNetworkStatusFollowed: String?, privacyLevel: String,
                isElite: Boolean) {
            statement.bindLong(1, rkId)
            statement.bindText(2, name)
            statement.bindLong(3, totalDistance.toLong())
            bindNullableText(statement, 4, avatarUri)
            bindNullableText(statement, 5, socialNetworkStatusFollow)
            bindNullableText(statement, 6, socialNetworkStatusFollowed)
            statement.bindText(7, privacyLevel)
            // Booleans are stored as 1 or 0: an isElite of true binds 1L, and the readers turn 1
            // back into true through != 0.
            statement.bindLong(8, if (isElite) 1L else 0L)
        }

        private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
            // Binds SQL NULL for a missing value, so the column reads back as null through
            // Columns.text.
            if (value == null) statement.bindNull(index) else statement.bindText(index, value)
        }
    }
}
