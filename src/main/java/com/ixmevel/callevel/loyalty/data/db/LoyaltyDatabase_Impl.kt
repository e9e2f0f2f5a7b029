package com.ixmevel.callevel.loyalty.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.ixmevel.callevel.loyalty.data.dao.LoyaltyInfoDao
import com.ixmevel.callevel.loyalty.data.dao.LoyaltyInfoDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
public class LoyaltyDatabase_Impl : LoyaltyDatabase() {
  private val _loyaltyInfoDao: Lazy<LoyaltyInfoDao> = lazy {
    LoyaltyInfoDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9, "dc02fb305a951dc0621ff081cfe13f82", "6758aa70a93640e29cf80d5a3e19ea9f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_info` (`asics_id` TEXT NOT NULL, `is_supported` INTEGER NOT NULL, `current_points` INTEGER, `current_tier_uuid` TEXT, `show_points` INTEGER, `show_tier` INTEGER, `dashboard_url` TEXT, `program_info_url` TEXT, `earn_rewards_section_description` TEXT, `cta_title` TEXT, `supports_streak` INTEGER, `show_birthday_card` INTEGER, `is_direct_to_asics` INTEGER NOT NULL, `member_since_date` INTEGER, PRIMARY KEY(`asics_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_tier` (`uuid` TEXT NOT NULL, `loyalty_info_id` TEXT NOT NULL, `title` TEXT NOT NULL, `points_low` INTEGER NOT NULL, `points_high` INTEGER, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_benefit` (`uuid` TEXT NOT NULL, `internalName` TEXT NOT NULL, `tier_id` TEXT NOT NULL, `image_url` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_point_earning_action` (`uuid` TEXT NOT NULL, `internalName` TEXT NOT NULL, `tier_id` TEXT NOT NULL, `image_url` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `points` INTEGER, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_streak` (`id` TEXT NOT NULL, `week` INTEGER NOT NULL, `week_completed` INTEGER NOT NULL, `points_per_week` INTEGER NOT NULL, `bonus_points` INTEGER NOT NULL, `bonus_points_week_cadence` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_milestone_progress` (`loyalty_info_id` TEXT NOT NULL, `last_completed_milestone` INTEGER NOT NULL, `progress_to_next_milestone` REAL NOT NULL, `number_of_milestones` INTEGER NOT NULL, PRIMARY KEY(`loyalty_info_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_go_membership` (`asicsId` TEXT NOT NULL, `lengthDays` INTEGER, `offerUuid` TEXT, `offerExpirationDateMs` INTEGER, `offerStatus` TEXT, `isActive` INTEGER, `isTrial` INTEGER, `trialLengthDays` INTEGER, `isAutoRenewing` INTEGER, `memberSinceDateMs` INTEGER, `expirationDateMs` INTEGER, PRIMARY KEY(`asicsId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_experience` (`uuid` TEXT NOT NULL, `loyalty_info_id` TEXT NOT NULL, `position` INTEGER NOT NULL, `action` TEXT NOT NULL, `url` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `note` TEXT, `points` INTEGER, PRIMARY KEY(`uuid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc02fb305a951dc0621ff081cfe13f82')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_info`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_tier`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_benefit`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_point_earning_action`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_streak`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_milestone_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_go_membership`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_experience`")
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
        val _columnsLoyaltyInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyInfo.put("asics_id", TableInfo.Column("asics_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("is_supported", TableInfo.Column("is_supported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("current_points", TableInfo.Column("current_points", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("current_tier_uuid", TableInfo.Column("current_tier_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("show_points", TableInfo.Column("show_points", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("show_tier", TableInfo.Column("show_tier", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("dashboard_url", TableInfo.Column("dashboard_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("program_info_url", TableInfo.Column("program_info_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("earn_rewards_section_description", TableInfo.Column("earn_rewards_section_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("cta_title", TableInfo.Column("cta_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("supports_streak", TableInfo.Column("supports_streak", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("show_birthday_card", TableInfo.Column("show_birthday_card", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("is_direct_to_asics", TableInfo.Column("is_direct_to_asics", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyInfo.put("member_since_date", TableInfo.Column("member_since_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyInfo: TableInfo = TableInfo("loyalty_info", _columnsLoyaltyInfo, _foreignKeysLoyaltyInfo, _indicesLoyaltyInfo)
        val _existingLoyaltyInfo: TableInfo = read(connection, "loyalty_info")
        if (!_infoLoyaltyInfo.equals(_existingLoyaltyInfo)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_info(com.ixmevel.callevel.loyalty.data.entities.LoyaltyInfoEntity).\n Expected:\n${_infoLoyaltyInfo}\n Found:\n${_existingLoyaltyInfo}")
        }
        val _columnsLoyaltyTier: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyTier.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTier.put("loyalty_info_id", TableInfo.Column("loyalty_info_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTier.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTier.put("points_low", TableInfo.Column("points_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTier.put("points_high", TableInfo.Column("points_high", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyTier: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyTier: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyTier: TableInfo = TableInfo("loyalty_tier", _columnsLoyaltyTier, _foreignKeysLoyaltyTier, _indicesLoyaltyTier)
        val _existingLoyaltyTier: TableInfo = read(connection, "loyalty_tier")
        if (!_infoLoyaltyTier.equals(_existingLoyaltyTier)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_tier(com.ixmevel.callevel.loyalty.data.entities.LoyaltyTierEntity).\n Expected:\n${_infoLoyaltyTier}\n Found:\n${_existingLoyaltyTier}")
        }
        val _columnsLoyaltyBenefit: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyBenefit.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyBenefit.put("internalName", TableInfo.Column("internalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyBenefit.put("tier_id", TableInfo.Column("tier_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyBenefit.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyBenefit.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyBenefit.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyBenefit.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyBenefit: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyBenefit: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyBenefit: TableInfo = TableInfo("loyalty_benefit", _columnsLoyaltyBenefit, _foreignKeysLoyaltyBenefit, _indicesLoyaltyBenefit)
        val _existingLoyaltyBenefit: TableInfo = read(connection, "loyalty_benefit")
        if (!_infoLoyaltyBenefit.equals(_existingLoyaltyBenefit)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_benefit(com.ixmevel.callevel.loyalty.data.entities.LoyaltyBenefitEntity).\n Expected:\n${_infoLoyaltyBenefit}\n Found:\n${_existingLoyaltyBenefit}")
        }
        val _columnsLoyaltyPointEarningAction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyPointEarningAction.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("internalName", TableInfo.Column("internalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("tier_id", TableInfo.Column("tier_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("points", TableInfo.Column("points", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyPointEarningAction.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyPointEarningAction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyPointEarningAction: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyPointEarningAction: TableInfo = TableInfo("loyalty_point_earning_action", _columnsLoyaltyPointEarningAction, _foreignKeysLoyaltyPointEarningAction, _indicesLoyaltyPointEarningAction)
        val _existingLoyaltyPointEarningAction: TableInfo = read(connection, "loyalty_point_earning_action")
        if (!_infoLoyaltyPointEarningAction.equals(_existingLoyaltyPointEarningAction)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_point_earning_action(com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity).\n Expected:\n${_infoLoyaltyPointEarningAction}\n Found:\n${_existingLoyaltyPointEarningAction}")
        }
        val _columnsLoyaltyStreak: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyStreak.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyStreak.put("week", TableInfo.Column("week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyStreak.put("week_completed", TableInfo.Column("week_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyStreak.put("points_per_week", TableInfo.Column("points_per_week", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyStreak.put("bonus_points", TableInfo.Column("bonus_points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyStreak.put("bonus_points_week_cadence", TableInfo.Column("bonus_points_week_cadence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyStreak: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyStreak: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyStreak: TableInfo = TableInfo("loyalty_streak", _columnsLoyaltyStreak, _foreignKeysLoyaltyStreak, _indicesLoyaltyStreak)
        val _existingLoyaltyStreak: TableInfo = read(connection, "loyalty_streak")
        if (!_infoLoyaltyStreak.equals(_existingLoyaltyStreak)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_streak(com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity).\n Expected:\n${_infoLoyaltyStreak}\n Found:\n${_existingLoyaltyStreak}")
        }
        val _columnsLoyaltyMilestoneProgress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyMilestoneProgress.put("loyalty_info_id", TableInfo.Column("loyalty_info_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyMilestoneProgress.put("last_completed_milestone", TableInfo.Column("last_completed_milestone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyMilestoneProgress.put("progress_to_next_milestone", TableInfo.Column("progress_to_next_milestone", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyMilestoneProgress.put("number_of_milestones", TableInfo.Column("number_of_milestones", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyMilestoneProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyMilestoneProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyMilestoneProgress: TableInfo = TableInfo("loyalty_milestone_progress", _columnsLoyaltyMilestoneProgress, _foreignKeysLoyaltyMilestoneProgress, _indicesLoyaltyMilestoneProgress)
        val _existingLoyaltyMilestoneProgress: TableInfo = read(connection, "loyalty_milestone_progress")
        if (!_infoLoyaltyMilestoneProgress.equals(_existingLoyaltyMilestoneProgress)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_milestone_progress(com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity).\n Expected:\n${_infoLoyaltyMilestoneProgress}\n Found:\n${_existingLoyaltyMilestoneProgress}")
        }
        val _columnsLoyaltyGoMembership: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyGoMembership.put("asicsId", TableInfo.Column("asicsId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("lengthDays", TableInfo.Column("lengthDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("offerUuid", TableInfo.Column("offerUuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("offerExpirationDateMs", TableInfo.Column("offerExpirationDateMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("offerStatus", TableInfo.Column("offerStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("isActive", TableInfo.Column("isActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("isTrial", TableInfo.Column("isTrial", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("trialLengthDays", TableInfo.Column("trialLengthDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("isAutoRenewing", TableInfo.Column("isAutoRenewing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("memberSinceDateMs", TableInfo.Column("memberSinceDateMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyGoMembership.put("expirationDateMs", TableInfo.Column("expirationDateMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyGoMembership: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyGoMembership: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyGoMembership: TableInfo = TableInfo("loyalty_go_membership", _columnsLoyaltyGoMembership, _foreignKeysLoyaltyGoMembership, _indicesLoyaltyGoMembership)
        val _existingLoyaltyGoMembership: TableInfo = read(connection, "loyalty_go_membership")
        if (!_infoLoyaltyGoMembership.equals(_existingLoyaltyGoMembership)) {
          return RoomOpenDelegate.ValidationResult(false, "loyalty_go_membership(com.ixmevel.callevel.loyalty.data.entities.LoyaltyGoMembershipEntity).\n Expected:\n${_infoLoyaltyGoMembership}\n Found:\n${_existingLoyaltyGoMembership}")
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "loyalty_info", "loyalty_tier", "loyalty_benefit", "loyalty_point_earning_action", "loyalty_streak", "loyalty_milestone_progress", "loyalty_go_membership", "loyalty_experience")
  }

  public override fun clearAllTables() {
    super.performClear(false, "loyalty_info", "loyalty_tier", "loyalty_benefit", "loyalty_point_earning_action", "loyalty_streak", "loyalty_milestone_progress", "loyalty_go_membership", "loyalty_experience")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LoyaltyInfoDao::class, LoyaltyInfoDao_Impl.getRequiredConverters())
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

  public override fun loyaltyInfoDao(): LoyaltyInfoDao = _loyaltyInfoDao.value
}
