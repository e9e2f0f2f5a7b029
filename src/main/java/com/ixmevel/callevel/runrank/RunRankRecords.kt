/*
 * Builds the pieces of a database query for finding record candidates of each record kind: an
 * ORDER BY string, a WHERE clause with ? placeholders, and an argument array whose order must
 * match those placeholders. Callers pick an implementation through the companion factories, either
 * from a RecordTypes value or from a RaceRecord. They then pass the three pieces to the query
 * together. Bounds come from getRecordBounds. The pace variant returns empty pieces.
 */
package com.ixmevel.callevel.runrank

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.raceRecords.ClimbRecord
import com.ixmevel.callevel.raceRecords.DistanceRecord
import com.ixmevel.callevel.raceRecords.RaceLengthRecord
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.trips.extensions.getInternalName
import com.ixmevel.callevel.trips.model.ActivityType

interface RunRankRecords {

    fun dbQueryOrderBy(): String

    fun getDbQueryWhereClause(): String

    fun getDbQueryWhereArgs(recordType: RecordTypes, activityType: ActivityType): Array<String>

    /**
     * Lower and upper bounds of the record type, as strings for use in query arguments.
     */
    fun getRecordBounds(recordTypes: RecordTypes): RecordBounds {
        // Converts the results of getMinValue and getMaxValue to strings, so the bounds can be
        // bound directly as selection arguments.
        return RecordBounds(getMinValue(recordTypes).toString(), getMaxValue(recordTypes).toString())
    }

    data class RunRankClimbRecord(private val activityType: ActivityType): RunRankRecords {
        override fun dbQueryOrderBy(): String {
            return "totalClimb DESC"
        }

        override fun getDbQueryWhereClause(): String {
            // Has five placeholders, in this order: activity type, minimum climb, manual flag, and
            // two excluded tracking modes. Only the lower bound is used, so there is no upper
            // climb limit.
            return "activity_type = ? AND totalClimb >= ? AND " +
                    "manual = ? AND trackingMode != ? AND " +
                    "trackingMode != ?"
        }

        override fun getDbQueryWhereArgs(recordType: RecordTypes, activityType: ActivityType): Array<String> {
            // The array size must equal the clause's placeholder count of five, or the query
            // binding fails.
            val whereArgs = Array(5) {""}
            val recordBounds = getRecordBounds(recordType)
            // The filter takes the activityType argument passed to this method, not the
            // constructor property.
            whereArgs[0] = activityType.getInternalName()
            whereArgs[1] = recordBounds.lower
            // Binds "0" to manual, so only trips whose manual column equals 0 match.
            whereArgs[2] = "0"
            // Both tracking modes are bound as their numeric value strings, which excludes trips
            // recorded in either mode.
            whereArgs[3] = TrackingMode.INDOOR_TRACKING_MODE.value.toString()
            whereArgs[4] = TrackingMode.SENSOR_DISTANCE.value.toString()

            return whereArgs
        }
    }

    data class RunRankPaceRecord(private val activityType: ActivityType): RunRankRecords {
        val pace = "PACE_CALCULATED"

        override fun dbQueryOrderBy(): String {
            // The order, clause and args are all empty, so zero placeholders matches the empty
            // array returned below.
            return ""
        }

        override fun getDbQueryWhereClause(): String {
            return ""
        }

        override fun getDbQueryWhereArgs(recordType: RecordTypes, activityType: ActivityType): Array<String> {
            return arrayOf<String>()
        }
    }

    data class RunRankDistanceRecord(private val activityType: ActivityType): RunRankRecords {
        override fun dbQueryOrderBy(): String {
            // Longest distance comes first, so the top row is the longest trip within the bounds.
            return "distance DESC"
        }

        override fun getDbQueryWhereClause(): String {
            // The argument order is upper then lower. For example, bounds "5" and "10" give args
            // ["10", "5", type], which reads as distance <= 10 AND distance >= 5.
            return "distance <= ? AND distance >= ? AND activity_type = ?"
        }

        override fun getDbQueryWhereArgs(recordType: RecordTypes, activityType: ActivityType): Array<String> {
            val whereArgs = Array(3) {""}
            val recordBounds = getRecordBounds(recordType)
            whereArgs[0] = recordBounds.upper
            whereArgs[1] = recordBounds.lower
            whereArgs[2] = activityType.getInternalName()

            return whereArgs
        }
    }

    data class RunRankRaceLengthRecord(private val activityType: ActivityType): RunRankRecords {
        override fun dbQueryOrderBy(): String {
            // Shortest elapsed time comes first, so the top row is the fastest trip within the
            // distance window.
            return "elapsed_time ASC"
        }

        override fun getDbQueryWhereClause(): String {
            return "distance <= ? AND distance >= ? AND activity_type = ?"
        }

        override fun getDbQueryWhereArgs(recordType: RecordTypes, activityType: ActivityType): Array<String> {
            val whereArgs = Array(3) {""}
            val recordBounds = getRecordBounds(recordType)
            whereArgs[0] = recordBounds.upper
            whereArgs[1] = recordBounds.lower
            whereArgs[2] = activityType.getInternalName()

            return whereArgs
        }
    }

    companion object {
        /**
         * The pace and longest types fix the activity type from the enum constant and ignore the
         * argument. MostElevationGained and every remaining type use the passed activityType.
         */
        fun getRunRankRecordFromRecordTypes(recordTypes: RecordTypes, activityType: ActivityType): RunRankRecords {
            return when (recordTypes) {
                RecordTypes.FastestPaceRun -> RunRankPaceRecord(ActivityType.RUN)
                RecordTypes.FastestPaceWalk -> RunRankPaceRecord(ActivityType.WALK)
                RecordTypes.FastestPaceRide -> RunRankPaceRecord(ActivityType.BIKE)
                RecordTypes.LongestRun -> RunRankDistanceRecord(ActivityType.RUN)
                RecordTypes.LongestWalk -> RunRankDistanceRecord(ActivityType.WALK)
                RecordTypes.LongestRide -> RunRankDistanceRecord(ActivityType.BIKE)
                RecordTypes.MostElevationGained -> RunRankClimbRecord(activityType)
                else -> {
                    RunRankRaceLengthRecord(activityType)
                }
            }
        }

        /**
         * Always uses RUN. A null or unrecognised RaceRecord falls through to the pace variant.
         */
        fun mapRaceRecordToRunRankRecord (raceRecord : RaceRecord?): RunRankRecords {
            return when (raceRecord) {
                is DistanceRecord -> RunRankDistanceRecord(ActivityType.RUN)
                is ClimbRecord -> RunRankClimbRecord(ActivityType.RUN)
                is RaceLengthRecord -> RunRankRaceLengthRecord(ActivityType.RUN)
                else -> RunRankPaceRecord(ActivityType.RUN)
            }
        }
    }

}
