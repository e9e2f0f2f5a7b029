/*
 * Defines the guided-workouts SQLite database for the Room persistence library, version 1, with
 * nine tables: coaches, categories, category locales, plan content, phases, workout content,
 * one-off workout content, completed workouts and plan events. createOpenHelper wires a
 * RoomOpenHelper delegate that Room drives through a fixed lifecycle: it creates or drops the
 * tables, runs callbacks, and checks the on-disk schema on open. The invalidation tracker watches
 * the same nine tables so observers learn of writes. Five DAO accessors each build their DAO
 * lazily, once per database instance, and share this object as the link to the open helper and
 * transactions.
 */
package com.ixmevel.callevel.guidedWorkouts.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCategoryDao;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCategoryDao_Impl;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCoachDao;
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsCoachDao_Impl;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCompletedWorkoutDao;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsCompletedWorkoutDao_Impl;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanContentDao;
import com.ixmevel.callevel.guidedworkouts.data.dao.GuidedWorkoutsPlanContentDao_Impl;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanEventDao;
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanEventDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database that Room instantiates. Its table list must stay in step across
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * because each method names the nine tables separately and a table missing from one of them is
 * silently left out of that step.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GuidedWorkoutsDatabase_Impl extends GuidedWorkoutsDatabase {
  // Cached DAO instances, one per accessor below, each null until its first request. They are
  // volatile so that a DAO built inside the synchronized block is fully visible to threads that
  // read the field on the unlocked fast path.
  private volatile GuidedWorkoutsCategoryDao _guidedWorkoutsCategoryDao;

  private volatile GuidedWorkoutsCoachDao _guidedWorkoutsCoachDao;

  private volatile GuidedWorkoutsCompletedWorkoutDao _guidedWorkoutsCompletedWorkoutDao;

  private volatile GuidedWorkoutsPlanContentDao _guidedWorkoutsPlanContentDao;

  private volatile GuidedWorkoutsPlanEventDao _guidedWorkoutsPlanEventDao;

  // Builds the helper that opens the SQLite file. Room calls this once while setting up the
  // database, and the returned helper does not touch the file until a readable or writable
  // database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version. The two trailing strings are the identity
    // hash and the legacy hash, which RoomOpenHelper compares with the value stored in
    // room_master_table to decide whether the existing file matches this schema. The identity hash
    // must equal the literal inserted in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only when the database file is new. Every table uses CREATE TABLE IF NOT EXISTS, so a
      // partial earlier run does not fail on tables that already exist.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each content table keys rows by a TEXT uuid primary key, so inserting a second row with
        // the same uuid violates the key unless the DAO uses a conflict strategy. No table
        // declares foreign keys, so related uuids such as category_uuid or plan_uuid are not
        // checked by SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_coaches` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `created` REAL NOT NULL, `updated` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_categories` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `updated` REAL NOT NULL, `created` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        // The composite primary key makes a row unique per (category_uuid, locale) pair. For
        // example, ("en", "c1") and ("de", "c1") can both exist, but a second ("en", "c1")
        // conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_category_locale` (`locale` TEXT NOT NULL, `category_uuid` TEXT NOT NULL, PRIMARY KEY(`category_uuid`, `locale`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_plan_content` (`uuid` TEXT NOT NULL, `internal_name` TEXT NOT NULL, `name` TEXT NOT NULL, `category_uuid` TEXT NOT NULL, `tag_line` TEXT NOT NULL, `description` TEXT NOT NULL, `details` TEXT NOT NULL, `outcome` TEXT NOT NULL, `position` INTEGER NOT NULL, `hero_image` TEXT NOT NULL, `plan_art` TEXT NOT NULL, `planType` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `workflow_step` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `featured_position` INTEGER NOT NULL, `updated` REAL NOT NULL, `created` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_phases` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_workout_content` (`uuid` TEXT NOT NULL, `phase_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `length` INTEGER NOT NULL, `requires_go` INTEGER NOT NULL, `activity_type` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_one_off_workout_content` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `length` INTEGER NOT NULL, `audio_url` TEXT NOT NULL, `requires_go` INTEGER NOT NULL, `activity_type` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        // tripUuid is the only column in the whole schema without NOT NULL, so a completed workout
        // may be stored without a trip. Every other column rejects null on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_completed_workouts` (`uuid` TEXT NOT NULL, `workoutUuid` TEXT NOT NULL, `tripUuid` TEXT, `timeCompleted` REAL NOT NULL, `updatedAt` REAL NOT NULL, `createdAt` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_plan_events` (`uuid` TEXT NOT NULL, `planUuid` TEXT NOT NULL, `action` TEXT NOT NULL, `actionTime` REAL NOT NULL, `updatedAt` REAL NOT NULL, `createdAt` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // room_master_table records which schema this file holds, and Room reads it back on later
        // opens to compare against the identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row in room_master_table, so rerunning
        // creation overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '147a63cad27ebc00155c347075fd050a')");
      }

      // Used for destructive recreation. It drops the nine data tables but leaves
      // room_master_table in place, because createAllTables rewrites its single row afterward.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_coaches`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_categories`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_category_locale`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_plan_content`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_phases`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_workout_content`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_one_off_workout_content`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_completed_workouts`");
        db.execSQL("DROP TABLE IF EXISTS `guided_workouts_plan_events`");
        // mCallbacks stays null when no callbacks were registered with the builder. The check
        // avoids a NullPointerException, and callbacks are told of the wipe only after every table
        // is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Fires after createAllTables on a fresh file, letting registered callbacks seed data once
      // the schema exists.
      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Called on every open. The order matters: mDatabase is set first, then the invalidation
      // tracker attaches its triggers to this connection, and only then do callbacks run, so a
      // callback that reads or writes already goes through a tracked database.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Room calls this before applying migrations. Sync triggers for full-text tables are dropped
      // so migration steps can alter tables freely; this schema declares no such tables, so the
      // call finds nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because no views or full-text triggers need to be rebuilt after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the tables on disk after a migration, one table at a time and in a fixed order
      // starting with coaches. For each table it builds the expected column map, reads the actual
      // layout with TableInfo.read, and returns a failure naming the first table that differs. The
      // open helper then refuses to use the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The HashMap capacity is the column count, here 6, so the map does not resize while it is
        // filled.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCoaches = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are the name, SQL type affinity, whether the column is NOT NULL,
        // its position in the primary key (1 for the first key column, 0 for a column outside the
        // key), the default value (none) and where the definition came from.
        _columnsGuidedWorkoutsCoaches.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("created", new TableInfo.Column("created", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("updated", new TableInfo.Column("updated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign-key and index sets state that this table is expected to carry neither,
        // which matches the CREATE statement above.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCoaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCoaches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCoaches = new TableInfo("guided_workouts_coaches", _columnsGuidedWorkoutsCoaches, _foreignKeysGuidedWorkoutsCoaches, _indicesGuidedWorkoutsCoaches);
        final TableInfo _existingGuidedWorkoutsCoaches = TableInfo.read(db, "guided_workouts_coaches");
        // TableInfo.equals compares the expected and found layouts. A renamed column, a changed
        // type, a changed nullability or a changed key position all cause a mismatch here.
        if (!_infoGuidedWorkoutsCoaches.equals(_existingGuidedWorkoutsCoaches)) {
          // The message gives both layouts in full so a failed migration can be diagnosed from the
          // exception text alone.
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_coaches(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsCoachEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCoaches + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCoaches);
        }
        // Categories have 5 columns. Note that updated precedes created here, which is the reverse
        // of the coaches order. This is harmless because validation matches columns by name rather
        // than by position.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsGuidedWorkoutsCategories.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("updated", new TableInfo.Column("updated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("created", new TableInfo.Column("created", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCategories = new TableInfo("guided_workouts_categories", _columnsGuidedWorkoutsCategories, _foreignKeysGuidedWorkoutsCategories, _indicesGuidedWorkoutsCategories);
        final TableInfo _existingGuidedWorkoutsCategories = TableInfo.read(db, "guided_workouts_categories");
        if (!_infoGuidedWorkoutsCategories.equals(_existingGuidedWorkoutsCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_categories(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsCategoryEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCategories + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCategoryLocale = new HashMap<String, TableInfo.Column>(2);
        // locale is key position 2 and category_uuid, below, is position 1, matching PRIMARY
        // KEY(`category_uuid`, `locale`). Swapping the two numbers would fail validation even
        // though the same columns exist.
        _columnsGuidedWorkoutsCategoryLocale.put("locale", new TableInfo.Column("locale", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategoryLocale.put("category_uuid", new TableInfo.Column("category_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCategoryLocale = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCategoryLocale = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCategoryLocale = new TableInfo("guided_workouts_category_locale", _columnsGuidedWorkoutsCategoryLocale, _foreignKeysGuidedWorkoutsCategoryLocale, _indicesGuidedWorkoutsCategoryLocale);
        final TableInfo _existingGuidedWorkoutsCategoryLocale = TableInfo.read(db, "guided_workouts_category_locale");
        if (!_infoGuidedWorkoutsCategoryLocale.equals(_existingGuidedWorkoutsCategoryLocale)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_category_locale(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCategoryLocale + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCategoryLocale);
        }
        // Plan content is the widest table, with 18 columns. Adding a field to its entity requires
        // changing the CREATE statement, this map and the capacity together, or validation fails
        // on the next migration.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsPlanContent = new HashMap<String, TableInfo.Column>(18);
        _columnsGuidedWorkoutsPlanContent.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("internal_name", new TableInfo.Column("internal_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("category_uuid", new TableInfo.Column("category_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("tag_line", new TableInfo.Column("tag_line", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("outcome", new TableInfo.Column("outcome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("hero_image", new TableInfo.Column("hero_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("plan_art", new TableInfo.Column("plan_art", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("planType", new TableInfo.Column("planType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("difficulty", new TableInfo.Column("difficulty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("workflow_step", new TableInfo.Column("workflow_step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // featured is stored as INTEGER, as are other flag-like columns such as requires_go and
        // isSynced, so the DAO layer is responsible for turning them into and out of numbers.
        _columnsGuidedWorkoutsPlanContent.put("featured", new TableInfo.Column("featured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("featured_position", new TableInfo.Column("featured_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("updated", new TableInfo.Column("updated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("created", new TableInfo.Column("created", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsPlanContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsPlanContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsPlanContent = new TableInfo("guided_workouts_plan_content", _columnsGuidedWorkoutsPlanContent, _foreignKeysGuidedWorkoutsPlanContent, _indicesGuidedWorkoutsPlanContent);
        final TableInfo _existingGuidedWorkoutsPlanContent = TableInfo.read(db, "guided_workouts_plan_content");
        if (!_infoGuidedWorkoutsPlanContent.equals(_existingGuidedWorkoutsPlanContent)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_plan_content(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsPlanContentEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsPlanContent + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsPlanContent);
        }
        // Phases link to a plan only through plan_uuid text. No index is declared, so lookups by
        // plan_uuid scan the table.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsPhases = new HashMap<String, TableInfo.Column>(4);
        _columnsGuidedWorkoutsPhases.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPhases.put("plan_uuid", new TableInfo.Column("plan_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPhases.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPhases.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsPhases = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsPhases = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsPhases = new TableInfo("guided_workouts_phases", _columnsGuidedWorkoutsPhases, _foreignKeysGuidedWorkoutsPhases, _indicesGuidedWorkoutsPhases);
        final TableInfo _existingGuidedWorkoutsPhases = TableInfo.read(db, "guided_workouts_phases");
        if (!_infoGuidedWorkoutsPhases.equals(_existingGuidedWorkoutsPhases)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_phases(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsPhaseEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsPhases + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsPhases);
        }
        // Workout content hangs off a phase through phase_uuid and off a coach through coach_uuid.
        // Neither link is enforced by a foreign key.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsWorkoutContent = new HashMap<String, TableInfo.Column>(10);
        _columnsGuidedWorkoutsWorkoutContent.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("phase_uuid", new TableInfo.Column("phase_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("coach_uuid", new TableInfo.Column("coach_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("requires_go", new TableInfo.Column("requires_go", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("activity_type", new TableInfo.Column("activity_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsWorkoutContent.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsWorkoutContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsWorkoutContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsWorkoutContent = new TableInfo("guided_workouts_workout_content", _columnsGuidedWorkoutsWorkoutContent, _foreignKeysGuidedWorkoutsWorkoutContent, _indicesGuidedWorkoutsWorkoutContent);
        final TableInfo _existingGuidedWorkoutsWorkoutContent = TableInfo.read(db, "guided_workouts_workout_content");
        if (!_infoGuidedWorkoutsWorkoutContent.equals(_existingGuidedWorkoutsWorkoutContent)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_workout_content(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsWorkoutContentEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsWorkoutContent + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsWorkoutContent);
        }
        // One-off workouts attach directly to a plan through plan_uuid rather than through a
        // phase, and they carry no name or description columns.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsOneOffWorkoutContent = new HashMap<String, TableInfo.Column>(7);
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("plan_uuid", new TableInfo.Column("plan_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("coach_uuid", new TableInfo.Column("coach_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("requires_go", new TableInfo.Column("requires_go", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsOneOffWorkoutContent.put("activity_type", new TableInfo.Column("activity_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsOneOffWorkoutContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsOneOffWorkoutContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsOneOffWorkoutContent = new TableInfo("guided_workouts_one_off_workout_content", _columnsGuidedWorkoutsOneOffWorkoutContent, _foreignKeysGuidedWorkoutsOneOffWorkoutContent, _indicesGuidedWorkoutsOneOffWorkoutContent);
        final TableInfo _existingGuidedWorkoutsOneOffWorkoutContent = TableInfo.read(db, "guided_workouts_one_off_workout_content");
        if (!_infoGuidedWorkoutsOneOffWorkoutContent.equals(_existingGuidedWorkoutsOneOffWorkoutContent)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_one_off_workout_content(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsOneOffWorkoutContent + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsOneOffWorkoutContent);
        }
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCompletedWorkouts = new HashMap<String, TableInfo.Column>(7);
        _columnsGuidedWorkoutsCompletedWorkouts.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("workoutUuid", new TableInfo.Column("workoutUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The third argument is false here, matching the nullable tripUuid column. If it were
        // true, a correctly created database would fail validation.
        _columnsGuidedWorkoutsCompletedWorkouts.put("tripUuid", new TableInfo.Column("tripUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("timeCompleted", new TableInfo.Column("timeCompleted", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("updatedAt", new TableInfo.Column("updatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCompletedWorkouts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCompletedWorkouts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCompletedWorkouts = new TableInfo("guided_workouts_completed_workouts", _columnsGuidedWorkoutsCompletedWorkouts, _foreignKeysGuidedWorkoutsCompletedWorkouts, _indicesGuidedWorkoutsCompletedWorkouts);
        final TableInfo _existingGuidedWorkoutsCompletedWorkouts = TableInfo.read(db, "guided_workouts_completed_workouts");
        if (!_infoGuidedWorkoutsCompletedWorkouts.equals(_existingGuidedWorkoutsCompletedWorkouts)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_completed_workouts(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCompletedWorkouts + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCompletedWorkouts);
        }
        // Plan events use camelCase column names like completed workouts, unlike the snake_case
        // content tables, so queries must spell each name exactly as declared.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsPlanEvents = new HashMap<String, TableInfo.Column>(7);
        _columnsGuidedWorkoutsPlanEvents.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanEvents.put("planUuid", new TableInfo.Column("planUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanEvents.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanEvents.put("actionTime", new TableInfo.Column("actionTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanEvents.put("updatedAt", new TableInfo.Column("updatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanEvents.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanEvents.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsPlanEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsPlanEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsPlanEvents = new TableInfo("guided_workouts_plan_events", _columnsGuidedWorkoutsPlanEvents, _foreignKeysGuidedWorkoutsPlanEvents, _indicesGuidedWorkoutsPlanEvents);
        final TableInfo _existingGuidedWorkoutsPlanEvents = TableInfo.read(db, "guided_workouts_plan_events");
        if (!_infoGuidedWorkoutsPlanEvents.equals(_existingGuidedWorkoutsPlanEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_plan_events(com.ixmevel.callevel.guidedWorkouts.data.entities.GuidedWorkoutsPlanEventEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsPlanEvents + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsPlanEvents);
        }
        // Reached only after all nine tables match their expected layouts. A null message means
        // there is nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "147a63cad27ebc00155c347075fd050a", "6df3a182eba36a9f59cdba89fe439909");
    // Combines the context and file name from the builder configuration with the callback above.
    // The name decides which file is opened; a null name gives an in-memory database under
    // SupportSQLiteOpenHelper's rules.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so callers can swap in a different SQLite
    // implementation without changing this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose writes should notify observers. The empty maps mean there are no
  // full-text shadow tables and no views to translate into base tables. A table left out of this
  // list would never trigger refreshes of observed queries.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "guided_workouts_coaches","guided_workouts_categories","guided_workouts_category_locale","guided_workouts_plan_content","guided_workouts_phases","guided_workouts_workout_content","guided_workouts_one_off_workout_content","guided_workouts_completed_workouts","guided_workouts_plan_events");
  }

  // Deletes every row but keeps the schema, then reclaims disk space where possible.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine deletes run in one transaction, so a failure part way through rolls back and
      // leaves no table half-cleared.
      super.beginTransaction();
      // The delete order is free because no foreign keys link these tables.
      _db.execSQL("DELETE FROM `guided_workouts_coaches`");
      _db.execSQL("DELETE FROM `guided_workouts_categories`");
      _db.execSQL("DELETE FROM `guided_workouts_category_locale`");
      _db.execSQL("DELETE FROM `guided_workouts_plan_content`");
      _db.execSQL("DELETE FROM `guided_workouts_phases`");
      _db.execSQL("DELETE FROM `guided_workouts_workout_content`");
      _db.execSQL("DELETE FROM `guided_workouts_one_off_workout_content`");
      _db.execSQL("DELETE FROM `guided_workouts_completed_workouts`");
      _db.execSQL("DELETE FROM `guided_workouts_plan_events`");
      super.setTransactionSuccessful();
    } finally {
      // This runs in finally, so the transaction is always closed even when a delete throws. It
      // commits only when setTransactionSuccessful was reached.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves the committed deletions into the main file before
      // VACUUM runs. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened an outer
      // transaction, endTransaction above closed only the nested one, inTransaction stays true,
      // and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation asks for, so Room can
  // check at build time that every required converter was supplied. All five DAOs with accessors
  // below have an entry.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GuidedWorkoutsCoachDao.class, GuidedWorkoutsCoachDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GuidedWorkoutsCategoryDao.class, GuidedWorkoutsCategoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GuidedWorkoutsPlanContentDao.class, GuidedWorkoutsPlanContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GuidedWorkoutsCompletedWorkoutDao.class, GuidedWorkoutsCompletedWorkoutDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GuidedWorkoutsPlanEventDao.class, GuidedWorkoutsPlanEventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so the set is returned empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations, so any future version change depends on migrations or
  // destructive fallback configured on the builder.
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Builds the coach DAO on first use with double-checked locking. The unlocked read returns
  // quickly once the field is set. The second null check inside the lock stops two threads that
  // both saw null from building two instances. The lock is this database object, which all five
  // accessors share.
  @Override
  public GuidedWorkoutsCoachDao coachDao() {
    if (_guidedWorkoutsCoachDao != null) {
      return _guidedWorkoutsCoachDao;
    } else {
      synchronized(this) {
        if(_guidedWorkoutsCoachDao == null) {
          _guidedWorkoutsCoachDao = new GuidedWorkoutsCoachDao_Impl(this);
        }
        return _guidedWorkoutsCoachDao;
      }
    }
  }

  // Uses the same lazy, single-instance pattern as coachDao, backed by its own field, so the
  // category DAO is built at most once per database.
  @Override
  public GuidedWorkoutsCategoryDao categoryDao() {
    if (_guidedWorkoutsCategoryDao != null) {
      return _guidedWorkoutsCategoryDao;
    } else {
      synchronized(this) {
        if(_guidedWorkoutsCategoryDao == null) {
          _guidedWorkoutsCategoryDao = new GuidedWorkoutsCategoryDao_Impl(this);
        }
        return _guidedWorkoutsCategoryDao;
      }
    }
  }

  // Plan content DAO, created lazily and cached in the same way. The DAO receives this database so
  // its queries run through the shared open helper and invalidation tracker.
  @Override
  public GuidedWorkoutsPlanContentDao planContentDao() {
    if (_guidedWorkoutsPlanContentDao != null) {
      return _guidedWorkoutsPlanContentDao;
    } else {
      synchronized(this) {
        if(_guidedWorkoutsPlanContentDao == null) {
          _guidedWorkoutsPlanContentDao = new GuidedWorkoutsPlanContentDao_Impl(this);
        }
        return _guidedWorkoutsPlanContentDao;
      }
    }
  }

  // Completed-workout DAO, created lazily and cached. Every call after the first returns the same
  // instance without taking the lock.
  @Override
  public GuidedWorkoutsCompletedWorkoutDao completedWorkoutDao() {
    if (_guidedWorkoutsCompletedWorkoutDao != null) {
      return _guidedWorkoutsCompletedWorkoutDao;
    } else {
      synchronized(this) {
        if(_guidedWorkoutsCompletedWorkoutDao == null) {
          _guidedWorkoutsCompletedWorkoutDao = new GuidedWorkoutsCompletedWorkoutDao_Impl(this);
        }
        return _guidedWorkoutsCompletedWorkoutDao;
      }
    }
  }

  // Plan event DAO, created lazily and cached under the same lock. Because the lock is shared, a
  // thread building this DAO briefly blocks another thread that is building any other DAO.
  @Override
  public GuidedWorkoutsPlanEventDao planEventDao() {
    if (_guidedWorkoutsPlanEventDao != null) {
      return _guidedWorkoutsPlanEventDao;
    } else {
      synchronized(this) {
        if(_guidedWorkoutsPlanEventDao == null) {
          _guidedWorkoutsPlanEventDao = new GuidedWorkoutsPlanEventDao_Impl(this);
        }
        return _guidedWorkoutsPlanEventDao;
      }
    }
  }
}
