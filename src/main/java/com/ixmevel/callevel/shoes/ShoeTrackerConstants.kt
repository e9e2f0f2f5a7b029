/*
 * Holds the fixed values of the shoe tracking feature: enums for button states and types, what the
 * setup search looks for, which details screen is shown and where tracking was started from, plus
 * default distance goals in miles and kilometers. ShoeTrackerProfileUtils picks among the goals by
 * the user's units and activity mix.
 */
package com.ixmevel.callevel.shoes

import com.ixmevel.callevel.core.measurement.Distance

/**
 * Static entities for the shoe tracking feature
 */
class ShoeTrackerConstants {
    enum class ButtonState(val state: String) {
        SELECTED("Selected"), UNSELECTED("Unselected"), NA("N/A")
    }

    enum class ButtonType(val type: String) {
        BACK("Back"), LIST_CELL("List Cell")
    }

    /** What the shoe search of the setup step looks for. */
    enum class AddShoeType {
        Brand, Model
    }

    enum class ShoeDetailsLocation(val location: String) {
        ADD("Add New Shoes"), EDIT("Edit Shoe Details")
    }

    enum class ShoeTrackerStartedFrom {
        REVIEW_AND_SAVE, ACTIVITY_SUMMARY, ME, START, MY_FIRST_STEPS_DETAILS, NOTIFICATIONS
    }

    companion object {
        // Default distance goals for shoes
        val DEFAULT_DISTANCE_GOAL_MILES_RUN = Distance(350.0, Distance.DistanceUnits.MILES)
        val DEFAULT_DISTANCE_GOAL_MILES_WALK = Distance(250.0, Distance.DistanceUnits.MILES)
        val DEFAULT_DISTANCE_GOAL_MILES_RUN_WALK = Distance(300.0, Distance.DistanceUnits.MILES)

        /**
         * The kilometer defaults are their own literal values, not computed from the mile ones,
         * and are used whenever the user's units are not miles.
         */
        val DEFAULT_DISTANCE_GOAL_KILOMETERS_RUN = Distance(560.0, Distance.DistanceUnits.KILOMETERS)
        val DEFAULT_DISTANCE_GOAL_KILOMETERS_WALK = Distance(400.0, Distance.DistanceUnits.KILOMETERS)
        val DEFAULT_DISTANCE_GOAL_KILOMETERS_RUN_WALK = Distance(480.0, Distance.DistanceUnits.KILOMETERS)
    }
}
