/*
 * Defines the Room database for the audio coaching data: nine tables for coaches, categories,
 * category locales, plans, phases, workouts, one-off workouts, completed workouts and plan events.
 * When the database first opens, createOpenHelper's delegate creates the tables, or drops them. On
 * every open it checks the stored schema table by table against the shapes declared here, and
 * refuses to open on the first mismatch. The invalidation tracker watches the same nine tables so
 * observers hear about changes. clearAllTables wipes every row in one transaction. Five DAO
 * getters each build their DAO once and then share it, all created against this same database
 * instance.
 */
package com.ixmevel.callevel.audioCoaching.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCategoryDao;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCategoryDao_Impl;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCoachDao;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCoachDao_Impl;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCompletedWorkoutDao;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingCompletedWorkoutDao_Impl;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingPlanContentDao;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingPlanContentDao_Impl;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingPlanEventDao;
import com.ixmevel.callevel.audioCoaching.data.dao.AudioCoachingPlanEventDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclass of AudioCoachingDatabase that supplies the open helper, the invalidation
 * tracker, the table wipe and the DAO instances. Every method here must keep using the same nine
 * table names, or the create, drop, validate, track and clear steps will disagree with each other.
 */
@SuppressWarnings("unchecked")
public final class AudioCoachingDatabase_Impl extends AudioCoachingDatabase {
  /**
   * Cached DAO, null until coachDao() first runs. It is volatile so a thread that skips the lock
   * in the getter still sees a fully built instance.
   */
  private volatile AudioCoachingCoachDao _audioCoachingCoachDao;

  private volatile AudioCoachingCategoryDao _audioCoachingCategoryDao;

  private volatile AudioCoachingPlanContentDao _audioCoachingPlanContentDao;

  private volatile AudioCoachingCompletedWorkoutDao _audioCoachingCompletedWorkoutDao;

  private volatile AudioCoachingPlanEventDao _audioCoachingPlanEventDao;

  /**
   * Builds the helper that opens the SQLite file. A RoomOpenHelper callback wraps the delegate
   * below, which holds the schema steps, and the helper factory from the configuration gets a
   * config carrying the context, the file name and that callback. No SQL runs here; the delegate's
   * methods are called later, when the database is first opened for reading or writing.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version. RoomOpenHelper compares it with the version
    // in the file to decide between create, migrate or just open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Called only when the file has no tables yet. IF NOT EXISTS lets a repeated call leave
      // existing tables and their rows alone.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All key columns are TEXT uuids, and no table declares foreign keys. Links such as
        // category_uuid or plan_uuid are therefore not enforced by SQLite, and a row can point at
        // a uuid that does not exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_coaches` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `image_url` TEXT NOT NULL, `created` REAL NOT NULL, `updated` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_categories` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `updated` REAL NOT NULL, `created` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        // Composite key: one row per category and locale pair. Inserting the same pair twice
        // breaks the key unless the DAO uses a conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_category_locale` (`locale` TEXT NOT NULL, `category_uuid` TEXT NOT NULL, PRIMARY KEY(`category_uuid`, `locale`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_plan_content` (`uuid` TEXT NOT NULL, `internal_name` TEXT NOT NULL, `name` TEXT NOT NULL, `category_uuid` TEXT NOT NULL, `tag_line` TEXT NOT NULL, `description` TEXT NOT NULL, `details` TEXT NOT NULL, `outcome` TEXT NOT NULL, `position` INTEGER NOT NULL, `hero_image` TEXT NOT NULL, `plan_art` TEXT NOT NULL, `planType` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `workflow_step` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `featured_position` INTEGER NOT NULL, `updated` REAL NOT NULL, `created` REAL NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_phases` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `position` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_workout_content` (`uuid` TEXT NOT NULL, `phase_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `length` INTEGER NOT NULL, `requires_go` INTEGER NOT NULL, `activity_type` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_one_off_workout_content` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `length` INTEGER NOT NULL, `audio_url` TEXT NOT NULL, `requires_go` INTEGER NOT NULL, `activity_type` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        // tripUuid is the only column in the schema without NOT NULL. The validation map below
        // must keep it nullable, or every open fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_completed_workouts` (`uuid` TEXT NOT NULL, `workoutUuid` TEXT NOT NULL, `tripUuid` TEXT, `timeCompleted` REAL NOT NULL, `updatedAt` REAL NOT NULL, `createdAt` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_plan_events` (`uuid` TEXT NOT NULL, `planUuid` TEXT NOT NULL, `action` TEXT NOT NULL, `actionTime` REAL NOT NULL, `updatedAt` REAL NOT NULL, `createdAt` REAL NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // Room's bookkeeping table. Row 42 holds the identity string that RoomOpenHelper reads
        // back on later opens and compares with the first string passed after the delegate. If
        // either copy is edited alone, opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '147a63cad27ebc00155c347075fd050a')");
      }

      // Used for destructive migration. It drops the nine data tables but leaves
      // room_master_table, then tells each registered callback that data was destroyed.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_coaches`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_categories`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_category_locale`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_plan_content`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_phases`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_workout_content`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_one_off_workout_content`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_completed_workouts`");
        _db.execSQL("DROP TABLE IF EXISTS `guided_workouts_plan_events`");
        // mCallbacks is null when no callbacks were registered, so each callback loop checks for
        // null first. Without the check, an open with no callbacks would throw.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh file and only forwards the event. Callbacks run in
      // the order they were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be set before the invalidation tracker is set up, because the tracker uses
      // that connection for its triggers. User callbacks come last so they see a database that is
      // ready for queries.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration, any full-text-search sync triggers are dropped so that migration SQL
      // does not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs rebuilding after a migration, since the schema has no views or full-text
      // tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table it builds the expected TableInfo from a column map and empty foreign-key
      // and index sets, reads the real one from the file with TableInfo.read, and compares them
      // with equals. It returns a failed result at the first table that differs, so later tables
      // are not checked. A full pass returns success.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCoaches = new HashMap<String, TableInfo.Column>(6);
        // Column arguments: name, type affinity, not-null flag, position in the primary key
        // (1-based, 0 means not part of the key), default value (none), and where the expectation
        // came from. The uuid column is the whole key, so its position is 1.
        _columnsGuidedWorkoutsCoaches.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("created", new TableInfo.Column("created", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCoaches.put("updated", new TableInfo.Column("updated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets declare that this table has neither foreign keys nor indices. The same holds
        // for every table below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCoaches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCoaches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCoaches = new TableInfo("guided_workouts_coaches", _columnsGuidedWorkoutsCoaches, _foreignKeysGuidedWorkoutsCoaches, _indicesGuidedWorkoutsCoaches);
        final TableInfo _existingGuidedWorkoutsCoaches = TableInfo.read(_db, "guided_workouts_coaches");
        if (! _infoGuidedWorkoutsCoaches.equals(_existingGuidedWorkoutsCoaches)) {
          // The message names the table and its entity class, then prints both shapes. That lets a
          // mismatch be traced to the exact column that differs.
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_coaches(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCoaches + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCoaches);
        }
        // Five columns. The capacity given to each map matches its column count; it only sizes the
        // map and does not limit it.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCategories = new HashMap<String, TableInfo.Column>(5);
        _columnsGuidedWorkoutsCategories.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("updated", new TableInfo.Column("updated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategories.put("created", new TableInfo.Column("created", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCategories = new TableInfo("guided_workouts_categories", _columnsGuidedWorkoutsCategories, _foreignKeysGuidedWorkoutsCategories, _indicesGuidedWorkoutsCategories);
        final TableInfo _existingGuidedWorkoutsCategories = TableInfo.read(_db, "guided_workouts_categories");
        if (! _infoGuidedWorkoutsCategories.equals(_existingGuidedWorkoutsCategories)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_categories(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCategories + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCategories);
        }
        // Only table with a two-column key.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCategoryLocale = new HashMap<String, TableInfo.Column>(2);
        // Key positions follow PRIMARY KEY(category_uuid, locale): category_uuid is 1 and locale
        // is 2. The order of put calls does not matter, since only these position numbers are
        // compared.
        _columnsGuidedWorkoutsCategoryLocale.put("locale", new TableInfo.Column("locale", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCategoryLocale.put("category_uuid", new TableInfo.Column("category_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCategoryLocale = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCategoryLocale = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCategoryLocale = new TableInfo("guided_workouts_category_locale", _columnsGuidedWorkoutsCategoryLocale, _foreignKeysGuidedWorkoutsCategoryLocale, _indicesGuidedWorkoutsCategoryLocale);
        final TableInfo _existingGuidedWorkoutsCategoryLocale = TableInfo.read(_db, "guided_workouts_category_locale");
        if (! _infoGuidedWorkoutsCategoryLocale.equals(_existingGuidedWorkoutsCategoryLocale)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_category_locale(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCategoryLocale + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCategoryLocale);
        }
        // Widest table, with eighteen columns. Adding a field requires matching changes to this
        // map, the CREATE statement and the schema version, or the comparison fails.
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
        // featured is stored as INTEGER, so a boolean field is kept as 0 or 1 by SQLite affinity.
        _columnsGuidedWorkoutsPlanContent.put("featured", new TableInfo.Column("featured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("featured_position", new TableInfo.Column("featured_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("updated", new TableInfo.Column("updated", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPlanContent.put("created", new TableInfo.Column("created", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsPlanContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsPlanContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsPlanContent = new TableInfo("guided_workouts_plan_content", _columnsGuidedWorkoutsPlanContent, _foreignKeysGuidedWorkoutsPlanContent, _indicesGuidedWorkoutsPlanContent);
        final TableInfo _existingGuidedWorkoutsPlanContent = TableInfo.read(_db, "guided_workouts_plan_content");
        if (! _infoGuidedWorkoutsPlanContent.equals(_existingGuidedWorkoutsPlanContent)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_plan_content(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsPlanContent + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsPlanContent);
        }
        // Phases reference plans through plan_uuid without a foreign key, so the check here covers
        // only the columns.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsPhases = new HashMap<String, TableInfo.Column>(4);
        _columnsGuidedWorkoutsPhases.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPhases.put("plan_uuid", new TableInfo.Column("plan_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPhases.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsPhases.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsPhases = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsPhases = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsPhases = new TableInfo("guided_workouts_phases", _columnsGuidedWorkoutsPhases, _foreignKeysGuidedWorkoutsPhases, _indicesGuidedWorkoutsPhases);
        final TableInfo _existingGuidedWorkoutsPhases = TableInfo.read(_db, "guided_workouts_phases");
        if (! _infoGuidedWorkoutsPhases.equals(_existingGuidedWorkoutsPhases)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_phases(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsPhases + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsPhases);
        }
        // Workout rows reference a phase and a coach by uuid. requires_go is an INTEGER flag, and
        // length is an INTEGER whose unit is set by the entity, not by SQL.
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
        final TableInfo _existingGuidedWorkoutsWorkoutContent = TableInfo.read(_db, "guided_workouts_workout_content");
        if (! _infoGuidedWorkoutsWorkoutContent.equals(_existingGuidedWorkoutsWorkoutContent)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_workout_content(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsWorkoutContent + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsWorkoutContent);
        }
        // One-off workouts hang directly off a plan through plan_uuid, with no phase. They carry
        // no name, description or position, unlike the phase workouts above.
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
        final TableInfo _existingGuidedWorkoutsOneOffWorkoutContent = TableInfo.read(_db, "guided_workouts_one_off_workout_content");
        if (! _infoGuidedWorkoutsOneOffWorkoutContent.equals(_existingGuidedWorkoutsOneOffWorkoutContent)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_one_off_workout_content(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsOneOffWorkoutContent + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsOneOffWorkoutContent);
        }
        // Completed workouts use camelCase column names, unlike the snake_case content tables. The
        // check is case-sensitive to the names exactly as written.
        final HashMap<String, TableInfo.Column> _columnsGuidedWorkoutsCompletedWorkouts = new HashMap<String, TableInfo.Column>(7);
        _columnsGuidedWorkoutsCompletedWorkouts.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("workoutUuid", new TableInfo.Column("workoutUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The not-null flag is false here, matching the nullable tripUuid in the CREATE statement.
        // A completed workout can be stored without a trip.
        _columnsGuidedWorkoutsCompletedWorkouts.put("tripUuid", new TableInfo.Column("tripUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("timeCompleted", new TableInfo.Column("timeCompleted", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("updatedAt", new TableInfo.Column("updatedAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("createdAt", new TableInfo.Column("createdAt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuidedWorkoutsCompletedWorkouts.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuidedWorkoutsCompletedWorkouts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuidedWorkoutsCompletedWorkouts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuidedWorkoutsCompletedWorkouts = new TableInfo("guided_workouts_completed_workouts", _columnsGuidedWorkoutsCompletedWorkouts, _foreignKeysGuidedWorkoutsCompletedWorkouts, _indicesGuidedWorkoutsCompletedWorkouts);
        final TableInfo _existingGuidedWorkoutsCompletedWorkouts = TableInfo.read(_db, "guided_workouts_completed_workouts");
        if (! _infoGuidedWorkoutsCompletedWorkouts.equals(_existingGuidedWorkoutsCompletedWorkouts)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_completed_workouts(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsCompletedWorkouts + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsCompletedWorkouts);
        }
        // Plan events keep the same timestamp and isSynced layout as completed workouts, with
        // planUuid, action and actionTime in place of the workout fields.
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
        final TableInfo _existingGuidedWorkoutsPlanEvents = TableInfo.read(_db, "guided_workouts_plan_events");
        if (! _infoGuidedWorkoutsPlanEvents.equals(_existingGuidedWorkoutsPlanEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "guided_workouts_plan_events(com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity).\n"
                  + " Expected:\n" + _infoGuidedWorkoutsPlanEvents + "\n"
                  + " Found:\n" + _existingGuidedWorkoutsPlanEvents);
        }
        // Reached only when all nine tables matched. The null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "147a63cad27ebc00155c347075fd050a", "6df3a182eba36a9f59cdba89fe439909");
    // The helper is named after the configured file name. The SQLite open helper contract treats a
    // null name as an in-memory database, which is lost when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the same schema logic runs on whatever SQLite
    // implementation the builder chose.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers every data table with the tracker. No shadow tables or views exist, so both maps are
   * empty. A table left out of this list would change without notifying any observer.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "guided_workouts_coaches","guided_workouts_categories","guided_workouts_category_locale","guided_workouts_plan_content","guided_workouts_phases","guided_workouts_workout_content","guided_workouts_one_off_workout_content","guided_workouts_completed_workouts","guided_workouts_plan_events");
  }

  /**
   * Deletes every row while keeping the tables. It refuses to run on the main thread, because it
   * does blocking disk work.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own transaction methods rather than the raw connection. That lets the
      // invalidation tracker sync its triggers and notify observers once the transaction ends.
      super.beginTransaction();
      // All nine DELETEs share one transaction. If any one throws, setTransactionSuccessful is
      // skipped and every table keeps its rows.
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
      // The finally block always ends the transaction, even after a failed DELETE, so the
      // connection is not left holding an open transaction.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The cursor
      // is closed at once because its result is not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller wrapped this call in an outer
      // transaction, the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked creation: the fast path reads the volatile field without a lock. Otherwise it
   * locks this database, checks again and builds the DAO once. Every caller, on any thread, then
   * gets the same instance.
   */
  @Override
  public AudioCoachingCoachDao coachDao() {
    if (_audioCoachingCoachDao != null) {
      return _audioCoachingCoachDao;
    } else {
      synchronized(this) {
        if(_audioCoachingCoachDao == null) {
          _audioCoachingCoachDao = new AudioCoachingCoachDao_Impl(this);
        }
        return _audioCoachingCoachDao;
      }
    }
  }

  /**
   * Same pattern as coachDao. All five getters lock the same object, so building one DAO briefly
   * holds up the first build of another, but not calls made after the fields are set.
   */
  @Override
  public AudioCoachingCategoryDao categoryDao() {
    if (_audioCoachingCategoryDao != null) {
      return _audioCoachingCategoryDao;
    } else {
      synchronized(this) {
        if(_audioCoachingCategoryDao == null) {
          _audioCoachingCategoryDao = new AudioCoachingCategoryDao_Impl(this);
        }
        return _audioCoachingCategoryDao;
      }
    }
  }

  /**
   * The plan content DAO is created on first request and bound to this database instance for its
   * whole life.
   */
  @Override
  public AudioCoachingPlanContentDao planContentDao() {
    if (_audioCoachingPlanContentDao != null) {
      return _audioCoachingPlanContentDao;
    } else {
      synchronized(this) {
        if(_audioCoachingPlanContentDao == null) {
          _audioCoachingPlanContentDao = new AudioCoachingPlanContentDao_Impl(this);
        }
        return _audioCoachingPlanContentDao;
      }
    }
  }

  /**
   * Returns the shared DAO for the completed-workouts table. The instance is never replaced once
   * set.
   */
  @Override
  public AudioCoachingCompletedWorkoutDao completedWorkoutDao() {
    if (_audioCoachingCompletedWorkoutDao != null) {
      return _audioCoachingCompletedWorkoutDao;
    } else {
      synchronized(this) {
        if(_audioCoachingCompletedWorkoutDao == null) {
          _audioCoachingCompletedWorkoutDao = new AudioCoachingCompletedWorkoutDao_Impl(this);
        }
        return _audioCoachingCompletedWorkoutDao;
      }
    }
  }

  /**
   * Last of the five lazy getters. Like the others, it never returns null once construction
   * succeeds.
   */
  @Override
  public AudioCoachingPlanEventDao planEventDao() {
    if (_audioCoachingPlanEventDao != null) {
      return _audioCoachingPlanEventDao;
    } else {
      synchronized(this) {
        if(_audioCoachingPlanEventDao == null) {
          _audioCoachingPlanEventDao = new AudioCoachingPlanEventDao_Impl(this);
        }
        return _audioCoachingPlanEventDao;
      }
    }
  }
}
