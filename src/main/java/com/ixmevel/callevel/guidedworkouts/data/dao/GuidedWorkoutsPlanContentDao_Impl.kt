/*
 * Reads and writes guided-workout plan content in a Room database: plans, phases, workouts,
 * one-off workouts, interval sets, intervals and audio cues. Seven insert adapters write one row
 * each with INSERT OR REPLACE, and single-table SELECT and DELETE methods read or remove rows of
 * one table. getAllPlanContent builds each plan's full tree in two passes over the plan rows. The
 * first pass collects keys into ArrayMaps, private fetch helpers fill those maps from the child
 * tables, and the second pass assembles the results. The helpers recurse the same way down to
 * categories, locales, coaches, interval sets, intervals and audio cues, and split key sets larger
 * than 999 into batches. Write methods run inside a transaction; single-table reads run outside
 * one.
 */
package com.ixmevel.callevel.guidedworkouts.data.dao

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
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

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.CategoryWithLocales
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsOneOffWorkoutAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsPhaseWithWorkoutContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.GuidedWorkoutsWorkoutAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalWithAllContent
import com.ixmevel.callevel.guidedWorkouts.data.dao.GuidedWorkoutsPlanContentDao
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.GuidedWorkoutsActivityTypeConverter
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.PlanDifficultyTypeConverter
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.WorkflowStepTypeConverter
import com.ixmevel.callevel.trips.model.ActivityType

import io.reactivex.Flowable

import kotlin.reflect.KClass

/**
 * Runs each DAO operation as SQL against the given RoomDatabase. The parent class supplies the
 * bodies of deletePhasesAndWorkoutsInPlan and insertAllPlanContent, and this class only wraps
 * those two in a write transaction.
 */
class GuidedWorkoutsPlanContentDao_Impl(db: RoomDatabase) : GuidedWorkoutsPlanContentDao() {
    /**
     * The database every statement runs against. performBlocking and RxRoom get connections and
     * transactions from it, so all adapters and queries here share its locking, and the Flowable
     * shares its table invalidation tracking.
     */
    private val __db: RoomDatabase

    /**
     * Writes one plan row. It is built once in init and reused on every call to
     * insertPlanContentEntity.
     */
    private val __insertAdapterOfGuidedWorkoutsPlanContentEntity: EntityInsertAdapter<GuidedWorkoutsPlanContentEntity>

    /**
     * Turns GuidedWorkoutsPlanDifficulty into the text kept in the difficulty column and back. The
     * same instance serves the plan insert adapter, getPlanContentEntities and getAllPlanContent,
     * so a change to its mapping must still read the text of rows written earlier.
     */
    private val __planDifficultyTypeConverter: PlanDifficultyTypeConverter

    /**
     * Maps GuidedWorkoutsWorkflowStep to the integer kept in workflow_step through toInt, and back
     * through fromInt when plans are read.
     */
    private val __workflowStepTypeConverter: WorkflowStepTypeConverter

    /**
     * Writes one phase row for insertPhaseEntity.
     */
    private val __insertAdapterOfGuidedWorkoutsPhaseEntity: EntityInsertAdapter<GuidedWorkoutsPhaseEntity>

    /**
     * Maps ActivityType to the text of the activity_type column. It is shared by the workout and
     * one-off workout adapters and by each reader of those two tables, including the relation
     * helpers used by getAllPlanContent.
     */
    private val __guidedWorkoutsActivityTypeConverter: GuidedWorkoutsActivityTypeConverter

    /**
     * Writes one workout row for insertWorkoutContentEntity.
     */
    private val __insertAdapterOfGuidedWorkoutsWorkoutContentEntity: EntityInsertAdapter<GuidedWorkoutsWorkoutContentEntity>

    /**
     * Writes one one-off workout row for insertOneOffWorkoutContentEntity.
     */
    private val __insertAdapterOfGuidedWorkoutsOneOffWorkoutContentEntity: EntityInsertAdapter<GuidedWorkoutsOneOffWorkoutContentEntity>

    /**
     * Writes one audio cue row for insertWorkoutAudioCueEntity, whatever kind of parent the cue
     * belongs to.
     */
    private val __insertAdapterOfAudioCueEntity: EntityInsertAdapter<AudioCueEntity>

    /**
     * Writes one interval set row for insertIntervalSetEntity.
     */
    private val __insertAdapterOfIntervalSetEntity: EntityInsertAdapter<IntervalSetEntity>

    /**
     * Writes one interval row for insertIntervalEntity.
     */
    private val __insertAdapterOfIntervalEntity: EntityInsertAdapter<IntervalEntity>

    /**
     * Deletes phases by uuid alone. The other fields of the passed entities are never bound, so
     * only the key decides which row is removed.
     */
    private val __deleteAdapterOfGuidedWorkoutsPhaseEntity: EntityDeleteOrUpdateAdapter<GuidedWorkoutsPhaseEntity>
    /**
     * Each adapter is an anonymous subclass that pairs a fixed SQL string with a bind method.
     * Placeholders are numbered from 1 in column order, so the bind indexes must match the column
     * list in createQuery position by position. If a column is added to the SQL without shifting
     * the binds, values land in the wrong columns.
     */
    init {
        this.__db = db
        this.__planDifficultyTypeConverter = PlanDifficultyTypeConverter()
        this.__workflowStepTypeConverter = WorkflowStepTypeConverter()
        this.__guidedWorkoutsActivityTypeConverter = GuidedWorkoutsActivityTypeConverter()
        this.__insertAdapterOfGuidedWorkoutsPlanContentEntity = object : EntityInsertAdapter<GuidedWorkoutsPlanContentEntity>() {

            // INSERT OR REPLACE means a new row that collides with an existing key deletes the old
            // row and writes the new one. Re-inserting a plan therefore replaces it instead of
            // failing. The 18 placeholders map to bind indexes 1 to 18 below.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `guided_workouts_plan_content` (`uuid`,`internal_name`,`name`,`category_uuid`,`tag_line`,`description`,`details`,`outcome`,`position`,`hero_image`,`plan_art`,`planType`,`difficulty`,`workflow_step`,`featured`,`featured_position`,`updated`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: GuidedWorkoutsPlanContentEntity) {
                // bindText takes a non-null String, so every text property bound without a check
                // here is non-null. Nullable columns in other adapters go through bindNull
                // instead.
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.internalName)
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.categoryUUID)
                statement.bindText(5, entity.tagLine)
                statement.bindText(6, entity.description)
                statement.bindText(7, entity.details)
                statement.bindText(8, entity.outcome)
                // position is an Int widened to Long, because SQLite integers are bound through
                // bindLong. Readers narrow it back with toInt.
                statement.bindLong(9, entity.position.toLong())
                statement.bindText(10, entity.heroImage)
                statement.bindText(11, entity.planArt)
                statement.bindText(12, entity.planType)
                // difficulty is stored as the converter's text form and decoded with fromString on
                // read. The two directions must round-trip, or plans written now will not decode
                // later.
                statement.bindText(13, __planDifficultyTypeConverter.toString(entity.difficulty))
                // workflow_step goes through the converter's Int and is then widened to Long for
                // binding. Readers call fromInt on the narrowed value.
                statement.bindLong(14, __workflowStepTypeConverter.toInt(entity.workflowStep).toLong())
                // Booleans are written as 1 or 0. Readers treat any non-zero value as true, so a
                // stored 2 would read back as featured.
                statement.bindLong(15, (if (entity.featured) 1 else 0).toLong())
                statement.bindLong(16, entity.featuredPosition.toLong())
                // updated and created are bound as doubles, which matches the Double properties
                // that getDouble reads back.
                statement.bindDouble(17, entity.updatedAt)
                statement.bindDouble(18, entity.createdAt)
            }
        }
        this.__insertAdapterOfGuidedWorkoutsPhaseEntity = object : EntityInsertAdapter<GuidedWorkoutsPhaseEntity>() {

            // Phase rows carry plan_uuid, the key that getPhasesInPlan and fetchPhasesRelationship
            // use to attach phases to their plan.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `guided_workouts_phases` (`uuid`,`plan_uuid`,`position`,`name`) VALUES (?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: GuidedWorkoutsPhaseEntity) {
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.planUUID)
                statement.bindLong(3, entity.position.toLong())
                statement.bindText(4, entity.name)
            }
        }
        this.__insertAdapterOfGuidedWorkoutsWorkoutContentEntity = object : EntityInsertAdapter<GuidedWorkoutsWorkoutContentEntity>() {

            // Workout rows point at their phase through phase_uuid and at a coach through
            // coach_uuid. getAllPlanContent later throws if that coach row is missing.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `guided_workouts_workout_content` (`uuid`,`phase_uuid`,`coach_uuid`,`name`,`description`,`length`,`length_unit`,`requires_go`,`activity_type`,`audio_type`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: GuidedWorkoutsWorkoutContentEntity) {
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.phaseUUID)
                statement.bindText(3, entity.coachUUID)
                statement.bindText(4, entity.name)
                statement.bindText(5, entity.description)
                // length is already a Long, so it is bound without conversion.
                statement.bindLong(6, entity.length)
                statement.bindText(7, entity.lengthUnit)
                // requires_go uses the same 1/0 encoding as featured on plans.
                statement.bindLong(8, (if (entity.requiresGo) 1 else 0).toLong())
                // activity_type holds the converter's text for ActivityType and is decoded with
                // fromString by every reader of workout rows.
                statement.bindText(9, __guidedWorkoutsActivityTypeConverter.toString(entity.activityType))
                statement.bindText(10, entity.audioType)
                statement.bindLong(11, entity.position.toLong())
            }
        }
        this.__insertAdapterOfGuidedWorkoutsOneOffWorkoutContentEntity = object : EntityInsertAdapter<GuidedWorkoutsOneOffWorkoutContentEntity>() {

            // One-off workouts hang directly off a plan through plan_uuid rather than off a phase.
            // They have no name, description or position columns, so their rows are never ordered.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `guided_workouts_one_off_workout_content` (`uuid`,`plan_uuid`,`coach_uuid`,`length`,`length_unit`,`audio_type`,`requires_go`,`activity_type`) VALUES (?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: GuidedWorkoutsOneOffWorkoutContentEntity) {
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.planUUID)
                statement.bindText(3, entity.coachUUID)
                statement.bindLong(4, entity.length)
                statement.bindText(5, entity.lengthUnit)
                statement.bindText(6, entity.audioType)
                statement.bindLong(7, (if (entity.requiresGo) 1 else 0).toLong())
                statement.bindText(8, __guidedWorkoutsActivityTypeConverter.toString(entity.activityType))
            }
        }
        this.__insertAdapterOfAudioCueEntity = object : EntityInsertAdapter<AudioCueEntity>() {

            // parent_uuid holds the uuid of whatever owns the cue. The read helpers look cues up
            // by workout uuid, one-off workout uuid and interval uuid, all in this one table.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `audio_cue` (`uuid`,`parent_uuid`,`value`,`unit`,`url`,`repetition_indexes`) VALUES (?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: AudioCueEntity) {
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.parentUuid)
                statement.bindDouble(3, entity.value)
                statement.bindText(4, entity.unit)
                statement.bindText(5, entity.url)
                // repetition_indexes is the one nullable column bound here. A null property
                // becomes SQL NULL, and readers check isNull before calling getText.
                val _tmpRepetitionIndexes: String? = entity.repetitionIndexes
                if (_tmpRepetitionIndexes == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpRepetitionIndexes)
                }
            }
        }
        this.__insertAdapterOfIntervalSetEntity = object : EntityInsertAdapter<IntervalSetEntity>() {

            // Interval sets link to a workout through workout_uuid. getIntervalSetsInWorkout reads
            // them back sorted by position.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `interval_set` (`uuid`,`workout_uuid`,`name`,`description`,`repetitions`,`position`) VALUES (?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: IntervalSetEntity) {
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.workoutUuid)
                // name and description are optional. A null property is written as SQL NULL rather
                // than as text, so readers can return null again.
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpName)
                }
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpDescription)
                }
                // repetitions and position are Ints widened to Long for binding.
                statement.bindLong(5, entity.repetitions.toLong())
                statement.bindLong(6, entity.position.toLong())
            }
        }
        this.__insertAdapterOfIntervalEntity = object : EntityInsertAdapter<IntervalEntity>() {

            // Fifteen columns. Bind indexes 1 to 10 are required values, and the five
            // level_of_effort fields from index 11 on may be null.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `interval` (`uuid`,`interval_set_uuid`,`name`,`position`,`description`,`type`,`target_value`,`target_value_unit`,`target_display_unit`,`level_of_effort_type`,`level_of_effort_description`,`level_of_effort_low_range`,`level_of_effort_high_range`,`level_of_effort_max`,`level_of_effort_display_unit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: IntervalEntity) {
                statement.bindText(1, entity.uuid)
                statement.bindText(2, entity.intervalSetUuid)
                statement.bindText(3, entity.name)
                statement.bindLong(4, entity.position.toLong())
                statement.bindText(5, entity.description)
                statement.bindText(6, entity.type)
                statement.bindDouble(7, entity.targetValue)
                statement.bindText(8, entity.targetValueUnit)
                statement.bindText(9, entity.targetDisplayUnit)
                statement.bindText(10, entity.levelOfEffortType)
                // Each nullable level-of-effort value is copied into a local, so the null check
                // and the bind see the same value. It is then bound as NULL, or as text or a
                // double by its type.
                val _tmpLevelOfEffortDescription: String? = entity.levelOfEffortDescription
                if (_tmpLevelOfEffortDescription == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpLevelOfEffortDescription)
                }
                val _tmpLevelOfEffortLowRange: Double? = entity.levelOfEffortLowRange
                if (_tmpLevelOfEffortLowRange == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindDouble(12, _tmpLevelOfEffortLowRange)
                }
                val _tmpLevelOfEffortHighRange: Double? = entity.levelOfEffortHighRange
                if (_tmpLevelOfEffortHighRange == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindDouble(13, _tmpLevelOfEffortHighRange)
                }
                val _tmpLevelOfEffortMax: Double? = entity.levelOfEffortMax
                if (_tmpLevelOfEffortMax == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindDouble(14, _tmpLevelOfEffortMax)
                }
                val _tmpLevelOfEffortDisplayUnit: String? = entity.levelOfEffortDisplayUnit
                if (_tmpLevelOfEffortDisplayUnit == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpLevelOfEffortDisplayUnit)
                }
            }
        }
        this.__deleteAdapterOfGuidedWorkoutsPhaseEntity = object : EntityDeleteOrUpdateAdapter<GuidedWorkoutsPhaseEntity>() {

            // Binds only the uuid. handleMultiple runs this statement once per entity in the list.
            protected override fun createQuery(): String = "DELETE FROM `guided_workouts_phases` WHERE `uuid` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: GuidedWorkoutsPhaseEntity) {
                statement.bindText(1, entity.uuid)
            }
        }
    }

    /**
     * Runs the insert on a writable connection inside a transaction (performBlocking with
     * read-only false and transaction true). If the insert throws, the transaction rolls back and
     * the exception reaches the caller.
     */
    public override fun insertPlanContentEntity(planContent: GuidedWorkoutsPlanContentEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfGuidedWorkoutsPlanContentEntity.insert(_connection, planContent)
    }

    /**
     * Stores one interval. getIntervalsInIntervalSets and the interval level of getAllPlanContent
     * find it through its interval_set_uuid.
     */
    public override fun insertIntervalEntity(interval: IntervalEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfIntervalEntity.insert(_connection, interval)
    }

    /**
     * Stores one interval set. getIntervalSetsInWorkout and fetchIntervalSetRelationship find it
     * through workout_uuid.
     */
    public override fun insertIntervalSetEntity(intervalSet: IntervalSetEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfIntervalSetEntity.insert(_connection, intervalSet)
    }

    /**
     * Stores one workout, which is attached to its phase when fetchWorkoutContentRelationship
     * groups workouts by phase_uuid.
     */
    public override fun insertWorkoutContentEntity(workout: GuidedWorkoutsWorkoutContentEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfGuidedWorkoutsWorkoutContentEntity.insert(_connection, workout)
    }

    /**
     * Stores one one-off workout. fetchOneOffWorkoutContentRelationship later keys it by its
     * plan_uuid.
     */
    public override fun insertOneOffWorkoutContentEntity(oneOffWorkout: GuidedWorkoutsOneOffWorkoutContentEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfGuidedWorkoutsOneOffWorkoutContentEntity.insert(_connection, oneOffWorkout)
    }

    /**
     * Stores one cue whether its parent is a workout, a one-off workout or an interval, since all
     * of them share the audio_cue table.
     */
    public override fun insertWorkoutAudioCueEntity(audioCueEntity: AudioCueEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfAudioCueEntity.insert(_connection, audioCueEntity)
    }

    /**
     * Stores one phase, replacing any row that collides on its key.
     */
    public override fun insertPhaseEntity(phaseEntity: GuidedWorkoutsPhaseEntity): Unit = performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfGuidedWorkoutsPhaseEntity.insert(_connection, phaseEntity)
    }

    /**
     * Deletes the given phases by uuid within one transaction. Entities whose uuid matches no row
     * are passed over without error, and an empty list deletes nothing. This statement writes only
     * guided_workouts_phases.
     */
    public override fun deletePhases(phases: List<GuidedWorkoutsPhaseEntity>): Unit = performBlocking(__db, false, true) { _connection ->
        __deleteAdapterOfGuidedWorkoutsPhaseEntity.handleMultiple(_connection, phases)
    }

    /**
     * Reads every plan row with no ordering clause, so the list comes back in the order SQLite
     * yields rows. An empty table gives an empty list.
     */
    public override fun getPlanContentEntities(): List<GuidedWorkoutsPlanContentEntity> {
        val _sql: String = "SELECT * FROM guided_workouts_plan_content"
        // Uses a read-only connection with no transaction, since a single SELECT needs no
        // atomicity.
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are resolved by name once, before stepping. A missing column
                // throws instead of reading the wrong field, which matters because SELECT *
                // follows the table's current column order.
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfInternalName: Int = getColumnIndexOrThrow(_stmt, "internal_name")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCategoryUUID: Int = getColumnIndexOrThrow(_stmt, "category_uuid")
                val _columnIndexOfTagLine: Int = getColumnIndexOrThrow(_stmt, "tag_line")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfDetails: Int = getColumnIndexOrThrow(_stmt, "details")
                val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfHeroImage: Int = getColumnIndexOrThrow(_stmt, "hero_image")
                val _columnIndexOfPlanArt: Int = getColumnIndexOrThrow(_stmt, "plan_art")
                val _columnIndexOfPlanType: Int = getColumnIndexOrThrow(_stmt, "planType")
                val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
                val _columnIndexOfWorkflowStep: Int = getColumnIndexOrThrow(_stmt, "workflow_step")
                val _columnIndexOfFeatured: Int = getColumnIndexOrThrow(_stmt, "featured")
                val _columnIndexOfFeaturedPosition: Int = getColumnIndexOrThrow(_stmt, "featured_position")
                val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _result: MutableList<GuidedWorkoutsPlanContentEntity> = mutableListOf()
                // Each step() moves to the next row and returns false after the last one, so the
                // loop builds one entity per row.
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpInternalName: String
                    _tmpInternalName = _stmt.getText(_columnIndexOfInternalName)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpCategoryUUID: String
                    _tmpCategoryUUID = _stmt.getText(_columnIndexOfCategoryUUID)
                    val _tmpTagLine: String
                    _tmpTagLine = _stmt.getText(_columnIndexOfTagLine)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpDetails: String
                    _tmpDetails = _stmt.getText(_columnIndexOfDetails)
                    val _tmpOutcome: String
                    _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
                    val _tmpPosition: Int
                    // The column is read as Long and narrowed with toInt. A value outside the Int
                    // range would wrap rather than fail.
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpHeroImage: String
                    _tmpHeroImage = _stmt.getText(_columnIndexOfHeroImage)
                    val _tmpPlanArt: String
                    _tmpPlanArt = _stmt.getText(_columnIndexOfPlanArt)
                    val _tmpPlanType: String
                    _tmpPlanType = _stmt.getText(_columnIndexOfPlanType)
                    val _tmpDifficulty: GuidedWorkoutsPlanDifficulty
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfDifficulty)
                    // The difficulty text is decoded with the same converter the insert adapter
                    // used to write it.
                    _tmpDifficulty = __planDifficultyTypeConverter.fromString(_tmp)
                    val _tmpWorkflowStep: GuidedWorkoutsWorkflowStep
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfWorkflowStep).toInt()
                    // The workflow step integer is narrowed to Int before fromInt maps it back to
                    // GuidedWorkoutsWorkflowStep.
                    _tmpWorkflowStep = __workflowStepTypeConverter.fromInt(_tmp_1)
                    val _tmpFeatured: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfFeatured).toInt()
                    // 0 reads as false and any other integer as true.
                    _tmpFeatured = (_tmp_2 != 0)
                    val _tmpFeaturedPosition: Int
                    _tmpFeaturedPosition = _stmt.getLong(_columnIndexOfFeaturedPosition).toInt()
                    val _tmpUpdatedAt: Double
                    _tmpUpdatedAt = _stmt.getDouble(_columnIndexOfUpdated)
                    val _tmpCreatedAt: Double
                    _tmpCreatedAt = _stmt.getDouble(_columnIndexOfCreated)
                    // The constructor arguments follow the entity's parameter order, not the
                    // column order of the table.
                    _result.add(GuidedWorkoutsPlanContentEntity(_tmpUuid, _tmpInternalName, _tmpName, _tmpCategoryUUID,
                            _tmpTagLine, _tmpDescription, _tmpDetails, _tmpOutcome, _tmpPosition,
                            _tmpHeroImage, _tmpPlanArt, _tmpPlanType, _tmpDifficulty, _tmpWorkflowStep,
                            _tmpFeatured, _tmpFeaturedPosition, _tmpUpdatedAt, _tmpCreatedAt))
                }
                // The list is the lambda's last expression, and so it is the value performBlocking
                // returns.
                _result
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // a converter throws.
                _stmt.close()
            }
        }
    }

    /**
     * Reads all phases of all plans, in no set order.
     */
    public override fun getPhaseEntities(): List<GuidedWorkoutsPhaseEntity> {
        val _sql: String = "SELECT * FROM guided_workouts_phases"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfPlanUUID: Int = getColumnIndexOrThrow(_stmt, "plan_uuid")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _result: MutableList<GuidedWorkoutsPhaseEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPlanUUID: String
                    _tmpPlanUUID = _stmt.getText(_columnIndexOfPlanUUID)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    _result.add(GuidedWorkoutsPhaseEntity(_tmpUuid, _tmpPlanUUID, _tmpPosition, _tmpName))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads all workout rows in no set order, decoding activity_type with the converter and
     * requires_go from its 0/1 form.
     */
    public override fun getWorkoutContentEntities(): List<GuidedWorkoutsWorkoutContentEntity> {
        val _sql: String = "SELECT * FROM guided_workouts_workout_content"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfPhaseUUID: Int = getColumnIndexOrThrow(_stmt, "phase_uuid")
                val _columnIndexOfCoachUUID: Int = getColumnIndexOrThrow(_stmt, "coach_uuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
                val _columnIndexOfLengthUnit: Int = getColumnIndexOrThrow(_stmt, "length_unit")
                val _columnIndexOfRequiresGo: Int = getColumnIndexOrThrow(_stmt, "requires_go")
                val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activity_type")
                val _columnIndexOfAudioType: Int = getColumnIndexOrThrow(_stmt, "audio_type")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<GuidedWorkoutsWorkoutContentEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPhaseUUID: String
                    _tmpPhaseUUID = _stmt.getText(_columnIndexOfPhaseUUID)
                    val _tmpCoachUUID: String
                    _tmpCoachUUID = _stmt.getText(_columnIndexOfCoachUUID)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpLength: Long
                    _tmpLength = _stmt.getLong(_columnIndexOfLength)
                    val _tmpLengthUnit: String
                    _tmpLengthUnit = _stmt.getText(_columnIndexOfLengthUnit)
                    val _tmpRequiresGo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfRequiresGo).toInt()
                    _tmpRequiresGo = (_tmp != 0)
                    val _tmpActivityType: ActivityType
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfActivityType)
                    // Decodes activity_type with the same converter that the workout and one-off
                    // insert adapters write with.
                    _tmpActivityType = __guidedWorkoutsActivityTypeConverter.fromString(_tmp_1)
                    val _tmpAudioType: String
                    _tmpAudioType = _stmt.getText(_columnIndexOfAudioType)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _result.add(GuidedWorkoutsWorkoutContentEntity(_tmpUuid, _tmpPhaseUUID, _tmpCoachUUID, _tmpName,
                            _tmpDescription, _tmpLength, _tmpLengthUnit, _tmpRequiresGo, _tmpActivityType,
                            _tmpAudioType, _tmpPosition))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads all one-off workout rows with the same decoding as regular workouts, minus name,
     * description and position.
     */
    public override fun getOneOffWorkoutContentEntities(): List<GuidedWorkoutsOneOffWorkoutContentEntity> {
        val _sql: String = "SELECT * FROM guided_workouts_one_off_workout_content"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfPlanUUID: Int = getColumnIndexOrThrow(_stmt, "plan_uuid")
                val _columnIndexOfCoachUUID: Int = getColumnIndexOrThrow(_stmt, "coach_uuid")
                val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
                val _columnIndexOfLengthUnit: Int = getColumnIndexOrThrow(_stmt, "length_unit")
                val _columnIndexOfAudioType: Int = getColumnIndexOrThrow(_stmt, "audio_type")
                val _columnIndexOfRequiresGo: Int = getColumnIndexOrThrow(_stmt, "requires_go")
                val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activity_type")
                val _result: MutableList<GuidedWorkoutsOneOffWorkoutContentEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPlanUUID: String
                    _tmpPlanUUID = _stmt.getText(_columnIndexOfPlanUUID)
                    val _tmpCoachUUID: String
                    _tmpCoachUUID = _stmt.getText(_columnIndexOfCoachUUID)
                    val _tmpLength: Long
                    _tmpLength = _stmt.getLong(_columnIndexOfLength)
                    val _tmpLengthUnit: String
                    _tmpLengthUnit = _stmt.getText(_columnIndexOfLengthUnit)
                    val _tmpAudioType: String
                    _tmpAudioType = _stmt.getText(_columnIndexOfAudioType)
                    val _tmpRequiresGo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfRequiresGo).toInt()
                    _tmpRequiresGo = (_tmp != 0)
                    val _tmpActivityType: ActivityType
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfActivityType)
                    _tmpActivityType = __guidedWorkoutsActivityTypeConverter.fromString(_tmp_1)
                    _result.add(GuidedWorkoutsOneOffWorkoutContentEntity(_tmpUuid, _tmpPlanUUID, _tmpCoachUUID,
                            _tmpLength, _tmpLengthUnit, _tmpAudioType, _tmpRequiresGo, _tmpActivityType))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads every audio cue regardless of parent kind.
     */
    public override fun getAudioCues(): List<AudioCueEntity> {
        val _sql: String = "SELECT * from audio_cue"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfOwnerUUID: Int = getColumnIndexOrThrow(_stmt, "parent_uuid")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfRepetitionIndexes: Int = getColumnIndexOrThrow(_stmt, "repetition_indexes")
                val _result: MutableList<AudioCueEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpOwnerUUID: String
                    _tmpOwnerUUID = _stmt.getText(_columnIndexOfOwnerUUID)
                    val _tmpValue: Double
                    _tmpValue = _stmt.getDouble(_columnIndexOfValue)
                    val _tmpUnit: String
                    _tmpUnit = _stmt.getText(_columnIndexOfUnit)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    // isNull is checked first so that a NULL written by the insert adapter comes
                    // back as a Kotlin null instead of going through getText.
                    val _tmpRepetitionIndexes: String?
                    if (_stmt.isNull(_columnIndexOfRepetitionIndexes)) {
                        _tmpRepetitionIndexes = null
                    } else {
                        _tmpRepetitionIndexes = _stmt.getText(_columnIndexOfRepetitionIndexes)
                    }
                    _result.add(AudioCueEntity(_tmpUuid, _tmpOwnerUUID, _tmpValue, _tmpUnit, _tmpUrl, _tmpRepetitionIndexes))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Matches parent_uuid with LIKE, so the argument is read as a pattern: % and _ act as
     * wildcards and ASCII letters compare without regard to case. A uuid containing neither
     * character matches exactly its own rows.
     */
    public override fun getAudioCuesWithWorkoutUuid(workoutUuid: String): List<AudioCueEntity> {
        val _sql: String = "SELECT * from audio_cue WHERE parent_uuid LIKE ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The single placeholder is bound at index 1 before the column lookups, and the
                // query itself runs on the first step().
                _stmt.bindText(_argIndex, workoutUuid)
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfOwnerUUID: Int = getColumnIndexOrThrow(_stmt, "parent_uuid")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfRepetitionIndexes: Int = getColumnIndexOrThrow(_stmt, "repetition_indexes")
                val _result: MutableList<AudioCueEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpOwnerUUID: String
                    _tmpOwnerUUID = _stmt.getText(_columnIndexOfOwnerUUID)
                    val _tmpValue: Double
                    _tmpValue = _stmt.getDouble(_columnIndexOfValue)
                    val _tmpUnit: String
                    _tmpUnit = _stmt.getText(_columnIndexOfUnit)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpRepetitionIndexes: String?
                    if (_stmt.isNull(_columnIndexOfRepetitionIndexes)) {
                        _tmpRepetitionIndexes = null
                    } else {
                        _tmpRepetitionIndexes = _stmt.getText(_columnIndexOfRepetitionIndexes)
                    }
                    _result.add(AudioCueEntity(_tmpUuid, _tmpOwnerUUID, _tmpValue, _tmpUnit, _tmpUrl, _tmpRepetitionIndexes))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the intervals of one set sorted by position ascending, matched with LIKE in the same
     * way as getAudioCuesWithWorkoutUuid.
     */
    public override fun getIntervalsInIntervalSets(intervalSetUuid: String): List<IntervalEntity> {
        val _sql: String = "SELECT * from interval WHERE interval_set_uuid LIKE ? ORDER BY position ASC"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, intervalSetUuid)
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfIntervalSetUuid: Int = getColumnIndexOrThrow(_stmt, "interval_set_uuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfTargetValue: Int = getColumnIndexOrThrow(_stmt, "target_value")
                val _columnIndexOfTargetValueUnit: Int = getColumnIndexOrThrow(_stmt, "target_value_unit")
                val _columnIndexOfTargetDisplayUnit: Int = getColumnIndexOrThrow(_stmt, "target_display_unit")
                val _columnIndexOfLevelOfEffortType: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_type")
                val _columnIndexOfLevelOfEffortDescription: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_description")
                val _columnIndexOfLevelOfEffortLowRange: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_low_range")
                val _columnIndexOfLevelOfEffortHighRange: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_high_range")
                val _columnIndexOfLevelOfEffortMax: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_max")
                val _columnIndexOfLevelOfEffortDisplayUnit: Int = getColumnIndexOrThrow(_stmt, "level_of_effort_display_unit")
                val _result: MutableList<IntervalEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpIntervalSetUuid: String
                    _tmpIntervalSetUuid = _stmt.getText(_columnIndexOfIntervalSetUuid)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpTargetValue: Double
                    _tmpTargetValue = _stmt.getDouble(_columnIndexOfTargetValue)
                    val _tmpTargetValueUnit: String
                    _tmpTargetValueUnit = _stmt.getText(_columnIndexOfTargetValueUnit)
                    val _tmpTargetDisplayUnit: String
                    _tmpTargetDisplayUnit = _stmt.getText(_columnIndexOfTargetDisplayUnit)
                    val _tmpLevelOfEffortType: String
                    _tmpLevelOfEffortType = _stmt.getText(_columnIndexOfLevelOfEffortType)
                    val _tmpLevelOfEffortDescription: String?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortDescription)) {
                        _tmpLevelOfEffortDescription = null
                    } else {
                        _tmpLevelOfEffortDescription = _stmt.getText(_columnIndexOfLevelOfEffortDescription)
                    }
                    val _tmpLevelOfEffortLowRange: Double?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortLowRange)) {
                        _tmpLevelOfEffortLowRange = null
                    } else {
                        _tmpLevelOfEffortLowRange = _stmt.getDouble(_columnIndexOfLevelOfEffortLowRange)
                    }
                    val _tmpLevelOfEffortHighRange: Double?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortHighRange)) {
                        _tmpLevelOfEffortHighRange = null
                    } else {
                        _tmpLevelOfEffortHighRange = _stmt.getDouble(_columnIndexOfLevelOfEffortHighRange)
                    }
                    val _tmpLevelOfEffortMax: Double?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortMax)) {
                        _tmpLevelOfEffortMax = null
                    } else {
                        _tmpLevelOfEffortMax = _stmt.getDouble(_columnIndexOfLevelOfEffortMax)
                    }
                    val _tmpLevelOfEffortDisplayUnit: String?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortDisplayUnit)) {
                        _tmpLevelOfEffortDisplayUnit = null
                    } else {
                        _tmpLevelOfEffortDisplayUnit = _stmt.getText(_columnIndexOfLevelOfEffortDisplayUnit)
                    }
                    _result.add(IntervalEntity(_tmpUuid, _tmpIntervalSetUuid, _tmpName, _tmpPosition, _tmpDescription,
                            _tmpType, _tmpTargetValue, _tmpTargetValueUnit, _tmpTargetDisplayUnit,
                            _tmpLevelOfEffortType, _tmpLevelOfEffortDescription, _tmpLevelOfEffortLowRange,
                            _tmpLevelOfEffortHighRange, _tmpLevelOfEffortMax, _tmpLevelOfEffortDisplayUnit))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the sets of one workout ordered by position. name and description may come back
     * null, as the insert adapter allows.
     */
    public override fun getIntervalSetsInWorkout(workoutUuid: String): List<IntervalSetEntity> {
        val _sql: String = "SELECT * from interval_set WHERE workout_uuid LIKE ? ORDER BY position ASC"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, workoutUuid)
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfWorkoutUuid: Int = getColumnIndexOrThrow(_stmt, "workout_uuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfRepetitions: Int = getColumnIndexOrThrow(_stmt, "repetitions")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<IntervalSetEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpWorkoutUuid: String
                    _tmpWorkoutUuid = _stmt.getText(_columnIndexOfWorkoutUuid)
                    // Nullable columns keep the null check used throughout, so an absent name
                    // reads back as null.
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpRepetitions: Int
                    _tmpRepetitions = _stmt.getLong(_columnIndexOfRepetitions).toInt()
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _result.add(IntervalSetEntity(_tmpUuid, _tmpWorkoutUuid, _tmpName, _tmpDescription, _tmpRepetitions,
                            _tmpPosition))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the phases of one plan, matched by LIKE on plan_uuid, in no set order.
     */
    public override fun getPhasesInPlan(planUuid: String): List<GuidedWorkoutsPhaseEntity> {
        val _sql: String = "SELECT * from guided_workouts_phases WHERE plan_uuid LIKE ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, planUuid)
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfPlanUUID: Int = getColumnIndexOrThrow(_stmt, "plan_uuid")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _result: MutableList<GuidedWorkoutsPhaseEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPlanUUID: String
                    _tmpPlanUUID = _stmt.getText(_columnIndexOfPlanUUID)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    _result.add(GuidedWorkoutsPhaseEntity(_tmpUuid, _tmpPlanUUID, _tmpPosition, _tmpName))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Builds the IN list at call time because the number of placeholders depends on the list size.
     * The statement is prepared anew on each call.
     */
    public override fun deleteIntervalSetsInWorkout(workoutUuids: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM interval_set WHERE workout_uuid IN (")
        val _inputSize: Int = workoutUuids.size
        // appendPlaceholders writes one ? per item, joined by commas. For three workout uuids the
        // SQL ends in IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Arguments are bound in list order starting at index 1, matching the placeholder
                // count written above. A duplicate uuid just repeats a value inside the IN list.
                for (_item: String in workoutUuids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A DELETE runs on a single step(). Its return value is ignored because the
                // statement yields no rows.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes workouts whose phase_uuid is in the list, building its placeholders the same way as
     * deleteIntervalSetsInWorkout. This statement deletes only guided_workouts_workout_content
     * rows.
     */
    public override fun deleteWorkoutsInPhases(phaseUuids: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM guided_workouts_workout_content WHERE phase_uuid IN (")
        val _inputSize: Int = phaseUuids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in phaseUuids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the one-off workout rows of a plan, matching plan_uuid with LIKE.
     */
    public override fun deleteOneOffWorkoutWithPlanUuid(planUuid: String) {
        val _sql: String = "DELETE FROM guided_workouts_one_off_workout_content where plan_uuid LIKE ?"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, planUuid)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes cues whose parent_uuid is in the list. Interval uuids are parents in the same
     * column, so passing them here removes interval cues in the same way.
     */
    public override fun deleteAudioCuesInWorkouts(workoutUuids: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM audio_cue WHERE parent_uuid IN (")
        val _inputSize: Int = workoutUuids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in workoutUuids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the intervals of the given sets, binding the list in order after writing one
     * placeholder per uuid.
     */
    public override fun deleteIntervalsInIntervalSets(intervalSetUuids: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM interval WHERE interval_set_uuid IN (")
        val _inputSize: Int = intervalSetUuids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in intervalSetUuids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Uses the same row mapping as getOneOffWorkoutContentEntities, filtered by LIKE on plan_uuid.
     */
    public override fun getOneOffWorkoutContentEntitiesForPlanUuid(planUuid: String):
            List<GuidedWorkoutsOneOffWorkoutContentEntity> {
        val _sql: String = "SELECT * FROM guided_workouts_one_off_workout_content where plan_uuid LIKE ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, planUuid)
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfPlanUUID: Int = getColumnIndexOrThrow(_stmt, "plan_uuid")
                val _columnIndexOfCoachUUID: Int = getColumnIndexOrThrow(_stmt, "coach_uuid")
                val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
                val _columnIndexOfLengthUnit: Int = getColumnIndexOrThrow(_stmt, "length_unit")
                val _columnIndexOfAudioType: Int = getColumnIndexOrThrow(_stmt, "audio_type")
                val _columnIndexOfRequiresGo: Int = getColumnIndexOrThrow(_stmt, "requires_go")
                val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activity_type")
                val _result: MutableList<GuidedWorkoutsOneOffWorkoutContentEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPlanUUID: String
                    _tmpPlanUUID = _stmt.getText(_columnIndexOfPlanUUID)
                    val _tmpCoachUUID: String
                    _tmpCoachUUID = _stmt.getText(_columnIndexOfCoachUUID)
                    val _tmpLength: Long
                    _tmpLength = _stmt.getLong(_columnIndexOfLength)
                    val _tmpLengthUnit: String
                    _tmpLengthUnit = _stmt.getText(_columnIndexOfLengthUnit)
                    val _tmpAudioType: String
                    _tmpAudioType = _stmt.getText(_columnIndexOfAudioType)
                    val _tmpRequiresGo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfRequiresGo).toInt()
                    _tmpRequiresGo = (_tmp != 0)
                    val _tmpActivityType: ActivityType
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfActivityType)
                    _tmpActivityType = __guidedWorkoutsActivityTypeConverter.fromString(_tmp_1)
                    _result.add(GuidedWorkoutsOneOffWorkoutContentEntity(_tmpUuid, _tmpPlanUUID, _tmpCoachUUID,
                            _tmpLength, _tmpLengthUnit, _tmpAudioType, _tmpRequiresGo, _tmpActivityType))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Takes phase uuids, not a plan uuid: the IN list is built from phaseUuids. To cover a plan,
     * pass the uuids of its phases, such as those getPhasesInPlan returns.
     */
    public override fun getWorkoutContentEntitiesForPlanUuid(phaseUuids: List<String>):
            List<GuidedWorkoutsWorkoutContentEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM guided_workouts_workout_content WHERE phase_uuid IN (")
        val _inputSize: Int = phaseUuids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in phaseUuids) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfPhaseUUID: Int = getColumnIndexOrThrow(_stmt, "phase_uuid")
                val _columnIndexOfCoachUUID: Int = getColumnIndexOrThrow(_stmt, "coach_uuid")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
                val _columnIndexOfLengthUnit: Int = getColumnIndexOrThrow(_stmt, "length_unit")
                val _columnIndexOfRequiresGo: Int = getColumnIndexOrThrow(_stmt, "requires_go")
                val _columnIndexOfActivityType: Int = getColumnIndexOrThrow(_stmt, "activity_type")
                val _columnIndexOfAudioType: Int = getColumnIndexOrThrow(_stmt, "audio_type")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<GuidedWorkoutsWorkoutContentEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPhaseUUID: String
                    _tmpPhaseUUID = _stmt.getText(_columnIndexOfPhaseUUID)
                    val _tmpCoachUUID: String
                    _tmpCoachUUID = _stmt.getText(_columnIndexOfCoachUUID)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpLength: Long
                    _tmpLength = _stmt.getLong(_columnIndexOfLength)
                    val _tmpLengthUnit: String
                    _tmpLengthUnit = _stmt.getText(_columnIndexOfLengthUnit)
                    val _tmpRequiresGo: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfRequiresGo).toInt()
                    _tmpRequiresGo = (_tmp != 0)
                    val _tmpActivityType: ActivityType
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfActivityType)
                    _tmpActivityType = __guidedWorkoutsActivityTypeConverter.fromString(_tmp_1)
                    val _tmpAudioType: String
                    _tmpAudioType = _stmt.getText(_columnIndexOfAudioType)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _result.add(GuidedWorkoutsWorkoutContentEntity(_tmpUuid, _tmpPhaseUUID, _tmpCoachUUID, _tmpName,
                            _tmpDescription, _tmpLength, _tmpLengthUnit, _tmpRequiresGo, _tmpActivityType,
                            _tmpAudioType, _tmpPosition))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the parent class's implementation inside one write transaction. The statements it
     * issues commit together, or all roll back if it throws.
     */
    public override fun deletePhasesAndWorkoutsInPlan(planUuid: String) {
        performBlocking(__db, false, true) { _connection ->
            super@GuidedWorkoutsPlanContentDao_Impl.deletePhasesAndWorkoutsInPlan(planUuid)
        }
    }

    /**
     * Wraps the parent's insertAllPlanContent in one write transaction. A failure partway through
     * leaves none of its writes in the database.
     */
    public override fun insertAllPlanContent(planContent: GuidedWorkoutsAllPlanContentEntityHolder) {
        performBlocking(__db, false, true) { _connection ->
            super@GuidedWorkoutsPlanContentDao_Impl.insertAllPlanContent(planContent)
        }
    }

    /**
     * Returns a Flowable that runs the whole query on subscription and again whenever a listed
     * table changes. Each run emits the complete list of plans with their category, phases,
     * workouts and one-off content.
     */
    public override fun getAllPlanContent(): Flowable<List<AllPlanContent>> {
        val _sql: String = "SELECT * FROM guided_workouts_plan_content"
        // The table list covers every table the helpers read, so an insert or delete in any child
        // table causes a new emission. The true flag runs the plan query and all relation queries
        // in one transaction, giving each emission a consistent snapshot.
        return RxRoom.createFlowable(__db, true, arrayOf("guided_workouts_category_locale", "guided_workouts_categories",
                "guided_workouts_coaches", "audio_cue", "interval", "interval_set", "guided_workouts_workout_content",
                "guided_workouts_phases", "guided_workouts_one_off_workout_content",
                "guided_workouts_plan_content")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Plan columns are resolved by name because this query uses SELECT *. The relation
                // helpers instead select explicit columns and use fixed indexes.
                val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
                val _columnIndexOfInternalName: Int = getColumnIndexOrThrow(_stmt, "internal_name")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfCategoryUUID: Int = getColumnIndexOrThrow(_stmt, "category_uuid")
                val _columnIndexOfTagLine: Int = getColumnIndexOrThrow(_stmt, "tag_line")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfDetails: Int = getColumnIndexOrThrow(_stmt, "details")
                val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfHeroImage: Int = getColumnIndexOrThrow(_stmt, "hero_image")
                val _columnIndexOfPlanArt: Int = getColumnIndexOrThrow(_stmt, "plan_art")
                val _columnIndexOfPlanType: Int = getColumnIndexOrThrow(_stmt, "planType")
                val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
                val _columnIndexOfWorkflowStep: Int = getColumnIndexOrThrow(_stmt, "workflow_step")
                val _columnIndexOfFeatured: Int = getColumnIndexOrThrow(_stmt, "featured")
                val _columnIndexOfFeaturedPosition: Int = getColumnIndexOrThrow(_stmt, "featured_position")
                val _columnIndexOfUpdated: Int = getColumnIndexOrThrow(_stmt, "updated")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                // Each map is keyed by the plan value that links to a relation: category_uuid for
                // categories, and the plan uuid for both phases and one-off content. Example:
                // plans A and B in category C give {C: null}, {A: [], B: []} and {A: null, B:
                // null} after the first loop.
                val _collectionCategory: ArrayMap<String, CategoryWithLocales?> = ArrayMap()
                val _collectionPhases: ArrayMap<String, MutableList<GuidedWorkoutsPhaseWithWorkoutContent>> =
                        ArrayMap()
                val _collectionOneOffWorkoutContent: ArrayMap<String, GuidedWorkoutsOneOffWorkoutAllContent?> =
                        ArrayMap()
                // First pass collects the relation keys, second pass builds the results
                while (_stmt.step()) {
                    val _tmpKey: String
                    // put overwrites the entry, so plans that share a category collapse to one key
                    // and that category is fetched once.
                    _tmpKey = _stmt.getText(_columnIndexOfCategoryUUID)
                    _collectionCategory.put(_tmpKey, null)
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(_columnIndexOfUuid)
                    // The containsKey check keeps one list per plan uuid. Later getValue calls
                    // return that same list object, which the fetch helper has already filled.
                    if (!_collectionPhases.containsKey(_tmpKey_1)) {
                        _collectionPhases.put(_tmpKey_1, mutableListOf())
                    }
                    val _tmpKey_2: String
                    _tmpKey_2 = _stmt.getText(_columnIndexOfUuid)
                    // The null value marks the key as wanted.
                    // fetchOneOffWorkoutContentRelationship replaces it only when a one-off row
                    // exists.
                    _collectionOneOffWorkoutContent.put(_tmpKey_2, null)
                }
                // reset rewinds the statement and keeps its bindings, so the second loop re-reads
                // the same plan rows from the start.
                _stmt.reset()
                // The maps are filled on the same connection and inside the Flowable's
                // transaction, before any result is built.
                fetchCategoriesRelationship(_connection, _collectionCategory)
                fetchPhasesRelationship(_connection, _collectionPhases)
                fetchOneOffWorkoutContentRelationship(_connection, _collectionOneOffWorkoutContent)
                val _result: MutableList<AllPlanContent> = mutableListOf()
                // Each plan row is rebuilt field by field, then joined with the filled maps by its
                // category_uuid and uuid.
                while (_stmt.step()) {
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpInternalName: String
                    _tmpInternalName = _stmt.getText(_columnIndexOfInternalName)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpCategoryUUID: String
                    _tmpCategoryUUID = _stmt.getText(_columnIndexOfCategoryUUID)
                    val _tmpTagLine: String
                    _tmpTagLine = _stmt.getText(_columnIndexOfTagLine)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpDetails: String
                    _tmpDetails = _stmt.getText(_columnIndexOfDetails)
                    val _tmpOutcome: String
                    _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
                    val _tmpPosition: Int
                    // Narrowed from Long as in getPlanContentEntities.
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpHeroImage: String
                    _tmpHeroImage = _stmt.getText(_columnIndexOfHeroImage)
                    val _tmpPlanArt: String
                    _tmpPlanArt = _stmt.getText(_columnIndexOfPlanArt)
                    val _tmpPlanType: String
                    _tmpPlanType = _stmt.getText(_columnIndexOfPlanType)
                    val _tmpDifficulty: GuidedWorkoutsPlanDifficulty
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfDifficulty)
                    _tmpDifficulty = __planDifficultyTypeConverter.fromString(_tmp)
                    val _tmpWorkflowStep: GuidedWorkoutsWorkflowStep
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfWorkflowStep).toInt()
                    _tmpWorkflowStep = __workflowStepTypeConverter.fromInt(_tmp_1)
                    val _tmpFeatured: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfFeatured).toInt()
                    _tmpFeatured = (_tmp_2 != 0)
                    val _tmpFeaturedPosition: Int
                    _tmpFeaturedPosition = _stmt.getLong(_columnIndexOfFeaturedPosition).toInt()
                    val _tmpUpdatedAt: Double
                    _tmpUpdatedAt = _stmt.getDouble(_columnIndexOfUpdated)
                    val _tmpCreatedAt: Double
                    _tmpCreatedAt = _stmt.getDouble(_columnIndexOfCreated)
                    val _tmpEntity: GuidedWorkoutsPlanContentEntity
                    // The entity is built exactly as in getPlanContentEntities and then wrapped
                    // with its relations below.
                    _tmpEntity = GuidedWorkoutsPlanContentEntity(_tmpUuid, _tmpInternalName, _tmpName,
                            _tmpCategoryUUID, _tmpTagLine, _tmpDescription, _tmpDetails, _tmpOutcome,
                            _tmpPosition, _tmpHeroImage, _tmpPlanArt, _tmpPlanType, _tmpDifficulty,
                            _tmpWorkflowStep, _tmpFeatured, _tmpFeaturedPosition, _tmpUpdatedAt,
                            _tmpCreatedAt)
                    val _tmpCategory: CategoryWithLocales?
                    val _tmpKey_3: String
                    _tmpKey_3 = _stmt.getText(_columnIndexOfCategoryUUID)
                    // A plan whose category_uuid has no matching category row makes error() throw
                    // IllegalStateException. That fails the whole emission rather than skipping
                    // the plan.
                    _tmpCategory = _collectionCategory.get(_tmpKey_3)
                    if (_tmpCategory == null) {
                        error("Relationship item 'category' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'category_uuid' and entityColumn named 'uuid'.")
                    }
                    val _tmpPhases: MutableList<GuidedWorkoutsPhaseWithWorkoutContent>
                    val _tmpKey_4: String
                    _tmpKey_4 = _stmt.getText(_columnIndexOfUuid)
                    // getValue cannot miss here, because the first loop added a list for each plan
                    // uuid. A plan with no phases gets an empty list.
                    _tmpPhases = _collectionPhases.getValue(_tmpKey_4)
                    val _tmpOneOffWorkoutContent: GuidedWorkoutsOneOffWorkoutAllContent?
                    val _tmpKey_5: String
                    _tmpKey_5 = _stmt.getText(_columnIndexOfUuid)
                    // One-off content is nullable, so a plan with no one-off row gets null instead
                    // of an error.
                    _tmpOneOffWorkoutContent = _collectionOneOffWorkoutContent.get(_tmpKey_5)
                    _result.add(AllPlanContent(_tmpEntity, _tmpCategory, _tmpPhases, _tmpOneOffWorkoutContent))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Fills _map, keyed by category uuid, with each category and its locales. Keys with no
     * category row keep their null value, which getAllPlanContent then rejects.
     */
    private fun fetchCategoriesRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            CategoryWithLocales?>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for one statement: fetch in smaller batches
        if (_map.size > 999) {
            // false tells recursiveFetchArrayMap the values are single items. It copies up to 999
            // keys at a time into a temporary map, calls back, and puts the filled values back
            // into _map. 2500 keys make three calls of 999, 999 and 502.
            recursiveFetchArrayMap(_map, false) { map ->
                fetchCategoriesRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Selects explicit columns in a fixed order so the indexes below can be constants.
        _stringBuilder.append("SELECT `uuid`,`name`,`position`,`updated`,`created` FROM `guided_workouts_categories` WHERE `uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // These positions follow the SELECT list above: uuid 0, name 1, position 2, updated 3,
            // created 4.
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfName: Int = 1
            val _columnIndexOfPosition: Int = 2
            val _columnIndexOfUpdated: Int = 3
            val _columnIndexOfCreated: Int = 4
            // Looks up the key column by name. A result of -1 would mean it is absent, and the
            // method then returns leaving _map unchanged.
            val _columnIndex: Int = getColumnIndex(_stmt, "uuid")
            if (_columnIndex == -1) {
                return
            }
            // Maps each category uuid to its list of locales, which
            // fetchCategoryLocaleRelationship fills.
            val _collection: ArrayMap<String, MutableList<GuidedWorkoutsCategoryLocaleEntity>> = ArrayMap()
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfUuid)
                if (!_collection.containsKey(_key)) {
                    _collection.put(_key, mutableListOf())
                }
            }
            // Rewinds after the keys are gathered, so the second loop can build categories once
            // their locales are loaded.
            _stmt.reset()
            fetchCategoryLocaleRelationship(_connection, _collection)
            while (_stmt.step()) {
                val _key_1: String
                // The key comes from the uuid column, so it equals the key requested in the IN
                // list.
                _key_1 = _stmt.getText(_columnIndex)
                // Only keys present in _map are filled; any other row is skipped.
                if (!_map.containsKey(_key_1)) {
                    continue
                }
                val _item_1: GuidedWorkoutsCategoryEntity
                val _tmpUuid: String
                _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpPosition: Int
                _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                val _tmpUpdated: Double
                _tmpUpdated = _stmt.getDouble(_columnIndexOfUpdated)
                val _tmpCreated: Double
                _tmpCreated = _stmt.getDouble(_columnIndexOfCreated)
                _item_1 = GuidedWorkoutsCategoryEntity(_tmpUuid, _tmpName, _tmpPosition, _tmpUpdated, _tmpCreated)
                val _tmpLocalesCollection: MutableList<GuidedWorkoutsCategoryLocaleEntity>
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfUuid)
                // getValue finds a list for each row, because the first loop added one for each
                // category uuid the same query returned.
                _tmpLocalesCollection = _collection.getValue(_tmpKey)
                val _item: CategoryWithLocales = CategoryWithLocales(_item_1, _tmpLocalesCollection)
                // Replaces the null placeholder for this key with the finished
                // CategoryWithLocales.
                _map.put(_key_1, _item)
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends phases, each with its workouts, to the list stored under the phase's plan_uuid in
     * _map. Nothing is added for a plan that has no phases, so its list stays empty.
     */
    private fun fetchPhasesRelationship(
        _connection: SQLiteConnection,
        _map: ArrayMap<String, MutableList<GuidedWorkoutsPhaseWithWorkoutContent>>
    ) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            // true marks the values as lists shared by reference. Each batch fills the caller's
            // lists directly, and nothing is copied back.
            recursiveFetchArrayMap(_map, true) { map ->
                fetchPhasesRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // There is no ORDER BY, so phases join their plan's list in the order SQLite returns the
        // rows.
        _stringBuilder.append("SELECT `uuid`,`plan_uuid`,`position`,`name` FROM `guided_workouts_phases` WHERE `plan_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfPlanUUID: Int = 1
            val _columnIndexOfPosition: Int = 2
            val _columnIndexOfName: Int = 3
            val _columnIndex: Int = getColumnIndex(_stmt, "plan_uuid")
            if (_columnIndex == -1) {
                return
            }
            // Maps each phase uuid to its workouts, which fetchWorkoutContentRelationship loads
            // before the phases are built.
            val _collection: ArrayMap<String, MutableList<GuidedWorkoutsWorkoutAllContent>> = ArrayMap()
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfUuid)
                if (!_collection.containsKey(_key)) {
                    _collection.put(_key, mutableListOf())
                }
            }
            _stmt.reset()
            fetchWorkoutContentRelationship(_connection, _collection)
            while (_stmt.step()) {
                val _key_1: String
                // The key column is plan_uuid, so each phase is routed to the list of the plan
                // that owns it.
                _key_1 = _stmt.getText(_columnIndex)
                // A null lookup means the row's plan_uuid is not one of this call's keys, and the
                // row is skipped.
                val _tmpRelation: MutableList<GuidedWorkoutsPhaseWithWorkoutContent>? =
                        _map.get(_key_1)
                if (_tmpRelation != null) {
                    val _item_1: GuidedWorkoutsPhaseEntity
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPlanUUID: String
                    _tmpPlanUUID = _stmt.getText(_columnIndexOfPlanUUID)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    _item_1 = GuidedWorkoutsPhaseEntity(_tmpUuid, _tmpPlanUUID, _tmpPosition, _tmpName)
                    val _tmpWorkoutContentCollection: MutableList<GuidedWorkoutsWorkoutAllContent>
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfUuid)
                    // A phase with no workouts gets the empty list created in the first loop.
                    _tmpWorkoutContentCollection = _collection.getValue(_tmpKey)
                    val _item: GuidedWorkoutsPhaseWithWorkoutContent =
                            GuidedWorkoutsPhaseWithWorkoutContent(_item_1, _tmpWorkoutContentCollection)
                    // Adds to the list object the caller owns, which is how results reach
                    // getAllPlanContent without a return value.
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends workouts, each with its coach, audio cues and interval sets, to the list under the
     * workout's phase_uuid.
     */
    private fun fetchWorkoutContentRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<GuidedWorkoutsWorkoutAllContent>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchWorkoutContentRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `uuid`,`phase_uuid`,`coach_uuid`,`name`,`description`,`length`,`length_unit`,`requires_go`,`activity_type`,`audio_type`,`position` FROM `guided_workouts_workout_content` WHERE `phase_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfPhaseUUID: Int = 1
            val _columnIndexOfCoachUUID: Int = 2
            val _columnIndexOfName: Int = 3
            val _columnIndexOfDescription: Int = 4
            val _columnIndexOfLength: Int = 5
            val _columnIndexOfLengthUnit: Int = 6
            val _columnIndexOfRequiresGo: Int = 7
            val _columnIndexOfActivityType: Int = 8
            val _columnIndexOfAudioType: Int = 9
            val _columnIndexOfPosition: Int = 10
            val _columnIndex: Int = getColumnIndex(_stmt, "phase_uuid")
            if (_columnIndex == -1) {
                return
            }
            // Three key maps for the next level: coach uuid to a single coach, and workout uuid to
            // its audio cues and to its interval sets.
            val _collection: ArrayMap<String, GuidedWorkoutsCoachEntity?> = ArrayMap()
            val _collection_1: ArrayMap<String, MutableList<AudioCueEntity>> = ArrayMap()
            val _collection_2: ArrayMap<String, MutableList<IntervalSetWithAllContent>> = ArrayMap()
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfCoachUUID)
                // put with null marks the coach as wanted. Several workouts with the same coach
                // share one key and one fetch.
                _collection.put(_key, null)
                val _key_1: String
                _key_1 = _stmt.getText(_columnIndexOfUuid)
                if (!_collection_1.containsKey(_key_1)) {
                    _collection_1.put(_key_1, mutableListOf())
                }
                val _key_2: String
                _key_2 = _stmt.getText(_columnIndexOfUuid)
                if (!_collection_2.containsKey(_key_2)) {
                    _collection_2.put(_key_2, mutableListOf())
                }
            }
            _stmt.reset()
            // All three child relations are fetched before the second loop, because each workout
            // needs them at the moment it is built.
            fetchCoachesRelationship(_connection, _collection)
            fetchAudioCueRelationship(_connection, _collection_1)
            fetchIntervalSetRelationship(_connection, _collection_2)
            while (_stmt.step()) {
                val _key_3: String
                // The key column is phase_uuid, which selects the phase list this workout joins.
                _key_3 = _stmt.getText(_columnIndex)
                val _tmpRelation: MutableList<GuidedWorkoutsWorkoutAllContent>? = _map.get(_key_3)
                if (_tmpRelation != null) {
                    val _item_1: GuidedWorkoutsWorkoutContentEntity
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPhaseUUID: String
                    _tmpPhaseUUID = _stmt.getText(_columnIndexOfPhaseUUID)
                    val _tmpCoachUUID: String
                    _tmpCoachUUID = _stmt.getText(_columnIndexOfCoachUUID)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpLength: Long
                    _tmpLength = _stmt.getLong(_columnIndexOfLength)
                    val _tmpLengthUnit: String
                    _tmpLengthUnit = _stmt.getText(_columnIndexOfLengthUnit)
                    val _tmpRequiresGo: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfRequiresGo).toInt()
                    _tmpRequiresGo = (_tmp_1 != 0)
                    val _tmpActivityType: ActivityType
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfActivityType)
                    _tmpActivityType = __guidedWorkoutsActivityTypeConverter.fromString(_tmp_2)
                    val _tmpAudioType: String
                    _tmpAudioType = _stmt.getText(_columnIndexOfAudioType)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _item_1 = GuidedWorkoutsWorkoutContentEntity(_tmpUuid, _tmpPhaseUUID, _tmpCoachUUID, _tmpName,
                            _tmpDescription, _tmpLength, _tmpLengthUnit, _tmpRequiresGo, _tmpActivityType,
                            _tmpAudioType, _tmpPosition)
                    val _tmpCoachEntityCollection: GuidedWorkoutsCoachEntity?
                    val _tmpKey_4: String
                    _tmpKey_4 = _stmt.getText(_columnIndexOfCoachUUID)
                    _tmpCoachEntityCollection = _collection.get(_tmpKey_4)
                    // A workout whose coach_uuid has no coach row throws, which aborts the whole
                    // getAllPlanContent emission.
                    if (_tmpCoachEntityCollection == null) {
                        error("Relationship item 'coachEntity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'coach_uuid' and entityColumn named 'uuid'.")
                    }
                    val _tmpAudioCueEntityCollection: MutableList<AudioCueEntity>
                    val _tmpKey_5: String
                    _tmpKey_5 = _stmt.getText(_columnIndexOfUuid)
                    // A workout without cues gets the empty list created in the first loop.
                    _tmpAudioCueEntityCollection = _collection_1.getValue(_tmpKey_5)
                    val _tmpIntervalSetCollection: MutableList<IntervalSetWithAllContent>
                    val _tmpKey_6: String
                    _tmpKey_6 = _stmt.getText(_columnIndexOfUuid)
                    // Interval sets are keyed by the workout's own uuid, matching workout_uuid in
                    // the interval_set table.
                    _tmpIntervalSetCollection = _collection_2.getValue(_tmpKey_6)
                    val _item: GuidedWorkoutsWorkoutAllContent =
                            GuidedWorkoutsWorkoutAllContent(_item_1, _tmpCoachEntityCollection,
                                    _tmpAudioCueEntityCollection, _tmpIntervalSetCollection)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends locale rows to the list under each category_uuid. Locales have no child relation, so
     * rows are read in a single pass without gathering keys or resetting.
     */
    private fun fetchCategoryLocaleRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<GuidedWorkoutsCategoryLocaleEntity>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchCategoryLocaleRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // Selects only locale and category_uuid, the two fields GuidedWorkoutsCategoryLocaleEntity
        // is built from.
        _stringBuilder.append("SELECT `locale`,`category_uuid` FROM `guided_workouts_category_locale` WHERE `category_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfLocale: Int = 0
            val _columnIndexOfCategoryUUID: Int = 1
            val _columnIndex: Int = getColumnIndex(_stmt, "category_uuid")
            if (_columnIndex == -1) {
                return
            }
            // Each locale goes to the list of its category. Rows whose key has no list are
            // dropped.
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndex)
                val _tmpRelation: MutableList<GuidedWorkoutsCategoryLocaleEntity>? = _map.get(_key)
                if (_tmpRelation != null) {
                    val _item_1: GuidedWorkoutsCategoryLocaleEntity
                    val _tmpLocale: String
                    _tmpLocale = _stmt.getText(_columnIndexOfLocale)
                    val _tmpCategoryUUID: String
                    _tmpCategoryUUID = _stmt.getText(_columnIndexOfCategoryUUID)
                    _item_1 = GuidedWorkoutsCategoryLocaleEntity(_tmpLocale, _tmpCategoryUUID)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills _map, keyed by plan uuid, with the one-off workout of each plan and its coach, cues
     * and interval sets. Plans without a one-off row keep null.
     */
    private fun fetchOneOffWorkoutContentRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            GuidedWorkoutsOneOffWorkoutAllContent?>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            // false marks the results as single values, so recursiveFetchArrayMap copies each
            // batch's filled entries back into _map.
            recursiveFetchArrayMap(_map, false) { map ->
                fetchOneOffWorkoutContentRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `uuid`,`plan_uuid`,`coach_uuid`,`length`,`length_unit`,`audio_type`,`requires_go`,`activity_type` FROM `guided_workouts_one_off_workout_content` WHERE `plan_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfPlanUUID: Int = 1
            val _columnIndexOfCoachUUID: Int = 2
            val _columnIndexOfLength: Int = 3
            val _columnIndexOfLengthUnit: Int = 4
            val _columnIndexOfAudioType: Int = 5
            val _columnIndexOfRequiresGo: Int = 6
            val _columnIndexOfActivityType: Int = 7
            val _columnIndex: Int = getColumnIndex(_stmt, "plan_uuid")
            if (_columnIndex == -1) {
                return
            }
            val _collection: ArrayMap<String, GuidedWorkoutsCoachEntity?> = ArrayMap()
            val _collection_1: ArrayMap<String, MutableList<AudioCueEntity>> = ArrayMap()
            val _collection_2: ArrayMap<String, MutableList<IntervalSetWithAllContent>> = ArrayMap()
            // Gathers the same three kinds of keys as fetchWorkoutContentRelationship, but from
            // one-off rows. Their uuids become the parents of audio cues and interval sets.
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfCoachUUID)
                _collection.put(_key, null)
                val _key_1: String
                _key_1 = _stmt.getText(_columnIndexOfUuid)
                if (!_collection_1.containsKey(_key_1)) {
                    _collection_1.put(_key_1, mutableListOf())
                }
                val _key_2: String
                _key_2 = _stmt.getText(_columnIndexOfUuid)
                if (!_collection_2.containsKey(_key_2)) {
                    _collection_2.put(_key_2, mutableListOf())
                }
            }
            _stmt.reset()
            fetchCoachesRelationship(_connection, _collection)
            fetchAudioCueRelationship(_connection, _collection_1)
            fetchIntervalSetRelationship(_connection, _collection_2)
            while (_stmt.step()) {
                val _key_3: String
                // The key column is plan_uuid, the same key the caller used for this map.
                _key_3 = _stmt.getText(_columnIndex)
                // containsKey is used because the values here start as null, so a get cannot tell
                // a wanted key from a missing one.
                if (_map.containsKey(_key_3)) {
                    val _item_1: GuidedWorkoutsOneOffWorkoutContentEntity
                    val _tmpUuid_1: String
                    _tmpUuid_1 = _stmt.getText(_columnIndexOfUuid)
                    val _tmpPlanUUID_1: String
                    _tmpPlanUUID_1 = _stmt.getText(_columnIndexOfPlanUUID)
                    val _tmpCoachUUID: String
                    _tmpCoachUUID = _stmt.getText(_columnIndexOfCoachUUID)
                    val _tmpLength: Long
                    _tmpLength = _stmt.getLong(_columnIndexOfLength)
                    val _tmpLengthUnit: String
                    _tmpLengthUnit = _stmt.getText(_columnIndexOfLengthUnit)
                    val _tmpAudioType: String
                    _tmpAudioType = _stmt.getText(_columnIndexOfAudioType)
                    val _tmpRequiresGo: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfRequiresGo).toInt()
                    _tmpRequiresGo = (_tmp_1 != 0)
                    val _tmpActivityType: ActivityType
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfActivityType)
                    _tmpActivityType = __guidedWorkoutsActivityTypeConverter.fromString(_tmp_2)
                    _item_1 = GuidedWorkoutsOneOffWorkoutContentEntity(_tmpUuid_1, _tmpPlanUUID_1, _tmpCoachUUID,
                            _tmpLength, _tmpLengthUnit, _tmpAudioType, _tmpRequiresGo, _tmpActivityType)
                    val _tmpCoachEntityCollection: GuidedWorkoutsCoachEntity?
                    val _tmpKey_4: String
                    _tmpKey_4 = _stmt.getText(_columnIndexOfCoachUUID)
                    _tmpCoachEntityCollection = _collection.get(_tmpKey_4)
                    // A missing coach row throws here just as it does for regular workouts.
                    if (_tmpCoachEntityCollection == null) {
                        error("Relationship item 'coachEntity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'coach_uuid' and entityColumn named 'uuid'.")
                    }
                    val _tmpAudioCueEntityCollection: MutableList<AudioCueEntity>
                    val _tmpKey_5: String
                    _tmpKey_5 = _stmt.getText(_columnIndexOfUuid)
                    _tmpAudioCueEntityCollection = _collection_1.getValue(_tmpKey_5)
                    val _tmpIntervalSetCollection: MutableList<IntervalSetWithAllContent>
                    val _tmpKey_6: String
                    _tmpKey_6 = _stmt.getText(_columnIndexOfUuid)
                    _tmpIntervalSetCollection = _collection_2.getValue(_tmpKey_6)
                    val _item: GuidedWorkoutsOneOffWorkoutAllContent =
                            GuidedWorkoutsOneOffWorkoutAllContent(_item_1, _tmpCoachEntityCollection,
                                    _tmpAudioCueEntityCollection, _tmpIntervalSetCollection)
                    // put replaces the value, so if a plan has several one-off rows, the one
                    // stepped last is kept.
                    _map.put(_key_3, _item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends audio cues to the list under their parent_uuid. It is called with workout, one-off
     * workout and interval uuids as keys.
     */
    private fun fetchAudioCueRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<AudioCueEntity>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchAudioCueRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // repetition_indexes comes last in the SELECT list and is the one column checked for NULL
        // below.
        _stringBuilder.append("SELECT `uuid`,`parent_uuid`,`value`,`unit`,`url`,`repetition_indexes` FROM `audio_cue` WHERE `parent_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfOwnerUUID: Int = 1
            val _columnIndexOfValue: Int = 2
            val _columnIndexOfUnit: Int = 3
            val _columnIndexOfUrl: Int = 4
            val _columnIndexOfRepetitionIndexes: Int = 5
            val _columnIndex: Int = getColumnIndex(_stmt, "parent_uuid")
            if (_columnIndex == -1) {
                return
            }
            // Cues have no child relation, so one pass reads them without gathering keys or
            // resetting.
            while (_stmt.step()) {
                val _key: String
                // parent_uuid picks the list this cue joins. Cues of parents outside this batch
                // are skipped.
                _key = _stmt.getText(_columnIndex)
                val _tmpRelation: MutableList<AudioCueEntity>? = _map.get(_key)
                if (_tmpRelation != null) {
                    val _item_1: AudioCueEntity
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpOwnerUUID: String
                    _tmpOwnerUUID = _stmt.getText(_columnIndexOfOwnerUUID)
                    val _tmpValue: Double
                    _tmpValue = _stmt.getDouble(_columnIndexOfValue)
                    val _tmpUnit: String
                    _tmpUnit = _stmt.getText(_columnIndexOfUnit)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpRepetitionIndexes: String?
                    if (_stmt.isNull(_columnIndexOfRepetitionIndexes)) {
                        _tmpRepetitionIndexes = null
                    } else {
                        _tmpRepetitionIndexes = _stmt.getText(_columnIndexOfRepetitionIndexes)
                    }
                    _item_1 = AudioCueEntity(_tmpUuid, _tmpOwnerUUID, _tmpValue, _tmpUnit, _tmpUrl, _tmpRepetitionIndexes)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Fills _map, keyed by coach uuid, with coach rows. Keys with no row stay null, and the
     * callers then throw.
     */
    private fun fetchCoachesRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            GuidedWorkoutsCoachEntity?>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            // false marks coaches as single values, which are copied back from each batch into
            // _map.
            recursiveFetchArrayMap(_map, false) { map ->
                fetchCoachesRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `uuid`,`name`,`internalName`,`description`,`image_url`,`created`,`updated` FROM `guided_workouts_coaches` WHERE `uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfName: Int = 1
            val _columnIndexOfInternalName: Int = 2
            val _columnIndexOfDescription: Int = 3
            val _columnIndexOfImageUrl: Int = 4
            val _columnIndexOfCreated: Int = 5
            val _columnIndexOfUpdated: Int = 6
            val _columnIndex: Int = getColumnIndex(_stmt, "uuid")
            if (_columnIndex == -1) {
                return
            }
            while (_stmt.step()) {
                val _key: String
                // The key is read from the uuid column found by name, which here is position 0.
                _key = _stmt.getText(_columnIndex)
                // A row whose uuid is not a requested key is skipped.
                if (!_map.containsKey(_key)) {
                    continue
                }
                val _item_1: GuidedWorkoutsCoachEntity
                val _tmpUuid: String
                _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                val _tmpName: String
                _tmpName = _stmt.getText(_columnIndexOfName)
                val _tmpInternalName: String
                _tmpInternalName = _stmt.getText(_columnIndexOfInternalName)
                val _tmpDescription: String
                _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                val _tmpImageUrl: String
                _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                val _tmpCreated: Double
                _tmpCreated = _stmt.getDouble(_columnIndexOfCreated)
                val _tmpUpdated: Double
                _tmpUpdated = _stmt.getDouble(_columnIndexOfUpdated)
                _item_1 = GuidedWorkoutsCoachEntity(_tmpUuid, _tmpName, _tmpInternalName, _tmpDescription, _tmpImageUrl,
                        _tmpCreated, _tmpUpdated)
                // Overwrites the null placeholder with the coach entity.
                _map.put(_key, _item_1)
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends interval sets, each with its intervals, to the list under their workout_uuid. The
     * parent key can be a workout uuid or a one-off workout uuid.
     */
    private fun fetchIntervalSetRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<IntervalSetWithAllContent>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchIntervalSetRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // There is no ORDER BY here, unlike getIntervalSetsInWorkout, so sets arrive in SQLite's
        // row order.
        _stringBuilder.append("SELECT `uuid`,`workout_uuid`,`name`,`description`,`repetitions`,`position` FROM `interval_set` WHERE `workout_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfWorkoutUuid: Int = 1
            val _columnIndexOfName: Int = 2
            val _columnIndexOfDescription: Int = 3
            val _columnIndexOfRepetitions: Int = 4
            val _columnIndexOfPosition: Int = 5
            val _columnIndex: Int = getColumnIndex(_stmt, "workout_uuid")
            if (_columnIndex == -1) {
                return
            }
            // Maps each interval set uuid to its intervals, which are loaded before the sets are
            // built.
            val _collection: ArrayMap<String, MutableList<IntervalWithAllContent>> = ArrayMap()
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfUuid)
                if (!_collection.containsKey(_key)) {
                    _collection.put(_key, mutableListOf())
                }
            }
            _stmt.reset()
            // Loads the intervals of the sets gathered above, and through them their audio cues.
            fetchIntervalRelationship(_connection, _collection)
            while (_stmt.step()) {
                val _key_1: String
                // workout_uuid routes each set to the workout or one-off workout that owns it.
                _key_1 = _stmt.getText(_columnIndex)
                val _tmpRelation: MutableList<IntervalSetWithAllContent>? = _map.get(_key_1)
                if (_tmpRelation != null) {
                    val _item_1: IntervalSetEntity
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpWorkoutUuid: String
                    _tmpWorkoutUuid = _stmt.getText(_columnIndexOfWorkoutUuid)
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpRepetitions: Int
                    _tmpRepetitions = _stmt.getLong(_columnIndexOfRepetitions).toInt()
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _item_1 = IntervalSetEntity(_tmpUuid, _tmpWorkoutUuid, _tmpName, _tmpDescription, _tmpRepetitions,
                            _tmpPosition)
                    val _tmpIntervalCollection: MutableList<IntervalWithAllContent>
                    val _tmpKey: String
                    _tmpKey = _stmt.getText(_columnIndexOfUuid)
                    // A set with no intervals keeps the empty list from the first loop.
                    _tmpIntervalCollection = _collection.getValue(_tmpKey)
                    val _item: IntervalSetWithAllContent = IntervalSetWithAllContent(_item_1, _tmpIntervalCollection)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Appends intervals with their audio cues to the list under interval_set_uuid. This is the
     * deepest level that still has a relation of its own.
     */
    private fun fetchIntervalRelationship(_connection: SQLiteConnection, _map: ArrayMap<String,
            MutableList<IntervalWithAllContent>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { map ->
                fetchIntervalRelationship(_connection, map)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `uuid`,`interval_set_uuid`,`name`,`position`,`description`,`type`,`target_value`,`target_value_unit`,`target_display_unit`,`level_of_effort_type`,`level_of_effort_description`,`level_of_effort_low_range`,`level_of_effort_high_range`,`level_of_effort_max`,`level_of_effort_display_unit` FROM `interval` WHERE `interval_set_uuid` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            for (_item: String in __mapKeySet) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            val _columnIndexOfUuid: Int = 0
            val _columnIndexOfIntervalSetUuid: Int = 1
            val _columnIndexOfName: Int = 2
            val _columnIndexOfPosition: Int = 3
            val _columnIndexOfDescription: Int = 4
            val _columnIndexOfType: Int = 5
            val _columnIndexOfTargetValue: Int = 6
            val _columnIndexOfTargetValueUnit: Int = 7
            val _columnIndexOfTargetDisplayUnit: Int = 8
            val _columnIndexOfLevelOfEffortType: Int = 9
            val _columnIndexOfLevelOfEffortDescription: Int = 10
            val _columnIndexOfLevelOfEffortLowRange: Int = 11
            val _columnIndexOfLevelOfEffortHighRange: Int = 12
            val _columnIndexOfLevelOfEffortMax: Int = 13
            val _columnIndexOfLevelOfEffortDisplayUnit: Int = 14
            val _columnIndex: Int = getColumnIndex(_stmt, "interval_set_uuid")
            if (_columnIndex == -1) {
                return
            }
            // Maps each interval uuid to its cues, since intervals are parents of audio cues
            // through parent_uuid.
            val _collection: ArrayMap<String, MutableList<AudioCueEntity>> = ArrayMap()
            while (_stmt.step()) {
                val _key: String
                _key = _stmt.getText(_columnIndexOfUuid)
                if (!_collection.containsKey(_key)) {
                    _collection.put(_key, mutableListOf())
                }
            }
            _stmt.reset()
            // Cues for the intervals gathered above are loaded before any interval is built.
            fetchAudioCueRelationship(_connection, _collection)
            while (_stmt.step()) {
                val _key_1: String
                // interval_set_uuid picks the set list this interval joins.
                _key_1 = _stmt.getText(_columnIndex)
                val _tmpRelation: MutableList<IntervalWithAllContent>? = _map.get(_key_1)
                if (_tmpRelation != null) {
                    val _item_1: IntervalEntity
                    val _tmpUuid: String
                    _tmpUuid = _stmt.getText(_columnIndexOfUuid)
                    val _tmpIntervalSetUuid: String
                    _tmpIntervalSetUuid = _stmt.getText(_columnIndexOfIntervalSetUuid)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpTargetValue: Double
                    _tmpTargetValue = _stmt.getDouble(_columnIndexOfTargetValue)
                    val _tmpTargetValueUnit: String
                    _tmpTargetValueUnit = _stmt.getText(_columnIndexOfTargetValueUnit)
                    val _tmpTargetDisplayUnit: String
                    _tmpTargetDisplayUnit = _stmt.getText(_columnIndexOfTargetDisplayUnit)
                    val _tmpLevelOfEffortType: String
                    _tmpLevelOfEffortType = _stmt.getText(_columnIndexOfLevelOfEffortType)
                    val _tmpLevelOfEffortDescription: String?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortDescription)) {
                        _tmpLevelOfEffortDescription = null
                    } else {
                        _tmpLevelOfEffortDescription = _stmt.getText(_columnIndexOfLevelOfEffortDescription)
                    }
                    val _tmpLevelOfEffortLowRange: Double?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortLowRange)) {
                        _tmpLevelOfEffortLowRange = null
                    } else {
                        _tmpLevelOfEffortLowRange = _stmt.getDouble(_columnIndexOfLevelOfEffortLowRange)
                    }
                    val _tmpLevelOfEffortHighRange: Double?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortHighRange)) {
                        _tmpLevelOfEffortHighRange = null
                    } else {
                        _tmpLevelOfEffortHighRange = _stmt.getDouble(_columnIndexOfLevelOfEffortHighRange)
                    }
                    val _tmpLevelOfEffortMax: Double?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortMax)) {
                        _tmpLevelOfEffortMax = null
                    } else {
                        _tmpLevelOfEffortMax = _stmt.getDouble(_columnIndexOfLevelOfEffortMax)
                    }
                    val _tmpLevelOfEffortDisplayUnit: String?
                    if (_stmt.isNull(_columnIndexOfLevelOfEffortDisplayUnit)) {
                        _tmpLevelOfEffortDisplayUnit = null
                    } else {
                        _tmpLevelOfEffortDisplayUnit = _stmt.getText(_columnIndexOfLevelOfEffortDisplayUnit)
                    }
                    _item_1 = IntervalEntity(_tmpUuid, _tmpIntervalSetUuid, _tmpName, _tmpPosition, _tmpDescription,
                            _tmpType, _tmpTargetValue, _tmpTargetValueUnit, _tmpTargetDisplayUnit,
                            _tmpLevelOfEffortType, _tmpLevelOfEffortDescription, _tmpLevelOfEffortLowRange,
                            _tmpLevelOfEffortHighRange, _tmpLevelOfEffortMax, _tmpLevelOfEffortDisplayUnit)
                    val _tmpAudioCueCollection: MutableList<AudioCueEntity>
                    val _tmpKey_2: String
                    _tmpKey_2 = _stmt.getText(_columnIndexOfUuid)
                    // getValue finds the list the first loop created for this interval uuid. An
                    // interval without cues gets it empty.
                    _tmpAudioCueCollection = _collection.getValue(_tmpKey_2)
                    val _item: IntervalWithAllContent = IntervalWithAllContent(_item_1, _tmpAudioCueCollection)
                    _tmpRelation.add(_item)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * Room reads getRequiredConverters from here to learn which type converters must be supplied
     * when the database is built.
     */
    public companion object {
        /**
         * Returns an empty list because all three converters are created directly in init with
         * no-argument constructors.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
