/*
 * Builds and maintains the on-device SQLite schema for guided-workout data and gives out the six
 * DAOs that read and write it. Room opens the file through the delegate returned by
 * createOpenDelegate. That delegate creates fifteen entity tables on a new file, runs a hook
 * before migrations, starts invalidation tracking on open, and when asked compares each live table
 * with the shape it expects. The same fifteen table names appear in five places: createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables. Adding or
 * renaming a table therefore means editing all five, together with the version and hash strings
 * given to the delegate. Each DAO is built lazily on its first request and receives this database
 * as its constructor argument.
 */
package com.ixmevel.callevel.guidedWorkouts.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCategoryDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCategoryDao_Impl
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCoachDao
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsCoachDao_Impl
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCompletedWorkoutDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCompletedWorkoutDao_Impl
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsHistoricalIntervalDao
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsHistoricalIntervalDao_Impl
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanContentDao
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsPlanContentDao_Impl
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanEventDao
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanEventDao_Impl
import kotlin.reflect.KClass

/**
 * Only hides Kotlin compiler warnings about casts, deprecated APIs and redundant projections in
 * this class; it changes nothing at run time.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
        "REMOVAL"])
/**
 * Every hook method and DAO getter here overrides a member declared in GuidedWorkoutsDatabase or
 * one of its supertypes. Callers reach data only through the six getters at the bottom, and Room
 * drives the schema through the hook methods.
 */
public class GuidedWorkoutsDatabase_Impl : GuidedWorkoutsDatabase() {
    /**
     * Kotlin's lazy without a mode argument is synchronized. The coach DAO is therefore
     * constructed at most once per database instance, even if several threads request it at the
     * same moment, and never if coachDao() is never called. The implementation receives this
     * database as its only constructor argument.
     */
    private val _guidedWorkoutsCoachDao: Lazy<GuidedWorkoutsCoachDao> = lazy {
        GuidedWorkoutsCoachDao_Impl(this)
    }

    /**
     * Same lazy holder as the coach DAO. The category DAO is created on the first categoryDao()
     * call, and that instance is returned from then on.
     */
    private val _guidedWorkoutsCategoryDao: Lazy<GuidedWorkoutsCategoryDao> = lazy {
        GuidedWorkoutsCategoryDao_Impl(this)
    }

    /**
     * Plan content DAO held in the same lazy wrapper. Opening the database or calling the other
     * getters does not construct it; only planContentDao() does.
     */
    private val _guidedWorkoutsPlanContentDao: Lazy<GuidedWorkoutsPlanContentDao> = lazy {
        GuidedWorkoutsPlanContentDao_Impl(this)
    }

    /**
     * Completed-workout DAO, built once by completedWorkoutDao(). Its converter list is adapted
     * with kotlin in getRequiredTypeConverterClasses, unlike the coach DAO's.
     */
    private val _guidedWorkoutsCompletedWorkoutDao: Lazy<GuidedWorkoutsCompletedWorkoutDao> = lazy {
        GuidedWorkoutsCompletedWorkoutDao_Impl(this)
    }

    /**
     * Plan-event DAO. The built value is cached inside the Lazy, so every planEventDao() call on
     * one database instance returns the same object.
     */
    private val _guidedWorkoutsPlanEventDao: Lazy<GuidedWorkoutsPlanEventDao> = lazy {
        GuidedWorkoutsPlanEventDao_Impl(this)
    }

    /**
     * Historical-interval DAO, the last of the six lazily built DAOs. Each of the six has one
     * matching entry in getRequiredTypeConverterClasses, keyed by its interface class.
     */
    private val _guidedWorkoutsHistoricalIntervalDao: Lazy<GuidedWorkoutsHistoricalIntervalDao> = lazy {
        GuidedWorkoutsHistoricalIntervalDao_Impl(this)
    }

    /**
     * Returns the object Room uses to create, drop, validate and open the schema on a SQLite
     * connection. The object is anonymous and captures the enclosing database, which is how onOpen
     * can call internalInitInvalidationTracker on it.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The first argument, 6, is the schema version, and the two strings are the identity hash
        // and the legacy identity hash. The first string must match the literal that
        // createAllTables writes into room_master_table. If a table definition in this file
        // changes while the version and these strings stay the same, the stored hash and the
        // declared tables no longer describe the same schema.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
                "1178de04be565ec38245330ccaaa2d8c", "007d3df064eec97a7685ddd49983a718") {
            // Runs against a new database file and issues the fifteen entity CREATE statements,
            // then the bookkeeping table. Each statement uses IF NOT EXISTS, so a table that
            // already exists is left untouched rather than raising an error; a wrongly shaped
            // existing table is not repaired here. No statement declares foreign keys or indices,
            // which matches the empty sets built during validation.
            public override fun createAllTables(connection: SQLiteConnection) {
                // Coach rows are keyed by a text uuid, and all seven columns reject NULL. created
                // and updated are REAL, so these timestamps are held as floating-point values
                // rather than integers.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_coaches` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `internalName` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `created` REAL NOT NULL, `updated` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // Categories carry an integer position next to name and the two REAL timestamps;
                // uuid is the only key column and every column is NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_categories` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `updated` REAL NOT NULL, `created` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // The composite key allows one row per pair of category_uuid and locale, so one
                // category can appear once for each locale. A second insert of the same pair
                // conflicts unless the insert statement resolves it. The key order, category_uuid
                // then locale, is what onValidateSchema encodes as primary-key positions 1 and 2.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_category_locale` (`locale` TEXT NOT NULL, `category_uuid` TEXT NOT NULL, PRIMARY KEY(`category_uuid`, `locale`))")
                // The widest content table: eighteen columns, all NOT NULL. featured,
                // featured_position, workflow_step and position are INTEGER. category_uuid is a
                // plain text column with no constraint tying it to guided_workouts_categories, so
                // a plan can name a category that has no row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_plan_content` (`uuid` TEXT NOT NULL, `internal_name` TEXT NOT NULL, `name` TEXT NOT NULL, `category_uuid` TEXT NOT NULL, `tag_line` TEXT NOT NULL, `description` TEXT NOT NULL, `details` TEXT NOT NULL, `outcome` TEXT NOT NULL, `position` INTEGER NOT NULL, `hero_image` TEXT NOT NULL, `plan_art` TEXT NOT NULL, `planType` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `workflow_step` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `featured_position` INTEGER NOT NULL, `updated` REAL NOT NULL, `created` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // Phases refer to a plan through plan_uuid and are ordered by position. No SQL
                // constraint links them to the plan, so deleting a plan leaves its phases in place
                // unless other code removes them.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_phases` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
                // length is an INTEGER stored next to a separate length_unit text, so the number
                // alone does not give the duration or distance. requires_go is also stored as
                // INTEGER, and all eleven columns are required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_workout_content` (`uuid` TEXT NOT NULL, `phase_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `length` INTEGER NOT NULL, `length_unit` TEXT NOT NULL, `requires_go` INTEGER NOT NULL, `activity_type` TEXT NOT NULL, `audio_type` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Uses the same kind of fields as workout content, but the row hangs off plan_uuid
                // instead of phase_uuid and has no name, description or position columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_one_off_workout_content` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `length` INTEGER NOT NULL, `length_unit` TEXT NOT NULL, `audio_type` TEXT NOT NULL, `requires_go` INTEGER NOT NULL, `activity_type` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
                // tripUuid is the only nullable column in this table, so a row may carry no trip
                // value. These camelCase column names differ from the snake_case used by the
                // content tables, and queries and the validator must spell them exactly as written
                // here.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_completed_workouts` (`uuid` TEXT NOT NULL, `workoutUuid` TEXT NOT NULL, `tripUuid` TEXT, `timeCompleted` REAL NOT NULL, `updatedAt` REAL NOT NULL, `createdAt` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Same updatedAt, createdAt and isSynced layout as the completed-workouts table,
                // keyed by uuid with planUuid, action and actionTime. Every column is NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_plan_events` (`uuid` TEXT NOT NULL, `planUuid` TEXT NOT NULL, `action` TEXT NOT NULL, `actionTime` REAL NOT NULL, `updatedAt` REAL NOT NULL, `createdAt` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // parent_uuid is a bare text reference with no constraint naming a table.
                // repetition_indexes is the only nullable column and is stored as TEXT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `audio_cue` (`uuid` TEXT NOT NULL, `parent_uuid` TEXT NOT NULL, `value` REAL NOT NULL, `unit` TEXT NOT NULL, `url` TEXT NOT NULL, `repetition_indexes` TEXT, PRIMARY KEY(`uuid`))")
                // Interval sets refer to a workout through workout_uuid. name and description may
                // be NULL, while repetitions and position may not.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `interval_set` (`uuid` TEXT NOT NULL, `workout_uuid` TEXT NOT NULL, `name` TEXT, `description` TEXT, `repetitions` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Fifteen columns. Of the six level_of_effort columns, only level_of_effort_type
                // is required; the other five accept NULL. The target value, its unit and its
                // display unit are all required.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `interval` (`uuid` TEXT NOT NULL, `interval_set_uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `target_value` REAL NOT NULL, `target_value_unit` TEXT NOT NULL, `target_display_unit` TEXT NOT NULL, `level_of_effort_type` TEXT NOT NULL, `level_of_effort_description` TEXT, `level_of_effort_low_range` REAL, `level_of_effort_high_range` REAL, `level_of_effort_max` REAL, `level_of_effort_display_unit` TEXT, PRIMARY KEY(`uuid`))")
                // Matches interval_set column for column, except that the owning reference is
                // trip_uuid instead of workout_uuid.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `historical_interval_set` (`uuid` TEXT NOT NULL, `trip_uuid` TEXT NOT NULL, `name` TEXT, `description` TEXT, `repetitions` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Has the same fifteen columns and nullability as interval, with
                // historical_interval_set_uuid in place of interval_set_uuid. The two tables are
                // declared separately, so keeping them alike means editing both, plus both
                // validation blocks.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `historical_interval` (`uuid` TEXT NOT NULL, `historical_interval_set_uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `target_value` REAL NOT NULL, `target_value_unit` TEXT NOT NULL, `target_display_unit` TEXT NOT NULL, `level_of_effort_type` TEXT NOT NULL, `level_of_effort_description` TEXT, `level_of_effort_low_range` REAL, `level_of_effort_high_range` REAL, `level_of_effort_max` REAL, `level_of_effort_display_unit` TEXT, PRIMARY KEY(`uuid`))")
                // Each row carries a repetition number for the historical interval it names, plus
                // pace, elevation and completion_value as required REAL columns. Only uuid is
                // unique, so two rows may share the same interval and repetition.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `historical_interval_splits` (`uuid` TEXT NOT NULL, `historical_interval_uuid` TEXT NOT NULL, `repetition` INTEGER NOT NULL, `pace` REAL NOT NULL, `elevation` REAL NOT NULL, `completion_value` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // Bookkeeping table that Room reads to compare the stored identity hash with the
                // one this code expects. It is not one of the entity tables, so dropAllTables,
                // clearAllTables and the invalidation tracker leave it out.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so running it again
                // overwrites the hash instead of adding rows. The literal must stay identical to
                // the first hash passed to RoomOpenDelegate.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1178de04be565ec38245330ccaaa2d8c')")
            }

            // Drops the fifteen entity tables and keeps room_master_table. IF EXISTS turns a
            // missing table into a no-op, so the method also works on a partly created file. No
            // foreign keys are declared, so the drop order cannot cause constraint errors.
            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_coaches`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_categories`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_category_locale`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_plan_content`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_phases`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_workout_content`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_one_off_workout_content`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_completed_workouts`")
                connection.execSQL("DROP TABLE IF EXISTS `guided_workouts_plan_events`")
                connection.execSQL("DROP TABLE IF EXISTS `audio_cue`")
                connection.execSQL("DROP TABLE IF EXISTS `interval_set`")
                connection.execSQL("DROP TABLE IF EXISTS `interval`")
                connection.execSQL("DROP TABLE IF EXISTS `historical_interval_set`")
                connection.execSQL("DROP TABLE IF EXISTS `historical_interval`")
                connection.execSQL("DROP TABLE IF EXISTS `historical_interval_splits`")
            }

            // Nothing extra is done after the tables are created.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every opened connection and hands it to the database's invalidation setup.
            // Observers registered with the tracker from createInvalidationTracker can then be
            // told when the listed tables change.
            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Runs before any migration steps. dropFtsSyncTriggers removes full-text-search sync
            // triggers from the connection so they do not interfere with the migration SQL; this
            // schema declares no FTS tables, as the empty shadow-table map in
            // createInvalidationTracker shows.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // No work is needed once migrations have finished.
            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Checks the fifteen tables in the same order as createAllTables. For each one it
            // builds the expected TableInfo, reads the live one and compares the two, returning at
            // the first mismatch. A failure report therefore names only the first bad table even
            // if later ones differ too. The result is valid only when all fifteen match.
            public override fun onValidateSchema(connection: SQLiteConnection):
                    RoomOpenDelegate.ValidationResult {
                // The map is keyed by column name. Each Column gives the name, the declared type,
                // whether NOT NULL applies, the column's position in the primary key (0 means it
                // is not part of the key), no default value, and the marker saying it was built
                // from the entity.
                val _columnsGuidedWorkoutsCoaches: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // uuid is the first and only key column of the coaches table, so its position is
                // 1. Every other coach column passes 0.
                _columnsGuidedWorkoutsCoaches.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCoaches.put("name", TableInfo.Column("name", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCoaches.put("internalName", TableInfo.Column("internalName",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCoaches.put("description", TableInfo.Column("description",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCoaches.put("image_url", TableInfo.Column("image_url", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCoaches.put("created", TableInfo.Column("created", "REAL",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCoaches.put("updated", TableInfo.Column("updated", "REAL",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Both sets stay empty, so the expected table has no foreign keys and no indices.
                // They must describe exactly what the live table reports for the comparison to
                // pass.
                val _foreignKeysGuidedWorkoutsCoaches: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsCoaches: MutableSet<TableInfo.Index> = mutableSetOf()
                // Combines the table name, columns, foreign keys and indices into the expected
                // description. This is the Expected half of the failure message.
                val _infoGuidedWorkoutsCoaches: TableInfo = TableInfo("guided_workouts_coaches",
                        _columnsGuidedWorkoutsCoaches, _foreignKeysGuidedWorkoutsCoaches,
                        _indicesGuidedWorkoutsCoaches)
                // read asks SQLite, through this connection, how guided_workouts_coaches is
                // actually defined and builds a TableInfo from the answer. This is the Found half
                // of the message.
                val _existingGuidedWorkoutsCoaches: TableInfo = read(connection,
                        "guided_workouts_coaches")
                // Compares the expected and found TableInfo with equals. A different column name,
                // type, nullability or key position makes them unequal and stops validation at
                // this table.
                if (!_infoGuidedWorkoutsCoaches.equals(_existingGuidedWorkoutsCoaches)) {
                    // Returns false with a message built from the table name, the entity class in
                    // parentheses, then the Expected and Found descriptions. trimMargin removes
                    // the leading bars and indentation, so each part starts on its own line.
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_coaches(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsCoaches + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsCoaches)
                }
                // Categories: five NOT NULL columns, with uuid alone at key position 1. Changing
                // position to REAL in createAllTables without changing it here would fail this
                // block.
                val _columnsGuidedWorkoutsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsCategories.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCategories.put("name", TableInfo.Column("name", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCategories.put("position", TableInfo.Column("position",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCategories.put("updated", TableInfo.Column("updated", "REAL",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCategories.put("created", TableInfo.Column("created", "REAL",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsCategories: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsCategories: TableInfo = TableInfo("guided_workouts_categories",
                        _columnsGuidedWorkoutsCategories, _foreignKeysGuidedWorkoutsCategories,
                        _indicesGuidedWorkoutsCategories)
                val _existingGuidedWorkoutsCategories: TableInfo = read(connection,
                        "guided_workouts_categories")
                if (!_infoGuidedWorkoutsCategories.equals(_existingGuidedWorkoutsCategories)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_categories(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsCategories + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsCategories)
                }
                val _columnsGuidedWorkoutsCategoryLocale: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // locale takes key position 2 and category_uuid position 1, the order of PRIMARY
                // KEY(category_uuid, locale) in createAllTables. Swapping the two numbers would
                // reject a table that createAllTables itself created.
                _columnsGuidedWorkoutsCategoryLocale.put("locale", TableInfo.Column("locale", "TEXT",
                        true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCategoryLocale.put("category_uuid",
                        TableInfo.Column("category_uuid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsCategoryLocale: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsCategoryLocale: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsCategoryLocale: TableInfo = TableInfo("guided_workouts_category_locale",
                        _columnsGuidedWorkoutsCategoryLocale,
                        _foreignKeysGuidedWorkoutsCategoryLocale,
                        _indicesGuidedWorkoutsCategoryLocale)
                val _existingGuidedWorkoutsCategoryLocale: TableInfo = read(connection,
                        "guided_workouts_category_locale")
                if (!_infoGuidedWorkoutsCategoryLocale.equals(_existingGuidedWorkoutsCategoryLocale)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_category_locale(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsCategoryLocale + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsCategoryLocale)
                }
                // Lists all eighteen plan content columns. Because the map is keyed by name, the
                // order of the put calls does not matter; only names, types, nullability and key
                // positions count.
                val _columnsGuidedWorkoutsPlanContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsPlanContent.put("uuid", TableInfo.Column("uuid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("internal_name",
                        TableInfo.Column("internal_name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("name", TableInfo.Column("name", "TEXT", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("category_uuid",
                        TableInfo.Column("category_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("tag_line", TableInfo.Column("tag_line",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("description",
                        TableInfo.Column("description", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("details", TableInfo.Column("details", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("outcome", TableInfo.Column("outcome", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("position",
                        TableInfo.Column("position", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("hero_image",
                        TableInfo.Column("hero_image", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("plan_art", TableInfo.Column("plan_art", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("planType", TableInfo.Column("planType", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("difficulty", TableInfo.Column("difficulty",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("workflow_step",
                        TableInfo.Column("workflow_step", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("featured", TableInfo.Column("featured",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("featured_position",
                        TableInfo.Column("featured_position", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("updated", TableInfo.Column("updated", "REAL",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanContent.put("created", TableInfo.Column("created", "REAL",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsPlanContent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsPlanContent: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsPlanContent: TableInfo = TableInfo("guided_workouts_plan_content",
                        _columnsGuidedWorkoutsPlanContent, _foreignKeysGuidedWorkoutsPlanContent,
                        _indicesGuidedWorkoutsPlanContent)
                val _existingGuidedWorkoutsPlanContent: TableInfo = read(connection,
                        "guided_workouts_plan_content")
                if (!_infoGuidedWorkoutsPlanContent.equals(_existingGuidedWorkoutsPlanContent)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_plan_content(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsPlanContent + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsPlanContent)
                }
                // Phases: four required columns, with uuid as the single key column.
                val _columnsGuidedWorkoutsPhases: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsPhases.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPhases.put("plan_uuid", TableInfo.Column("plan_uuid", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPhases.put("position", TableInfo.Column("position", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPhases.put("name", TableInfo.Column("name", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsPhases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsPhases: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsPhases: TableInfo = TableInfo("guided_workouts_phases",
                        _columnsGuidedWorkoutsPhases, _foreignKeysGuidedWorkoutsPhases,
                        _indicesGuidedWorkoutsPhases)
                val _existingGuidedWorkoutsPhases: TableInfo = read(connection,
                        "guided_workouts_phases")
                if (!_infoGuidedWorkoutsPhases.equals(_existingGuidedWorkoutsPhases)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_phases(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsPhases + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsPhases)
                }
                // Workout content: eleven required columns, with uuid at key position 1 and
                // phase_uuid and coach_uuid as ordinary required text columns.
                val _columnsGuidedWorkoutsWorkoutContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsWorkoutContent.put("uuid", TableInfo.Column("uuid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("phase_uuid",
                        TableInfo.Column("phase_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("coach_uuid",
                        TableInfo.Column("coach_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("name", TableInfo.Column("name", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("description",
                        TableInfo.Column("description", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("length",
                        TableInfo.Column("length", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("length_unit",
                        TableInfo.Column("length_unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("requires_go",
                        TableInfo.Column("requires_go", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("activity_type",
                        TableInfo.Column("activity_type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("audio_type",
                        TableInfo.Column("audio_type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsWorkoutContent.put("position",
                        TableInfo.Column("position", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsWorkoutContent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsWorkoutContent: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsWorkoutContent: TableInfo = TableInfo("guided_workouts_workout_content",
                        _columnsGuidedWorkoutsWorkoutContent,
                        _foreignKeysGuidedWorkoutsWorkoutContent,
                        _indicesGuidedWorkoutsWorkoutContent)
                val _existingGuidedWorkoutsWorkoutContent: TableInfo = read(connection,
                        "guided_workouts_workout_content")
                if (!_infoGuidedWorkoutsWorkoutContent.equals(_existingGuidedWorkoutsWorkoutContent)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_workout_content(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsWorkoutContent + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsWorkoutContent)
                }
                // The variables here are named OneOffContent, but the table checked is
                // guided_workouts_one_off_workout_content. It has eight required columns.
                val _columnsGuidedWorkoutsOneOffContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsOneOffContent.put("uuid", TableInfo.Column("uuid", "TEXT", true,
                        1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("plan_uuid",
                        TableInfo.Column("plan_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("coach_uuid",
                        TableInfo.Column("coach_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("length",
                        TableInfo.Column("length", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("length_unit",
                        TableInfo.Column("length_unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("audio_type",
                        TableInfo.Column("audio_type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("requires_go",
                        TableInfo.Column("requires_go", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsOneOffContent.put("activity_type",
                        TableInfo.Column("activity_type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsOneOffContent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsOneOffContent: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsOneOffContent: TableInfo = TableInfo("guided_workouts_one_off_workout_content",
                        _columnsGuidedWorkoutsOneOffContent, _foreignKeysGuidedWorkoutsOneOffContent,
                        _indicesGuidedWorkoutsOneOffContent)
                val _existingGuidedWorkoutsOneOffContent: TableInfo = read(connection,
                        "guided_workouts_one_off_workout_content")
                if (!_infoGuidedWorkoutsOneOffContent.equals(_existingGuidedWorkoutsOneOffContent)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_one_off_workout_content(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsOneOffContent + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsOneOffContent)
                }
                // Completed workouts: seven columns, every one required except tripUuid.
                val _columnsGuidedWorkoutsCompletedWorkouts: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsCompletedWorkouts.put("uuid", TableInfo.Column("uuid", "TEXT",
                        true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCompletedWorkouts.put("workoutUuid",
                        TableInfo.Column("workoutUuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // notNull is false here to match the nullable tripUuid column. Passing true would
                // make validation fail against a table built by createAllTables, where tripUuid
                // has no NOT NULL.
                _columnsGuidedWorkoutsCompletedWorkouts.put("tripUuid",
                        TableInfo.Column("tripUuid", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCompletedWorkouts.put("timeCompleted",
                        TableInfo.Column("timeCompleted", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCompletedWorkouts.put("updatedAt",
                        TableInfo.Column("updatedAt", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCompletedWorkouts.put("createdAt",
                        TableInfo.Column("createdAt", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsCompletedWorkouts.put("isSynced",
                        TableInfo.Column("isSynced", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsCompletedWorkouts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsCompletedWorkouts: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsCompletedWorkouts: TableInfo = TableInfo("guided_workouts_completed_workouts",
                        _columnsGuidedWorkoutsCompletedWorkouts,
                        _foreignKeysGuidedWorkoutsCompletedWorkouts,
                        _indicesGuidedWorkoutsCompletedWorkouts)
                val _existingGuidedWorkoutsCompletedWorkouts: TableInfo = read(connection,
                        "guided_workouts_completed_workouts")
                if (!_infoGuidedWorkoutsCompletedWorkouts.equals(_existingGuidedWorkoutsCompletedWorkouts)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_completed_workouts(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsCompletedWorkouts + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsCompletedWorkouts)
                }
                // Plan events: seven required columns. The camelCase names planUuid, actionTime,
                // updatedAt and createdAt must match the CREATE statement letter for letter.
                val _columnsGuidedWorkoutsPlanEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsGuidedWorkoutsPlanEvents.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanEvents.put("planUuid", TableInfo.Column("planUuid", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanEvents.put("action", TableInfo.Column("action", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanEvents.put("actionTime", TableInfo.Column("actionTime",
                        "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanEvents.put("updatedAt", TableInfo.Column("updatedAt",
                        "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanEvents.put("createdAt", TableInfo.Column("createdAt",
                        "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsGuidedWorkoutsPlanEvents.put("isSynced", TableInfo.Column("isSynced",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysGuidedWorkoutsPlanEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesGuidedWorkoutsPlanEvents: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoGuidedWorkoutsPlanEvents: TableInfo = TableInfo("guided_workouts_plan_events",
                        _columnsGuidedWorkoutsPlanEvents, _foreignKeysGuidedWorkoutsPlanEvents,
                        _indicesGuidedWorkoutsPlanEvents)
                val _existingGuidedWorkoutsPlanEvents: TableInfo = read(connection,
                        "guided_workouts_plan_events")
                if (!_infoGuidedWorkoutsPlanEvents.equals(_existingGuidedWorkoutsPlanEvents)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |guided_workouts_plan_events(com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity).
                            | Expected:
                            |""".trimMargin() + _infoGuidedWorkoutsPlanEvents + """
                            |
                            | Found:
                            |""".trimMargin() + _existingGuidedWorkoutsPlanEvents)
                }
                // audio_cue: six columns, uuid as key.
                val _columnsAudioCue: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAudioCue.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioCue.put("parent_uuid", TableInfo.Column("parent_uuid", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioCue.put("value", TableInfo.Column("value", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioCue.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsAudioCue.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // repetition_indexes is the only audio_cue column declared nullable, so it passes
                // false for notNull.
                _columnsAudioCue.put("repetition_indexes", TableInfo.Column("repetition_indexes",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysAudioCue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAudioCue: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoAudioCue: TableInfo = TableInfo("audio_cue", _columnsAudioCue,
                        _foreignKeysAudioCue, _indicesAudioCue)
                val _existingAudioCue: TableInfo = read(connection, "audio_cue")
                if (!_infoAudioCue.equals(_existingAudioCue)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |audio_cue(com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity).
                            | Expected:
                            |""".trimMargin() + _infoAudioCue + """
                            |
                            | Found:
                            |""".trimMargin() + _existingAudioCue)
                }
                // interval_set: six columns, with workout_uuid, repetitions and position required.
                val _columnsIntervalSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsIntervalSet.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsIntervalSet.put("workout_uuid", TableInfo.Column("workout_uuid", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // name and the description entry below are nullable in interval_set, so both pass
                // false.
                _columnsIntervalSet.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsIntervalSet.put("description", TableInfo.Column("description", "TEXT", false,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIntervalSet.put("repetitions", TableInfo.Column("repetitions", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsIntervalSet.put("position", TableInfo.Column("position", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysIntervalSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesIntervalSet: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoIntervalSet: TableInfo = TableInfo("interval_set", _columnsIntervalSet,
                        _foreignKeysIntervalSet, _indicesIntervalSet)
                val _existingIntervalSet: TableInfo = read(connection, "interval_set")
                if (!_infoIntervalSet.equals(_existingIntervalSet)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |interval_set(com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity).
                            | Expected:
                            |""".trimMargin() + _infoIntervalSet + """
                            |
                            | Found:
                            |""".trimMargin() + _existingIntervalSet)
                }
                // interval: fifteen columns, uuid at key position 1 and everything else at 0.
                val _columnsInterval: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsInterval.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("interval_set_uuid", TableInfo.Column("interval_set_uuid",
                        "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("position", TableInfo.Column("position", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("description", TableInfo.Column("description", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("target_value", TableInfo.Column("target_value", "REAL", true,
                        0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("target_value_unit",
                        TableInfo.Column("target_value_unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("target_display_unit",
                        TableInfo.Column("target_display_unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("level_of_effort_type",
                        TableInfo.Column("level_of_effort_type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // From this entry on, the five optional level_of_effort fields pass false for
                // notNull, matching the missing NOT NULL on those columns in createAllTables.
                // level_of_effort_type, above, passes true.
                _columnsInterval.put("level_of_effort_description",
                        TableInfo.Column("level_of_effort_description", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("level_of_effort_low_range",
                        TableInfo.Column("level_of_effort_low_range", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("level_of_effort_high_range",
                        TableInfo.Column("level_of_effort_high_range", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("level_of_effort_max", TableInfo.Column("level_of_effort_max",
                        "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsInterval.put("level_of_effort_display_unit",
                        TableInfo.Column("level_of_effort_display_unit", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysInterval: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesInterval: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoInterval: TableInfo = TableInfo("interval", _columnsInterval,
                        _foreignKeysInterval, _indicesInterval)
                val _existingInterval: TableInfo = read(connection, "interval")
                if (!_infoInterval.equals(_existingInterval)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |interval(com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity).
                            | Expected:
                            |""".trimMargin() + _infoInterval + """
                            |
                            | Found:
                            |""".trimMargin() + _existingInterval)
                }
                // historical_interval_set: the same column settings as interval_set, with
                // trip_uuid in place of workout_uuid.
                val _columnsHistoricalIntervalSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsHistoricalIntervalSet.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSet.put("trip_uuid", TableInfo.Column("trip_uuid", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSet.put("name", TableInfo.Column("name", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSet.put("description", TableInfo.Column("description",
                        "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSet.put("repetitions", TableInfo.Column("repetitions",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSet.put("position", TableInfo.Column("position", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysHistoricalIntervalSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesHistoricalIntervalSet: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoHistoricalIntervalSet: TableInfo = TableInfo("historical_interval_set",
                        _columnsHistoricalIntervalSet, _foreignKeysHistoricalIntervalSet,
                        _indicesHistoricalIntervalSet)
                val _existingHistoricalIntervalSet: TableInfo = read(connection,
                        "historical_interval_set")
                if (!_infoHistoricalIntervalSet.equals(_existingHistoricalIntervalSet)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |historical_interval_set(com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSetEntity).
                            | Expected:
                            |""".trimMargin() + _infoHistoricalIntervalSet + """
                            |
                            | Found:
                            |""".trimMargin() + _existingHistoricalIntervalSet)
                }
                // historical_interval: mirrors the interval block entry for entry, with
                // historical_interval_set_uuid as its second column.
                val _columnsHistoricalInterval: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsHistoricalInterval.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("historical_interval_set_uuid",
                        TableInfo.Column("historical_interval_set_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("name", TableInfo.Column("name", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("position", TableInfo.Column("position", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("description", TableInfo.Column("description", "TEXT",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("type", TableInfo.Column("type", "TEXT", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("target_value", TableInfo.Column("target_value",
                        "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("target_value_unit",
                        TableInfo.Column("target_value_unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("target_display_unit",
                        TableInfo.Column("target_display_unit", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("level_of_effort_type",
                        TableInfo.Column("level_of_effort_type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // The same five optional level_of_effort columns as in interval pass false here.
                _columnsHistoricalInterval.put("level_of_effort_description",
                        TableInfo.Column("level_of_effort_description", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("level_of_effort_low_range",
                        TableInfo.Column("level_of_effort_low_range", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("level_of_effort_high_range",
                        TableInfo.Column("level_of_effort_high_range", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("level_of_effort_max",
                        TableInfo.Column("level_of_effort_max", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalInterval.put("level_of_effort_display_unit",
                        TableInfo.Column("level_of_effort_display_unit", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysHistoricalInterval: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesHistoricalInterval: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoHistoricalInterval: TableInfo = TableInfo("historical_interval",
                        _columnsHistoricalInterval, _foreignKeysHistoricalInterval,
                        _indicesHistoricalInterval)
                val _existingHistoricalInterval: TableInfo = read(connection,
                        "historical_interval")
                if (!_infoHistoricalInterval.equals(_existingHistoricalInterval)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |historical_interval(com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalEntity).
                            | Expected:
                            |""".trimMargin() + _infoHistoricalInterval + """
                            |
                            | Found:
                            |""".trimMargin() + _existingHistoricalInterval)
                }
                // historical_interval_splits: the last table checked, with six required columns.
                val _columnsHistoricalIntervalSplits: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsHistoricalIntervalSplits.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSplits.put("historical_interval_uuid",
                        TableInfo.Column("historical_interval_uuid", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSplits.put("repetition",
                        TableInfo.Column("repetition", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSplits.put("pace", TableInfo.Column("pace", "REAL", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSplits.put("elevation", TableInfo.Column("elevation",
                        "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHistoricalIntervalSplits.put("completion_value",
                        TableInfo.Column("completion_value", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysHistoricalIntervalSplits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesHistoricalIntervalSplits: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoHistoricalIntervalSplits: TableInfo = TableInfo("historical_interval_splits",
                        _columnsHistoricalIntervalSplits, _foreignKeysHistoricalIntervalSplits,
                        _indicesHistoricalIntervalSplits)
                val _existingHistoricalIntervalSplits: TableInfo = read(connection,
                        "historical_interval_splits")
                if (!_infoHistoricalIntervalSplits.equals(_existingHistoricalIntervalSplits)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            """
                            |historical_interval_splits(com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSplitsEntity).
                            | Expected:
                            |""".trimMargin() + _infoHistoricalIntervalSplits + """
                            |
                            | Found:
                            |""".trimMargin() + _existingHistoricalIntervalSplits)
                }
                // Reached only after all fifteen comparisons have matched; the null message means
                // there is no error to report.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        // Each call returns a new delegate object. Apart from the enclosing database it captures,
        // it holds no state of its own.
        return _openDelegate
    }

    /**
     * Builds the change tracker over the fifteen entity tables.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Left empty because no full-text-search table needs its shadow table mapped to a content
        // table.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        // Left empty because the schema declares no views, so no view name has to be expanded to
        // the tables behind it.
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // These names must match the real table names exactly. A table left out of this list would
        // not be tracked for change notifications.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "guided_workouts_coaches",
                "guided_workouts_categories", "guided_workouts_category_locale",
                "guided_workouts_plan_content", "guided_workouts_phases",
                "guided_workouts_workout_content", "guided_workouts_one_off_workout_content",
                "guided_workouts_completed_workouts", "guided_workouts_plan_events", "audio_cue",
                "interval_set", "interval", "historical_interval_set", "historical_interval",
                "historical_interval_splits")
    }

    /**
     * Deletes every row from the fifteen entity tables. The table definitions and
     * room_master_table are kept.
     */
    public override fun clearAllTables() {
        // The false argument tells the base clear routine that the tables have no foreign keys to
        // handle, consistent with the empty foreign-key sets in onValidateSchema.
        super.performClear(false, "guided_workouts_coaches", "guided_workouts_categories",
                "guided_workouts_category_locale", "guided_workouts_plan_content",
                "guided_workouts_phases", "guided_workouts_workout_content",
                "guided_workouts_one_off_workout_content", "guided_workouts_completed_workouts",
                "guided_workouts_plan_events", "audio_cue", "interval_set", "interval",
                "historical_interval_set", "historical_interval", "historical_interval_splits")
    }

    /**
     * Maps each DAO interface to the list of type-converter classes its implementation reports it
     * needs, giving one entry per DAO.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // The coach DAO's list is stored unchanged, since the map's value type already accepts
        // what its getRequiredConverters returns.
        _typeConvertersMap.put(GuidedWorkoutsCoachDao::class,
                GuidedWorkoutsCoachDao_Impl.getRequiredConverters())
        // map with kotlin turns each Java Class into a KClass, because the map's values must be
        // lists of KClass. The same conversion is applied to the completed-workout and plan-event
        // lists.
        _typeConvertersMap.put(GuidedWorkoutsCategoryDao::class,
                GuidedWorkoutsCategoryDao_Impl.getRequiredConverters().map { it.kotlin })
        _typeConvertersMap.put(GuidedWorkoutsPlanContentDao::class,
                GuidedWorkoutsPlanContentDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(GuidedWorkoutsCompletedWorkoutDao::class,
                GuidedWorkoutsCompletedWorkoutDao_Impl.getRequiredConverters().map { it.kotlin })
        _typeConvertersMap.put(GuidedWorkoutsPlanEventDao::class,
                GuidedWorkoutsPlanEventDao_Impl.getRequiredConverters().map { it.kotlin })
        _typeConvertersMap.put(GuidedWorkoutsHistoricalIntervalDao::class,
                GuidedWorkoutsHistoricalIntervalDao_Impl.getRequiredConverters())
        // Returns six entries, one for each DAO interface named in the imports.
        return _typeConvertersMap
    }

    /**
     * This database needs no auto-migration spec classes, so the returned set is empty.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list: this database defines no automatic migrations, so an upgrade from an
     * older version to 6 must be covered by migrations other than automatic ones.
     */
    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the coach DAO, building it on the first call and reusing that instance afterwards.
     */
    public override fun coachDao(): GuidedWorkoutsCoachDao = _guidedWorkoutsCoachDao.value

    /**
     * Returns the single category DAO instance held by its Lazy.
     */
    public override fun categoryDao(): GuidedWorkoutsCategoryDao = _guidedWorkoutsCategoryDao.value

    /**
     * Returns the single plan content DAO, created on the first call.
     */
    public override fun planContentDao(): GuidedWorkoutsPlanContentDao =
            _guidedWorkoutsPlanContentDao.value

    /**
     * Returns the single completed-workout DAO, created on the first call.
     */
    public override fun completedWorkoutDao(): GuidedWorkoutsCompletedWorkoutDao =
            _guidedWorkoutsCompletedWorkoutDao.value

    /**
     * Returns the single plan-event DAO instance held by its Lazy.
     */
    public override fun planEventDao(): GuidedWorkoutsPlanEventDao = _guidedWorkoutsPlanEventDao.value

    /**
     * Returns the single historical-interval DAO, created on the first call.
     */
    public override fun historicalIntervalDao(): GuidedWorkoutsHistoricalIntervalDao =
            _guidedWorkoutsHistoricalIntervalDao.value
}
