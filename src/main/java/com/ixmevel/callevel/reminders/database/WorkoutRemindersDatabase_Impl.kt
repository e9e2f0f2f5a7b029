package com.ixmevel.callevel.reminders.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

/**
 * Room's database class for [WorkoutRemindersDatabase] (version 1): the `workout_reminders` table.
 */
@Generated(value = ["androidx.room.RoomProcessor"])
public class WorkoutRemindersDatabase_Impl : WorkoutRemindersDatabase() {
  private val _workoutRemindersDao: Lazy<WorkoutRemindersDao> = lazy {
    WorkoutRemindersDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "8d2e4b6a0c1f3e5d7b9a2c4e6f8a0b1d", "8d2e4b6a0c1f3e5d7b9a2c4e6f8a0b1d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workout_reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `days` TEXT NOT NULL, `weekly` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8d2e4b6a0c1f3e5d7b9a2c4e6f8a0b1d')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `workout_reminders`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsWorkoutReminders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkoutReminders.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutReminders.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutReminders.put("days", TableInfo.Column("days", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutReminders.put("weekly", TableInfo.Column("weekly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutReminders.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWorkoutReminders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkoutReminders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkoutReminders: TableInfo = TableInfo("workout_reminders", _columnsWorkoutReminders, _foreignKeysWorkoutReminders, _indicesWorkoutReminders)
        val _existingWorkoutReminders: TableInfo = read(connection, "workout_reminders")
        if (!_infoWorkoutReminders.equals(_existingWorkoutReminders)) {
          return RoomOpenDelegate.ValidationResult(false, "workout_reminders(com.ixmevel.callevel.reminders.database.WorkoutReminderEntity).\n Expected:\n${_infoWorkoutReminders}\n Found:\n${_existingWorkoutReminders}")
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "workout_reminders")
  }

  public override fun clearAllTables() {
    super.performClear(false, "workout_reminders")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WorkoutRemindersDao::class, WorkoutRemindersDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun workoutRemindersDao(): WorkoutRemindersDao = _workoutRemindersDao.value
}
