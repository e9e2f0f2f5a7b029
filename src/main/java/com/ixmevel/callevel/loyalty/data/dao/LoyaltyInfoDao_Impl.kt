/*
 * Implements the loyalty DAO on Room's SQLite connection API. Insert adapters built once in the
 * constructor bind each entity type into an INSERT OR REPLACE, thin suspend methods run single
 * statements, and transaction wrappers run the interface's default multi-step bodies. Reading the
 * full loyalty record works in three levels: the first loyalty_info row is stepped once to collect
 * its id and the statement is reset. Private fetch helpers then load experiences, tiers and
 * milestone progress keyed by that id, with the tier helper loading benefits and earning actions
 * keyed by tier uuid, and the row is stepped again to assemble the result. Each helper fills the
 * map it is given in place, so callers must create the keys before calling it and read the values
 * only afterwards.
 */
package com.ixmevel.callevel.loyalty.data.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.ixmevel.callevel.loyalty.data.entities.LoyaltyBenefitEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyInfoEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyStreakEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyTierEntity
import com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyInfoWithAllContent
import com.ixmevel.callevel.loyalty.data.entities.relations.LoyaltyTierWithAllContent

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * All database work goes through __db; the class holds no mutable state of its own, and each query
 * method prepares, uses and closes its own statement.
 */
@Suppress("ktlint")
public class LoyaltyInfoDao_Impl(
  __db: RoomDatabase,
) : LoyaltyInfoDao {
  /**
   * Passed to performSuspending, performInTransactionSuspending or createFlow on every call; those
   * supply the connection and wrap the block in a transaction as their flags ask.
   */
  private val __db: RoomDatabase

  /**
   * One insert adapter per table pairs that table's INSERT OR REPLACE text with a bind function;
   * the adapters keep no per-call data, so a single instance serves every insert.
   */
  private val __insertAdapterOfLoyaltyInfoEntity: EntityInsertAdapter<LoyaltyInfoEntity>

  private val __insertAdapterOfLoyaltyBenefitEntity: EntityInsertAdapter<LoyaltyBenefitEntity>

  private val __insertAdapterOfLoyaltyPointsEarningActionEntity:
      EntityInsertAdapter<LoyaltyPointsEarningActionEntity>

  private val __insertAdapterOfLoyaltyTierEntity: EntityInsertAdapter<LoyaltyTierEntity>

  private val __insertAdapterOfLoyaltyStreakEntity: EntityInsertAdapter<LoyaltyStreakEntity>

  private val __insertAdapterOfLoyaltyExperienceEntity: EntityInsertAdapter<LoyaltyExperienceEntity>

  private val __insertAdapterOfMilestoneProgressEntity:
      EntityInsertAdapter<MilestoneProgressEntity>
  /**
   * The column order in each createQuery string must match the 1-based indexes used in the
   * matching bind, since placeholders are filled purely by position and a mismatch would store
   * values in the wrong columns without any error.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLoyaltyInfoEntity = object : EntityInsertAdapter<LoyaltyInfoEntity>() {
      // OR REPLACE means writing an entity whose key already exists replaces the stored row
      // instead of failing with a constraint error, so a refresh can write the same record again
      // without deleting it first.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_info` (`asics_id`,`is_supported`,`current_points`,`current_tier_uuid`,`show_points`,`show_tier`,`dashboard_url`,`program_info_url`,`earn_rewards_section_description`,`cta_title`,`supports_streak`,`show_birthday_card`,`is_direct_to_asics`,`member_since_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Booleans are stored as integers, 1 for true and 0 for false; nullable fields are tested
      // first because bindText and bindLong take non-null values, and absent values become SQL
      // NULL.
      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyInfoEntity) {
        statement.bindText(1, entity.asicsId)
        // isSupported is non-null, so column 2 always receives 1 or 0 and never NULL.
        val _tmp: Int = if (entity.isSupported) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // currentPoints is widened from Int to Long for binding; null stays SQL NULL rather than
        // becoming 0.
        val _tmpCurrentPoints: Int? = entity.currentPoints
        if (_tmpCurrentPoints == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpCurrentPoints.toLong())
        }
        val _tmpCurrentTierUuid: String? = entity.currentTierUuid
        if (_tmpCurrentTierUuid == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCurrentTierUuid)
        }
        // The nullable flags and texts bind SQL NULL when absent, like the columns above.
        entity.showPoints?.let { statement.bindLong(5, if (it) 1L else 0L) } ?: statement.bindNull(5)
        entity.showTier?.let { statement.bindLong(6, if (it) 1L else 0L) } ?: statement.bindNull(6)
        val _tmpDashboardUrl: String? = entity.dashboardUrl
        if (_tmpDashboardUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDashboardUrl)
        }
        val _tmpProgramInfoUrl: String? = entity.programInfoUrl
        if (_tmpProgramInfoUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpProgramInfoUrl)
        }
        entity.earnRewardsSectionDescription?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
        entity.ctaTitle?.let { statement.bindText(10, it) } ?: statement.bindNull(10)
        entity.supportsStreak?.let { statement.bindLong(11, if (it) 1L else 0L) } ?: statement.bindNull(11)
        entity.showBirthdayCard?.let { statement.bindLong(12, if (it) 1L else 0L) } ?: statement.bindNull(12)
        // The flag for column 13 is non-null, so true binds 1 and false binds 0 with no NULL
        // branch.
        val _tmp_5: Int = if (entity.isDirectToAsics) 1 else 0
        statement.bindLong(13, _tmp_5.toLong())
        // memberSinceDate is bound as a raw Long with no conversion, and the read paths return it
        // the same way, so whatever unit the caller uses is kept unchanged.
        val _tmpMemberSinceDate: Long? = entity.memberSinceDate
        if (_tmpMemberSinceDate == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpMemberSinceDate)
        }
      }
    }
    // Benefit rows carry tier_id, the column the benefit fetch helper later matches on; only
    // description is nullable, so the other text fields must be non-null when the entity is built.
    this.__insertAdapterOfLoyaltyBenefitEntity = object :
        EntityInsertAdapter<LoyaltyBenefitEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_benefit` (`uuid`,`internalName`,`tier_id`,`image_url`,`title`,`description`,`position`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyBenefitEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.internalName)
        statement.bindText(3, entity.tierId)
        statement.bindText(4, entity.imageUrl)
        statement.bindText(5, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDescription)
        }
        // No query in this class sorts by position; it is stored and returned as a plain field,
        // and any ordering is left to the code that reads the lists.
        statement.bindLong(7, entity.position.toLong())
      }
    }
    // Same layout as the benefit adapter plus a nullable points column at index 7, which moves
    // position to index 8.
    this.__insertAdapterOfLoyaltyPointsEarningActionEntity = object :
        EntityInsertAdapter<LoyaltyPointsEarningActionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_point_earning_action` (`uuid`,`internalName`,`tier_id`,`image_url`,`title`,`description`,`points`,`position`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: LoyaltyPointsEarningActionEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.internalName)
        statement.bindText(3, entity.tierId)
        statement.bindText(4, entity.imageUrl)
        statement.bindText(5, entity.title)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDescription)
        }
        // A missing points value is written as NULL, which the read paths turn back into null
        // rather than 0.
        val _tmpPoints: Int? = entity.points
        if (_tmpPoints == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPoints.toLong())
        }
        statement.bindLong(8, entity.position.toLong())
      }
    }
    // loyalty_info_id links a tier to its loyalty_info row and is what the tier fetch helper
    // groups on; the tier uuid is in turn the key that benefits and earning actions use in their
    // tier_id column.
    this.__insertAdapterOfLoyaltyTierEntity = object : EntityInsertAdapter<LoyaltyTierEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_tier` (`uuid`,`loyalty_info_id`,`title`,`points_low`,`points_high`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyTierEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.loyaltyInfoId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.pointsLow.toLong())
        // pointsHigh is the only nullable tier column; a NULL here is read back as null by the
        // tier fetch helper.
        val _tmpPointsHigh: Int? = entity.pointsHigh
        if (_tmpPointsHigh == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpPointsHigh.toLong())
        }
      }
    }
    // Streak rows have no column linking them to loyalty_info; they are read only by
    // getLoyaltyStreakFlow, which takes the first row.
    this.__insertAdapterOfLoyaltyStreakEntity = object :
        EntityInsertAdapter<LoyaltyStreakEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_streak` (`id`,`week`,`week_completed`,`points_per_week`,`bonus_points`,`bonus_points_week_cadence`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyStreakEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.week.toLong())
        // weekCompleted is non-null and stored as 1 or 0.
        val _tmp: Int = if (entity.weekCompleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindLong(4, entity.pointsPerWeek.toLong())
        statement.bindLong(5, entity.bonusPoints.toLong())
        statement.bindLong(6, entity.bonusPointsWeekCadence.toLong())
      }
    }
    // Experience rows link to loyalty_info through loyalty_info_id; subtitle, note and points at
    // indexes 8, 9 and 10 are the nullable columns.
    this.__insertAdapterOfLoyaltyExperienceEntity = object :
        EntityInsertAdapter<LoyaltyExperienceEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_experience` (`uuid`,`loyalty_info_id`,`position`,`action`,`url`,`imageUrl`,`title`,`subtitle`,`note`,`points`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyExperienceEntity) {
        statement.bindText(1, entity.uuid)
        statement.bindText(2, entity.loyaltyInfoId)
        statement.bindLong(3, entity.position.toLong())
        statement.bindText(4, entity.action)
        statement.bindText(5, entity.url)
        statement.bindText(6, entity.imageUrl)
        statement.bindText(7, entity.title)
        val _tmpSubtitle: String? = entity.subtitle
        if (_tmpSubtitle == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpSubtitle)
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpNote)
        }
        val _tmpPoints: Int? = entity.points
        if (_tmpPoints == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpPoints.toLong())
        }
      }
    }
    // loyalty_info_id is the column the milestone fetch helper matches on when it attaches
    // progress to a loyalty record.
    this.__insertAdapterOfMilestoneProgressEntity = object :
        EntityInsertAdapter<MilestoneProgressEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_milestone_progress` (`loyalty_info_id`,`last_completed_milestone`,`progress_to_next_milestone`,`number_of_milestones`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MilestoneProgressEntity) {
        statement.bindText(1, entity.loyaltyInfoId)
        statement.bindLong(2, entity.lastCompletedMilestone.toLong())
        // progressToNextMilestone is the only REAL column in this class; it is bound with
        // bindDouble and read back with getDouble.
        statement.bindDouble(3, entity.progressToNextMilestone)
        statement.bindLong(4, entity.numberOfMilestones.toLong())
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction (inTransaction true); an exception
   * from the insert rolls back and propagates to the caller.
   */
  public override suspend fun insertLoyaltyInfo(loyaltyInfo: LoyaltyInfoEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLoyaltyInfoEntity.insert(_connection, loyaltyInfo)
    }
  }

  /**
   * The list goes through one adapter call: each element is bound and stepped in turn within the
   * same transaction, so a failure part way rolls back the rows this call already wrote, and an
   * empty list writes nothing.
   */
  public override suspend fun insertLoyaltyBenefits(loyaltyBenefits: List<LoyaltyBenefitEntity>):
      Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLoyaltyBenefitEntity.insert(_connection, loyaltyBenefits)
    }
  }

  /**
   * Same pattern as the benefit insert, applied to earning-action rows.
   */
  public override suspend
      fun insertLoyaltyPointsEarningActions(actions: List<LoyaltyPointsEarningActionEntity>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLoyaltyPointsEarningActionEntity.insert(_connection, actions)
    }
  }

  /**
   * Writes every tier in the list inside one transaction; a tier that matches an existing key
   * replaces it.
   */
  public override suspend fun insertLoyaltyTiers(tiers: List<LoyaltyTierEntity>): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLoyaltyTierEntity.insert(_connection, tiers)
    }
  }

  /**
   * Writes a single streak row; writing one with an existing key replaces the stored row.
   */
  public override suspend fun insertLoyaltyStreak(streak: LoyaltyStreakEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLoyaltyStreakEntity.insert(_connection, streak)
    }
  }

  /**
   * Writes a single experience row through the experience adapter.
   */
  public override suspend fun insertLoyaltyExperience(streak: LoyaltyExperienceEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfLoyaltyExperienceEntity.insert(_connection, streak)
    }
  }

  /**
   * Writes one milestone progress row; like the other inserts, a key conflict replaces the old
   * row.
   */
  public override suspend fun insertLoyaltyMilestoneProgress(milestoneProgress: MilestoneProgressEntity): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfMilestoneProgressEntity.insert(_connection, milestoneProgress)
    }
  }

  /**
   * Runs the interface's default body inside one transaction, so the DAO calls it makes join that
   * transaction and either all commit or all roll back if it throws.
   */
  public override suspend fun insertLoyaltyInfoWithAllContent(loyaltyInfoWithAllContent: LoyaltyInfoWithAllContent):
      Unit {
    return performInTransactionSuspending(__db) {
      super@LoyaltyInfoDao_Impl.insertLoyaltyInfoWithAllContent(loyaltyInfoWithAllContent)
    }
  }

  /**
   * isReadOnly and inTransaction are both true, so the parent query and the three relation queries
   * below read one consistent state of the database.
   */
  public override suspend fun getLoyaltyInfoWithAllContent(): LoyaltyInfoWithAllContent? {
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM loyalty_info LIMIT 1")
      // The statement is closed in the finally whether the block returns a result or throws.
      try {
        // Indexes are looked up by name because SELECT * does not fix column positions in code; a
        // column that is not there throws here instead of reading a wrong value later.
        val _columnIndexOfAsicsId: Int = getColumnIndexOrThrow(_stmt, "asics_id")
        val _columnIndexOfIsSupported: Int = getColumnIndexOrThrow(_stmt, "is_supported")
        val _columnIndexOfCurrentPoints: Int = getColumnIndexOrThrow(_stmt, "current_points")
        val _columnIndexOfCurrentTierUuid: Int = getColumnIndexOrThrow(_stmt, "current_tier_uuid")
        val _columnIndexOfShowPoints: Int = getColumnIndexOrThrow(_stmt, "show_points")
        val _columnIndexOfShowTier: Int = getColumnIndexOrThrow(_stmt, "show_tier")
        val _columnIndexOfDashboardUrl: Int = getColumnIndexOrThrow(_stmt, "dashboard_url")
        val _columnIndexOfProgramInfoUrl: Int = getColumnIndexOrThrow(_stmt, "program_info_url")
        val _columnIndexOfEarnRewardsSectionDescription: Int =
            getColumnIndexOrThrow(_stmt, "earn_rewards_section_description")
        val _columnIndexOfCtaTitle: Int = getColumnIndexOrThrow(_stmt, "cta_title")
        val _columnIndexOfSupportsStreak: Int = getColumnIndexOrThrow(_stmt, "supports_streak")
        val _columnIndexOfShowBirthdayCard: Int = getColumnIndexOrThrow(_stmt, "show_birthday_card")
        val _columnIndexOfIsDtc: Int = getColumnIndexOrThrow(_stmt, "is_direct_to_asics")
        val _columnIndexOfMemberSinceDate: Int = getColumnIndexOrThrow(_stmt, "member_since_date")
        // One map per relation, keyed by the loyalty_info id; each key needs its list created
        // before the helpers run, because the helpers only append to lists already present.
        val _collectionExperiences: ArrayMap<String, MutableList<LoyaltyExperienceEntity>> =
            ArrayMap<String, MutableList<LoyaltyExperienceEntity>>()
        val _collectionTiers: ArrayMap<String,
            MutableList<LoyaltyTierWithAllContent>> = ArrayMap<String, MutableList<LoyaltyTierWithAllContent>>()
        // Milestone progress is one-to-one, so the value is a single nullable entity rather than a
        // list; it starts null and stays null unless the helper finds a row.
        val _collectionMilestoneProgress: ArrayMap<String, MilestoneProgressEntity?> =
            ArrayMap<String, MilestoneProgressEntity?>()
        // First pass collects keys only; with LIMIT 1 it runs at most once, and an empty table
        // leaves all three maps empty so the helpers return at once.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfAsicsId)
          if (!_collectionExperiences.containsKey(_tmpKey)) {
            _collectionExperiences.put(_tmpKey, mutableListOf())
          }
          // The same id is read again for each map; all three maps end up with the same key set.
          val _tmpKey_1: String = _stmt.getText(_columnIndexOfAsicsId)
          if (!_collectionTiers.containsKey(_tmpKey_1)) {
            _collectionTiers.put(_tmpKey_1, mutableListOf())
          }
          val _tmpKey_2: String = _stmt.getText(_columnIndexOfAsicsId)
          // No containsKey check is needed here, since overwriting a key with null before the
          // fetch changes nothing.
          _collectionMilestoneProgress.put(_tmpKey_2, null)
        }
        // Rewinds the statement so the second step below starts again at the first row and the
        // same row can be turned into the result after the relation queries run.
        _stmt.reset()
        // The three helpers read separate tables and each writes only the map passed to it, so
        // their order does not affect the result.
        __fetchRelationshiployaltyExperienceAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyExperienceEntity(_connection,
            _collectionExperiences)
        __fetchRelationshiployaltyTierAscomIxmevelCallevelLoyaltyDataEntitiesRelationsLoyaltyTierWithAllContent(_connection,
            _collectionTiers)
        __fetchRelationshiployaltyMilestoneProgressAscomIxmevelCallevelLoyaltyDataEntitiesMilestoneProgressEntity(_connection,
            _collectionMilestoneProgress)
        // Second pass builds the result from the same row; if the table is empty, step returns
        // false and the method returns null.
        val _result: LoyaltyInfoWithAllContent?
        if (_stmt.step()) {
          val _tmpLoyaltyInfo: LoyaltyInfoEntity
          val _tmpAsicsId: String
          _tmpAsicsId = _stmt.getText(_columnIndexOfAsicsId)
          val _tmpIsSupported: Boolean
          val _tmp: Int
          // Integer flags are converted back to Boolean by testing against zero, so any nonzero
          // value reads as true.
          _tmp = _stmt.getLong(_columnIndexOfIsSupported).toInt()
          _tmpIsSupported = _tmp != 0
          val _tmpCurrentPoints: Int?
          if (_stmt.isNull(_columnIndexOfCurrentPoints)) {
            _tmpCurrentPoints = null
          } else {
            _tmpCurrentPoints = _stmt.getLong(_columnIndexOfCurrentPoints).toInt()
          }
          val _tmpCurrentTierUuid: String?
          if (_stmt.isNull(_columnIndexOfCurrentTierUuid)) {
            _tmpCurrentTierUuid = null
          } else {
            _tmpCurrentTierUuid = _stmt.getText(_columnIndexOfCurrentTierUuid)
          }
          // show_points is bound as nullable but read as a plain Boolean: getLong on an SQL NULL
          // returns 0, so a stored NULL reads back as false, and the same holds for show_tier,
          // supports_streak and show_birthday_card below.
          val _tmpShowPoints: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfShowPoints).toInt()
          _tmpShowPoints = _tmp_1 != 0
          val _tmpShowTier: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfShowTier).toInt()
          _tmpShowTier = _tmp_2 != 0
          val _tmpDashboardUrl: String?
          if (_stmt.isNull(_columnIndexOfDashboardUrl)) {
            _tmpDashboardUrl = null
          } else {
            _tmpDashboardUrl = _stmt.getText(_columnIndexOfDashboardUrl)
          }
          val _tmpProgramInfoUrl: String?
          if (_stmt.isNull(_columnIndexOfProgramInfoUrl)) {
            _tmpProgramInfoUrl = null
          } else {
            _tmpProgramInfoUrl = _stmt.getText(_columnIndexOfProgramInfoUrl)
          }
          val _tmpEarnRewardsSectionDescription: String?
          _tmpEarnRewardsSectionDescription = if (_stmt.isNull(_columnIndexOfEarnRewardsSectionDescription)) null else
              _stmt.getText(_columnIndexOfEarnRewardsSectionDescription)
          val _tmpCtaTitle: String?
          _tmpCtaTitle = if (_stmt.isNull(_columnIndexOfCtaTitle)) null else _stmt.getText(_columnIndexOfCtaTitle)
          val _tmpSupportsStreak: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfSupportsStreak).toInt()
          _tmpSupportsStreak = _tmp_3 != 0
          val _tmpShowBirthdayCard: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfShowBirthdayCard).toInt()
          _tmpShowBirthdayCard = _tmp_4 != 0
          val _tmpIsDtc: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsDtc).toInt()
          _tmpIsDtc = _tmp_5 != 0
          val _tmpMemberSinceDate: Long?
          if (_stmt.isNull(_columnIndexOfMemberSinceDate)) {
            _tmpMemberSinceDate = null
          } else {
            _tmpMemberSinceDate = _stmt.getLong(_columnIndexOfMemberSinceDate)
          }
          // Arguments are positional and follow the entity's constructor order; several neighbours
          // share a type, so reordering the constructor would swap values here without a compile
          // error.
          _tmpLoyaltyInfo =
              LoyaltyInfoEntity(_tmpAsicsId, _tmpIsSupported, _tmpCurrentPoints, _tmpCurrentTierUuid,
              _tmpShowPoints, _tmpShowTier, _tmpDashboardUrl, _tmpProgramInfoUrl,
              _tmpEarnRewardsSectionDescription, _tmpCtaTitle, _tmpSupportsStreak,
              _tmpShowBirthdayCard, _tmpIsDtc, _tmpMemberSinceDate)
          val _tmpExperiencesCollection: MutableList<LoyaltyExperienceEntity>
          val _key_1: String = _stmt.getText(_columnIndexOfAsicsId)
          // getValue cannot fail here because the first pass created an entry for this exact key;
          // the list may still be empty if no experiences matched.
          _tmpExperiencesCollection = _collectionExperiences.getValue(_key_1)
          val _tmpTiersCollection: MutableList<LoyaltyTierWithAllContent>
          val _key_2: String = _stmt.getText(_columnIndexOfAsicsId)
          _tmpTiersCollection = _collectionTiers.getValue(_key_2)
          val _tmpMilestoneProgress: MilestoneProgressEntity?
          val _key_3: String = _stmt.getText(_columnIndexOfAsicsId)
          // get rather than getValue, because the value is legitimately null when no milestone row
          // matched this id.
          _tmpMilestoneProgress = _collectionMilestoneProgress.get(_key_3)
          _result =
              LoyaltyInfoWithAllContent(_tmpLoyaltyInfo, _tmpExperiencesCollection,
              _tmpTiersCollection, _tmpMilestoneProgress)
        } else {
          _result = null
        }
        // The labelled return leaves the performSuspending block with the result; the finally
        // below still closes the statement.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits what getLoyaltyInfoWithAllContent returns and runs the whole read again whenever any of
   * the six listed tables changes; loyalty_streak is not listed, so streak writes do not trigger
   * it. Its body mirrors the suspend version, so a change to one needs the same change in the
   * other.
   */
  public override fun getLoyaltyInfoWithAllContentFlow(): Flow<LoyaltyInfoWithAllContent?> {
    return createFlow(__db, true, arrayOf("loyalty_experience", "loyalty_benefit",
        "loyalty_point_earning_action", "loyalty_tier", "loyalty_milestone_progress",
        "loyalty_info")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM loyalty_info LIMIT 1")
      // Column lookups fail fast here too, raising an error inside the flow's collection rather
      // than reading a wrong column.
      try {
        val _columnIndexOfAsicsId: Int = getColumnIndexOrThrow(_stmt, "asics_id")
        val _columnIndexOfIsSupported: Int = getColumnIndexOrThrow(_stmt, "is_supported")
        val _columnIndexOfCurrentPoints: Int = getColumnIndexOrThrow(_stmt, "current_points")
        val _columnIndexOfCurrentTierUuid: Int = getColumnIndexOrThrow(_stmt, "current_tier_uuid")
        val _columnIndexOfShowPoints: Int = getColumnIndexOrThrow(_stmt, "show_points")
        val _columnIndexOfShowTier: Int = getColumnIndexOrThrow(_stmt, "show_tier")
        val _columnIndexOfDashboardUrl: Int = getColumnIndexOrThrow(_stmt, "dashboard_url")
        val _columnIndexOfProgramInfoUrl: Int = getColumnIndexOrThrow(_stmt, "program_info_url")
        val _columnIndexOfEarnRewardsSectionDescription: Int =
            getColumnIndexOrThrow(_stmt, "earn_rewards_section_description")
        val _columnIndexOfCtaTitle: Int = getColumnIndexOrThrow(_stmt, "cta_title")
        val _columnIndexOfSupportsStreak: Int = getColumnIndexOrThrow(_stmt, "supports_streak")
        val _columnIndexOfShowBirthdayCard: Int = getColumnIndexOrThrow(_stmt, "show_birthday_card")
        val _columnIndexOfIsDtc: Int = getColumnIndexOrThrow(_stmt, "is_direct_to_asics")
        val _columnIndexOfMemberSinceDate: Int = getColumnIndexOrThrow(_stmt, "member_since_date")
        val _collectionExperiences: ArrayMap<String, MutableList<LoyaltyExperienceEntity>> =
            ArrayMap<String, MutableList<LoyaltyExperienceEntity>>()
        val _collectionTiers: ArrayMap<String,
            MutableList<LoyaltyTierWithAllContent>> = ArrayMap<String, MutableList<LoyaltyTierWithAllContent>>()
        val _collectionMilestoneProgress: ArrayMap<String, MilestoneProgressEntity?> =
            ArrayMap<String, MilestoneProgressEntity?>()
        // As in the suspend read, this pass only gathers the id that keys the relation maps.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfAsicsId)
          if (!_collectionExperiences.containsKey(_tmpKey)) {
            _collectionExperiences.put(_tmpKey, mutableListOf())
          }
          val _tmpKey_1: String = _stmt.getText(_columnIndexOfAsicsId)
          if (!_collectionTiers.containsKey(_tmpKey_1)) {
            _collectionTiers.put(_tmpKey_1, mutableListOf())
          }
          val _tmpKey_2: String = _stmt.getText(_columnIndexOfAsicsId)
          _collectionMilestoneProgress.put(_tmpKey_2, null)
        }
        // Same reset-then-fetch order as the suspend read; the relation queries run on the flow's
        // connection inside the transaction createFlow opened because its second argument is true.
        _stmt.reset()
        __fetchRelationshiployaltyExperienceAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyExperienceEntity(_connection,
            _collectionExperiences)
        __fetchRelationshiployaltyTierAscomIxmevelCallevelLoyaltyDataEntitiesRelationsLoyaltyTierWithAllContent(_connection,
            _collectionTiers)
        __fetchRelationshiployaltyMilestoneProgressAscomIxmevelCallevelLoyaltyDataEntitiesMilestoneProgressEntity(_connection,
            _collectionMilestoneProgress)
        // A missing loyalty_info row makes the flow emit null rather than stay silent, so
        // collectors see the record disappear after a delete.
        val _result: LoyaltyInfoWithAllContent?
        if (_stmt.step()) {
          val _tmpLoyaltyInfo: LoyaltyInfoEntity
          val _tmpAsicsId: String
          _tmpAsicsId = _stmt.getText(_columnIndexOfAsicsId)
          val _tmpIsSupported: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSupported).toInt()
          _tmpIsSupported = _tmp != 0
          val _tmpCurrentPoints: Int?
          if (_stmt.isNull(_columnIndexOfCurrentPoints)) {
            _tmpCurrentPoints = null
          } else {
            _tmpCurrentPoints = _stmt.getLong(_columnIndexOfCurrentPoints).toInt()
          }
          val _tmpCurrentTierUuid: String?
          if (_stmt.isNull(_columnIndexOfCurrentTierUuid)) {
            _tmpCurrentTierUuid = null
          } else {
            _tmpCurrentTierUuid = _stmt.getText(_columnIndexOfCurrentTierUuid)
          }
          val _tmpShowPoints: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfShowPoints).toInt()
          _tmpShowPoints = _tmp_1 != 0
          val _tmpShowTier: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfShowTier).toInt()
          _tmpShowTier = _tmp_2 != 0
          val _tmpDashboardUrl: String?
          if (_stmt.isNull(_columnIndexOfDashboardUrl)) {
            _tmpDashboardUrl = null
          } else {
            _tmpDashboardUrl = _stmt.getText(_columnIndexOfDashboardUrl)
          }
          val _tmpProgramInfoUrl: String?
          if (_stmt.isNull(_columnIndexOfProgramInfoUrl)) {
            _tmpProgramInfoUrl = null
          } else {
            _tmpProgramInfoUrl = _stmt.getText(_columnIndexOfProgramInfoUrl)
          }
          val _tmpEarnRewardsSectionDescription: String?
          _tmpEarnRewardsSectionDescription = if (_stmt.isNull(_columnIndexOfEarnRewardsSectionDescription)) null else
              _stmt.getText(_columnIndexOfEarnRewardsSectionDescription)
          val _tmpCtaTitle: String?
          _tmpCtaTitle = if (_stmt.isNull(_columnIndexOfCtaTitle)) null else _stmt.getText(_columnIndexOfCtaTitle)
          val _tmpSupportsStreak: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfSupportsStreak).toInt()
          _tmpSupportsStreak = _tmp_3 != 0
          val _tmpShowBirthdayCard: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfShowBirthdayCard).toInt()
          _tmpShowBirthdayCard = _tmp_4 != 0
          val _tmpIsDtc: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsDtc).toInt()
          _tmpIsDtc = _tmp_5 != 0
          val _tmpMemberSinceDate: Long?
          if (_stmt.isNull(_columnIndexOfMemberSinceDate)) {
            _tmpMemberSinceDate = null
          } else {
            _tmpMemberSinceDate = _stmt.getLong(_columnIndexOfMemberSinceDate)
          }
          _tmpLoyaltyInfo =
              LoyaltyInfoEntity(_tmpAsicsId, _tmpIsSupported, _tmpCurrentPoints, _tmpCurrentTierUuid,
              _tmpShowPoints, _tmpShowTier, _tmpDashboardUrl, _tmpProgramInfoUrl,
              _tmpEarnRewardsSectionDescription, _tmpCtaTitle, _tmpSupportsStreak,
              _tmpShowBirthdayCard, _tmpIsDtc, _tmpMemberSinceDate)
          val _tmpExperiencesCollection: MutableList<LoyaltyExperienceEntity>
          val _key_1: String = _stmt.getText(_columnIndexOfAsicsId)
          _tmpExperiencesCollection = _collectionExperiences.getValue(_key_1)
          val _tmpTiersCollection: MutableList<LoyaltyTierWithAllContent>
          val _key_2: String = _stmt.getText(_columnIndexOfAsicsId)
          _tmpTiersCollection = _collectionTiers.getValue(_key_2)
          val _tmpMilestoneProgress: MilestoneProgressEntity?
          val _key_3: String = _stmt.getText(_columnIndexOfAsicsId)
          _tmpMilestoneProgress = _collectionMilestoneProgress.get(_key_3)
          _result =
              LoyaltyInfoWithAllContent(_tmpLoyaltyInfo, _tmpExperiencesCollection,
              _tmpTiersCollection, _tmpMilestoneProgress)
        } else {
          _result = null
        }
        // Each run returns a freshly built object, so collectors never share mutable lists between
        // emissions.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LIKE compares tier_id against the argument as a pattern, so % and _ in it act as wildcards and
   * ASCII letters match regardless of case; a plain uuid matches only tier ids equal to it apart
   * from ASCII case.
   */
  public override suspend fun getLoyaltyPoints(tierUuid: String): List<LoyaltyPointsEarningActionEntity> {
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM loyalty_point_earning_action WHERE tier_id LIKE ?")
      // Binding and column lookups happen inside the try so the statement is closed even when they
      // throw.
      try {
        // The query has one placeholder, so only index 1 is bound.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tierUuid)
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfInternalName: Int = getColumnIndexOrThrow(_stmt, "internalName")
        val _columnIndexOfTierId: Int = getColumnIndexOrThrow(_stmt, "tier_id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        // The list starts empty, so no matching rows gives an empty list, never null; rows are
        // added in the order SQLite returns them, since there is no ORDER BY.
        val _result: MutableList<LoyaltyPointsEarningActionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LoyaltyPointsEarningActionEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpInternalName: String
          _tmpInternalName = _stmt.getText(_columnIndexOfInternalName)
          val _tmpTierId: String
          _tmpTierId = _stmt.getText(_columnIndexOfTierId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          // points may be NULL and is kept as null rather than turned into 0.
          val _tmpPoints: Int?
          if (_stmt.isNull(_columnIndexOfPoints)) {
            _tmpPoints = null
          } else {
            _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          }
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          // Constructor arguments follow the entity's parameter order, which matches the column
          // list read above.
          _item =
              LoyaltyPointsEarningActionEntity(_tmpUuid, _tmpInternalName, _tmpTierId, _tmpImageUrl,
              _tmpTitle, _tmpDescription, _tmpPoints, _tmpPosition)
          _result.add(_item)
        }
        // The labelled return hands the list out of the performSuspending block; the finally still
        // runs and closes the statement.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every loyalty_info row with one statement; step runs it, since DELETE returns no rows
   * to iterate. The child tables are cleared by their own delete methods.
   */
  public override suspend fun deleteLoyaltyInfo(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM loyalty_info")
      try {
        // The boolean from step is ignored because a DELETE produces no result rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the interface's default body inside one transaction, so the deletes it performs commit
   * together or not at all.
   */
  public override suspend fun deleteLoyaltyInfoWithAllContent(): Unit {
    return performInTransactionSuspending(__db) {
      super@LoyaltyInfoDao_Impl.deleteLoyaltyInfoWithAllContent()
    }
  }

  /**
   * Clears every milestone progress row; afterwards the full read reports null progress for any
   * loyalty record.
   */
  public override suspend fun deleteMilestoneProgress(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement =
          _connection.prepare("DELETE FROM loyalty_milestone_progress")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears all benefit rows for every tier; tiers read afterwards carry empty benefit lists.
   */
  public override suspend fun deleteLoyaltyBenefits(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM loyalty_benefit")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears all earning-action rows; getLoyaltyPoints then returns an empty list for any tier.
   */
  public override suspend fun deleteLoyaltyPointsEarningActions(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement =
          _connection.prepare("DELETE FROM loyalty_point_earning_action")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears all tier rows; benefit and earning-action rows are untouched by this statement.
   */
  public override suspend fun deleteLoyaltyTiers(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM loyalty_tier")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears the streak table, which makes getLoyaltyStreakFlow emit null on its next run.
   */
  public override suspend fun deleteLoyaltyStreaks(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM loyalty_streak")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears all experience rows; the full read then returns an empty experience list.
   */
  public override suspend fun deleteLoyaltyExperiences(): Unit {
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM loyalty_experience")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Watches loyalty_streak only: emits the first row, or null when the table is empty, and again
   * after each change to that table. With no ORDER BY, which row comes first when several exist is
   * up to SQLite.
   */
  public override fun getLoyaltyStreakFlow(): Flow<LoyaltyStreakEntity?> {
    return createFlow(__db, true, arrayOf("loyalty_streak")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM loyalty_streak LIMIT 1")
      try {
        // Names are resolved once per run; a missing column throws inside the flow.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWeek: Int = getColumnIndexOrThrow(_stmt, "week")
        val _columnIndexOfWeekCompleted: Int = getColumnIndexOrThrow(_stmt, "week_completed")
        val _columnIndexOfPointsPerWeek: Int = getColumnIndexOrThrow(_stmt, "points_per_week")
        val _columnIndexOfBonusPoints: Int = getColumnIndexOrThrow(_stmt, "bonus_points")
        val _columnIndexOfBonusPointsWeekCadence: Int =
            getColumnIndexOrThrow(_stmt, "bonus_points_week_cadence")
        // Only one row is read, so no loop is needed.
        val _result: LoyaltyStreakEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpWeek: Int
          // week, pointsPerWeek, bonusPoints and the cadence are stored as integers and narrowed
          // back to Int.
          _tmpWeek = _stmt.getLong(_columnIndexOfWeek).toInt()
          val _tmpWeekCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfWeekCompleted).toInt()
          // Any nonzero stored value reads as a completed week.
          _tmpWeekCompleted = _tmp != 0
          val _tmpPointsPerWeek: Int
          _tmpPointsPerWeek = _stmt.getLong(_columnIndexOfPointsPerWeek).toInt()
          val _tmpBonusPoints: Int
          _tmpBonusPoints = _stmt.getLong(_columnIndexOfBonusPoints).toInt()
          val _tmpBonusPointsWeekCadence: Int
          _tmpBonusPointsWeekCadence = _stmt.getLong(_columnIndexOfBonusPointsWeekCadence).toInt()
          _result =
              LoyaltyStreakEntity(_tmpId, _tmpWeek, _tmpWeekCompleted, _tmpPointsPerWeek,
              _tmpBonusPoints, _tmpBonusPointsWeekCadence)
        } else {
          _result = null
        }
        // Returning null when step finds no row lets collectors handle a cleared streak table.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the interface's default body for the tier list inside one transaction, so all the writes
   * it makes are kept together or rolled back together.
   */
  public override suspend fun insertLoyaltyTiersWithAllContent(tiersWithAllContent: List<LoyaltyTierWithAllContent>):
      Unit {
    return performInTransactionSuspending(__db) {
      super@LoyaltyInfoDao_Impl.insertLoyaltyTiersWithAllContent(tiersWithAllContent)
    }
  }

  /**
   * Fills each list in _map with the tiers whose loyalty_info_id is its key, each tier carrying
   * its benefits and earning actions; it uses the same two-pass pattern as the top-level read, one
   * level deeper.
   */
  private
      fun __fetchRelationshiployaltyTierAscomIxmevelCallevelLoyaltyDataEntitiesRelationsLoyaltyTierWithAllContent(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<LoyaltyTierWithAllContent>>): Unit {
    // With no keys there is nothing to query, and an empty IN () list is never built.
    if (_map.isEmpty()) {
      return
    }
    // Bound parameters per statement are limited, so more than 999 keys are split into chunks of
    // at most 999 and this method runs on each; 2500 keys become chunks of 999, 999 and 502. true
    // tells the splitter the values are lists filled in place, so nothing is copied back.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        
              __fetchRelationshiployaltyTierAscomIxmevelCallevelLoyaltyDataEntitiesRelationsLoyaltyTierWithAllContent(_connection,
                  _tmpMap)
          }
      return
    }
    // Builds an IN list with one placeholder per key; 3 keys give IN (?,?,?).
    val _sb: StringBuilder = StringBuilder()
    _sb.append("SELECT `uuid`,`loyalty_info_id`,`title`,`points_low`,`points_high` FROM `loyalty_tier` WHERE `loyalty_info_id` IN (")
    val _inputSize: Int = _map.size
    // The placeholder count equals the map size, so every key below gets exactly one placeholder.
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in map iteration order starting at 1; that order does not matter, because
    // each result row is matched back to its list by its key column.
    for (_item in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    // The statement is prepared and bound before this try, so the finally closes it only once
    // querying starts.
    try {
      // If the key column were absent, getColumnIndex would return -1 and the method would return
      // with every list left empty; the finally still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "loyalty_info_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // The explicit column list in the SELECT fixes these positions, so they are constants rather
      // than name lookups.
      val _columnIndexOfUuid: Int = 0
      val _columnIndexOfLoyaltyInfoId: Int = 1
      val _columnIndexOfTitle: Int = 2
      val _columnIndexOfPointsLow: Int = 3
      val _columnIndexOfPointsHigh: Int = 4
      // Nested maps keyed by tier uuid, built from this query's rows and filled by the benefit and
      // earning-action helpers.
      val _collectionBenefits: ArrayMap<String, MutableList<LoyaltyBenefitEntity>> =
          ArrayMap<String, MutableList<LoyaltyBenefitEntity>>()
      val _collectionPointsEarningActions: ArrayMap<String,
          MutableList<LoyaltyPointsEarningActionEntity>> =
          ArrayMap<String, MutableList<LoyaltyPointsEarningActionEntity>>()
      // First pass over the tier rows registers each tier uuid as a key in both nested maps.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_columnIndexOfUuid)
        if (!_collectionBenefits.containsKey(_key)) {
          _collectionBenefits.put(_key, mutableListOf())
        }
        val _key_1: String = _stmt.getText(_columnIndexOfUuid)
        if (!_collectionPointsEarningActions.containsKey(_key_1)) {
          _collectionPointsEarningActions.put(_key_1, mutableListOf())
        }
      }
      // Rewinds for the second pass, which must run after the nested fetches so the tier objects
      // can be built with their lists already filled.
      _stmt.reset()
      // Benefits and earning actions are independent, so these two calls can run in either order.
      __fetchRelationshiployaltyBenefitAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyBenefitEntity(_connection,
          _collectionBenefits)
      __fetchRelationshiployaltyPointEarningActionAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyPointsEarningActionEntity(_connection,
          _collectionPointsEarningActions)
      // Second pass builds one LoyaltyTierWithAllContent per row; a row whose loyalty_info_id has
      // no list in _map is skipped.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<LoyaltyTierWithAllContent>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: LoyaltyTierWithAllContent
          val _tmpTier: LoyaltyTierEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpLoyaltyInfoId: String
          _tmpLoyaltyInfoId = _stmt.getText(_columnIndexOfLoyaltyInfoId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPointsLow: Int
          // points_low is non-null and narrowed from Long to Int.
          _tmpPointsLow = _stmt.getLong(_columnIndexOfPointsLow).toInt()
          val _tmpPointsHigh: Int?
          if (_stmt.isNull(_columnIndexOfPointsHigh)) {
            _tmpPointsHigh = null
          } else {
            _tmpPointsHigh = _stmt.getLong(_columnIndexOfPointsHigh).toInt()
          }
          // The tier is built before its lists are looked up; its uuid is the key used for both.
          _tmpTier =
              LoyaltyTierEntity(_tmpUuid, _tmpLoyaltyInfoId, _tmpTitle, _tmpPointsLow,
              _tmpPointsHigh)
          val _tmpBenefitsCollection: MutableList<LoyaltyBenefitEntity>
          val _key_1: String = _stmt.getText(_columnIndexOfUuid)
          // getValue is safe because the first pass added this uuid to both nested maps.
          _tmpBenefitsCollection = _collectionBenefits.getValue(_key_1)
          val _tmpPointsEarningActionsCollection: MutableList<LoyaltyPointsEarningActionEntity>
          val _key_2: String = _stmt.getText(_columnIndexOfUuid)
          _tmpPointsEarningActionsCollection = _collectionPointsEarningActions.getValue(_key_2)
          _item_1 =
              LoyaltyTierWithAllContent(_tmpTier, _tmpBenefitsCollection,
              _tmpPointsEarningActionsCollection)
          // Appends into the caller's list, which is how tiers reach the top-level read without a
          // return value.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      // Closing in finally also covers the early return when the key column is missing.
      _stmt.close()
    }
  }

  /**
   * Appends each benefit to the list stored under its tier_id; the tier helper calls it with one
   * key per tier uuid.
   */
  private
      fun __fetchRelationshiployaltyBenefitAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyBenefitEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<LoyaltyBenefitEntity>>): Unit {
    // An empty map returns at once, so a tier query with no rows leads to no benefit query.
    if (_map.isEmpty()) {
      return
    }
    // Same chunking as the tier helper; the lists are shared with the chunks, so they fill in
    // place.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        
              __fetchRelationshiployaltyBenefitAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyBenefitEntity(_connection,
                  _tmpMap)
          }
      return
    }
    val _sb: StringBuilder = StringBuilder()
    // Only the seven benefit columns are selected, which fixes the index constants below.
    _sb.append("SELECT `uuid`,`internalName`,`tier_id`,`image_url`,`title`,`description`,`position` FROM `loyalty_benefit` WHERE `tier_id` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // tier_id is both the grouping key and a regular column, read again below for the entity.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "tier_id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfUuid: Int = 0
      val _columnIndexOfInternalName: Int = 1
      val _columnIndexOfTierId: Int = 2
      val _columnIndexOfImageUrl: Int = 3
      val _columnIndexOfTitle: Int = 4
      val _columnIndexOfDescription: Int = 5
      val _columnIndexOfPosition: Int = 6
      // Benefits that share a tier_id all go into the same list, in the order SQLite returns them.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_itemKeyIndex)
        // A null lookup skips the row rather than failing.
        val _tmpRelation: MutableList<LoyaltyBenefitEntity>? = _map.get(_key)
        if (_tmpRelation != null) {
          val _item_1: LoyaltyBenefitEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpInternalName: String
          _tmpInternalName = _stmt.getText(_columnIndexOfInternalName)
          val _tmpTierId: String
          _tmpTierId = _stmt.getText(_columnIndexOfTierId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpPosition: Int
          // position is narrowed from Long to Int and carried as a field; it is not used to sort.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item_1 =
              LoyaltyBenefitEntity(_tmpUuid, _tmpInternalName, _tmpTierId, _tmpImageUrl, _tmpTitle,
              _tmpDescription, _tmpPosition)
          // The list belongs to the caller's nested map, so adding here fills the tier's benefit
          // list directly.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends each earning action to the list stored under its tier_id, filled in place for the tier
   * helper.
   */
  private
      fun __fetchRelationshiployaltyPointEarningActionAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyPointsEarningActionEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<LoyaltyPointsEarningActionEntity>>): Unit {
    if (_map.isEmpty()) {
      return
    }
    // Chunks of at most 999 keys, each handled by a recursive call with the same connection.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        
              __fetchRelationshiployaltyPointEarningActionAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyPointsEarningActionEntity(_connection,
                  _tmpMap)
          }
      return
    }
    val _sb: StringBuilder = StringBuilder()
    // Same layout as the benefit query plus points, so points and position sit at indexes 6 and 7.
    _sb.append("SELECT `uuid`,`internalName`,`tier_id`,`image_url`,`title`,`description`,`points`,`position` FROM `loyalty_point_earning_action` WHERE `tier_id` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // A result without the tier_id column leaves all lists empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "tier_id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfUuid: Int = 0
      val _columnIndexOfInternalName: Int = 1
      val _columnIndexOfTierId: Int = 2
      val _columnIndexOfImageUrl: Int = 3
      val _columnIndexOfTitle: Int = 4
      val _columnIndexOfDescription: Int = 5
      val _columnIndexOfPoints: Int = 6
      val _columnIndexOfPosition: Int = 7
      // Each row goes to the list for its tier_id; several actions per tier are appended in result
      // order.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<LoyaltyPointsEarningActionEntity>? = _map.get(_key)
        if (_tmpRelation != null) {
          val _item_1: LoyaltyPointsEarningActionEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpInternalName: String
          _tmpInternalName = _stmt.getText(_columnIndexOfInternalName)
          val _tmpTierId: String
          _tmpTierId = _stmt.getText(_columnIndexOfTierId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          // points may be NULL and is returned as null, not 0.
          val _tmpPoints: Int?
          if (_stmt.isNull(_columnIndexOfPoints)) {
            _tmpPoints = null
          } else {
            _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          }
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item_1 =
              LoyaltyPointsEarningActionEntity(_tmpUuid, _tmpInternalName, _tmpTierId, _tmpImageUrl,
              _tmpTitle, _tmpDescription, _tmpPoints, _tmpPosition)
          // Appending into the shared list is what makes the actions visible to the tier built
          // afterwards.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends each experience to the list stored under its loyalty_info_id; only the top-level reads
   * call it.
   */
  private
      fun __fetchRelationshiployaltyExperienceAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyExperienceEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<LoyaltyExperienceEntity>>): Unit {
    if (_map.isEmpty()) {
      return
    }
    // Chunked like the other list helpers when there are more than 999 ids.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        
              __fetchRelationshiployaltyExperienceAscomIxmevelCallevelLoyaltyDataEntitiesLoyaltyExperienceEntity(_connection,
                  _tmpMap)
          }
      return
    }
    val _sb: StringBuilder = StringBuilder()
    // Ten explicit columns, which fixes the index constants below.
    _sb.append("SELECT `uuid`,`loyalty_info_id`,`position`,`action`,`url`,`imageUrl`,`title`,`subtitle`,`note`,`points` FROM `loyalty_experience` WHERE `loyalty_info_id` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // A result without loyalty_info_id leaves every experience list empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "loyalty_info_id")
      if (_itemKeyIndex == -1) {
        return
      }
      // These constants must follow the column order in the SELECT above; changing one without the
      // other reads the wrong fields.
      val _columnIndexOfUuid: Int = 0
      val _columnIndexOfLoyaltyInfoId: Int = 1
      val _columnIndexOfPosition: Int = 2
      val _columnIndexOfAction: Int = 3
      val _columnIndexOfUrl: Int = 4
      val _columnIndexOfImageUrl: Int = 5
      val _columnIndexOfTitle: Int = 6
      val _columnIndexOfSubtitle: Int = 7
      val _columnIndexOfNote: Int = 8
      val _columnIndexOfPoints: Int = 9
      // Each row is matched to its record by loyalty_info_id; ids without a list in _map are
      // skipped.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<LoyaltyExperienceEntity>? = _map.get(_key)
        if (_tmpRelation != null) {
          val _item_1: LoyaltyExperienceEntity
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpLoyaltyInfoId: String
          _tmpLoyaltyInfoId = _stmt.getText(_columnIndexOfLoyaltyInfoId)
          val _tmpPosition: Int
          // position is narrowed to Int and kept only as a field.
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpAction: String
          _tmpAction = _stmt.getText(_columnIndexOfAction)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSubtitle: String?
          if (_stmt.isNull(_columnIndexOfSubtitle)) {
            _tmpSubtitle = null
          } else {
            _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle)
          }
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          // points may be NULL and is returned as null.
          val _tmpPoints: Int?
          if (_stmt.isNull(_columnIndexOfPoints)) {
            _tmpPoints = null
          } else {
            _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          }
          _item_1 =
              LoyaltyExperienceEntity(_tmpUuid, _tmpLoyaltyInfoId, _tmpPosition, _tmpAction, _tmpUrl,
              _tmpImageUrl, _tmpTitle, _tmpSubtitle, _tmpNote, _tmpPoints)
          // Appending into the caller's list is what fills the experiences of the assembled
          // record.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Works one-to-one: instead of appending, it writes the found entity over the null placeholder
   * under its key, and keys with no row keep null. If two rows share a loyalty_info_id, the later
   * one overwrites the earlier.
   */
  private
      fun __fetchRelationshiployaltyMilestoneProgressAscomIxmevelCallevelLoyaltyDataEntitiesMilestoneProgressEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, MilestoneProgressEntity?>): Unit {
    // No keys means no query, and every caller's placeholder stays null.
    if (_map.isEmpty()) {
      return
    }
    if (_map.size > 999) {
      // false because results are stored by replacing map values, which the splitter then copies
      // back from each chunk into _map; the list helpers pass true since their lists are shared
      // with the chunks.
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        
              __fetchRelationshiployaltyMilestoneProgressAscomIxmevelCallevelLoyaltyDataEntitiesMilestoneProgressEntity(_connection,
                  _tmpMap)
          }
      return
    }
    val _sb: StringBuilder = StringBuilder()
    // Four explicit columns fix the index constants below.
    _sb.append("SELECT `loyalty_info_id`,`last_completed_milestone`,`progress_to_next_milestone`,`number_of_milestones` FROM `loyalty_milestone_progress` WHERE `loyalty_info_id` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Without the key column the method returns early and every value stays null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "loyalty_info_id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfLoyaltyInfoId: Int = 0
      val _columnIndexOfLastCompletedMilestone: Int = 1
      val _columnIndexOfProgressToNextMilestone: Int = 2
      val _columnIndexOfNumberOfMilestones: Int = 3
      // Each matching row produces one full entity; there is no list to append to.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_itemKeyIndex)
        // containsKey rather than get, because every value starts as null, so a null result from
        // get could not tell a present key from a missing one.
        if (_map.containsKey(_key)) {
          val _tmpRelation: MilestoneProgressEntity
          val _tmpLoyaltyInfoId: String
          _tmpLoyaltyInfoId = _stmt.getText(_columnIndexOfLoyaltyInfoId)
          val _tmpLastCompletedMilestone: Int
          _tmpLastCompletedMilestone = _stmt.getLong(_columnIndexOfLastCompletedMilestone).toInt()
          val _tmpProgressToNextMilestone: Double
          // The progress value is read as a Double exactly as it was bound.
          _tmpProgressToNextMilestone = _stmt.getDouble(_columnIndexOfProgressToNextMilestone)
          val _tmpNumberOfMilestones: Int
          _tmpNumberOfMilestones = _stmt.getLong(_columnIndexOfNumberOfMilestones).toInt()
          _tmpRelation =
              MilestoneProgressEntity(_tmpLoyaltyInfoId, _tmpLastCompletedMilestone,
              _tmpProgressToNextMilestone, _tmpNumberOfMilestones)
          // put replaces the null placeholder; the top-level read then picks this value up with
          // get.
          _map.put(_key, _tmpRelation)
        }
      }
    } finally {
      // Closing in finally also covers the early return when the key column is missing.
      _stmt.close()
    }
  }

  /**
   * Every column maps directly to SQLite text, integer or real, so no type converters are needed
   * and the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
