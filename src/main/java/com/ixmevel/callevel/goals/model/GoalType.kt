/*
 * Lists the goal kinds and maps each one to its analytics label, its display resources and the
 * identifiers used for storage and the server. The persistence integers come from the
 * getPersistenceValue extension, and fromValue reverses that mapping. fromServerString turns the
 * server's type names into kinds.
 */
package com.ixmevel.callevel.goals.model

import com.ixmevel.callevel.goals.extensions.displayName
import com.ixmevel.callevel.goals.extensions.getGoalDrawable
import com.ixmevel.callevel.goals.extensions.getPersistenceValue
import com.google.common.collect.Lists
import com.ixmevel.callevel.localytics.GoalEvents
import org.json.JSONArray

enum class GoalType {
    RACE_DISTANCE,
    WEIGHT_LOSS,
    FINISH_RACE,
    TOTAL_DISTANCE,
    ACTIVITY_FREQUENCY,
    RECURRING_RACE_DISTANCE,
    RECURRING_ACTIVITY_FREQUENCY,
    RECURRING_TOTAL_DISTANCE,
    TOTAL_TIME_RECURRING,
    TOTAL_TIME_NON_RECURRING,
    RECURRING_ACTIVE_DAYS;

    /**
     * Recurring and one-off variants of a kind share a single label, so analytics counts them
     * together.
     */
    val loggingAttribute: String
        get() = when (this) {
            FINISH_RACE -> "Finish Race"
            RACE_DISTANCE, RECURRING_RACE_DISTANCE -> "Race Distance"
            WEIGHT_LOSS -> "Weight Loss"
            TOTAL_DISTANCE, RECURRING_TOTAL_DISTANCE -> "Total Distance"
            ACTIVITY_FREQUENCY, RECURRING_ACTIVITY_FREQUENCY -> "Activity Frequency"
            TOTAL_TIME_RECURRING, TOTAL_TIME_NON_RECURRING -> "Total Time"
            RECURRING_ACTIVE_DAYS -> "Active Days"
        }

    /**
     * The analytics label of the goal type (GoalEvents); throws IllegalArgumentException for a
     * type GoalEvents has no label for.
     */
    fun generateAttributeValue(): String = GoalEvents.generateAttributeValue(this)

    /** The label and picture of the goal type (onboarding's goal recommendation): its name and icon. */
    val stringDescriptionResourceId: Int
        get() = displayName

    val illustrationResourceId: Int
        get() = getGoalDrawable()

    companion object {

        @JvmStatic
        val supportedTypesForServer: String =
            JSONArray(Lists.transform(entries) { type -> type.getPersistenceValue() }).toString()

        // Only five of the eleven types, in this order.
        val supportedGoalTypes = listOf(
                RACE_DISTANCE,
                TOTAL_DISTANCE,
                RECURRING_ACTIVITY_FREQUENCY,
                TOTAL_TIME_NON_RECURRING,
                RECURRING_ACTIVE_DAYS
        )

        @JvmStatic
        fun fromValue(value: Int): GoalType {
            return entries.first { it.getPersistenceValue() == value }
        }

        @JvmStatic
        fun fromServerString(type: String?): GoalType? {
            return when (type) {
                "TALLY_ACTIVITY" -> TOTAL_DISTANCE
                "TRIP_DISTANCE" -> RACE_DISTANCE
                "WEEKLY_FREQUENCY" -> ACTIVITY_FREQUENCY
                "FINISH_RACE" -> FINISH_RACE
                "LOSE_WEIGHT" -> WEIGHT_LOSS
                "TOTAL_TIME" -> TOTAL_TIME_RECURRING
                "recurring_active_days" -> RECURRING_ACTIVE_DAYS
                else -> null
            }
        }
    }
}
