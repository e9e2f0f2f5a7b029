package com.ixmevel.callevel.goals.analytics

/**
 * The controls of the goals screens, with the name the analytics events carry for each.
 */
enum class ButtonType(val buttonType: String) {
    ACTIVITY_TYPE("Activity Type"),
    ADD_GOAL("Add Goal"),
    BACK("Back"),
    DELETE("Delete"),
    END_DATE("End Date"),
    GOALS_DETAILS("Goals Details"),
    RACE_BY("Race By"),
    RACE_DISTANCE("Race Distance"),
    RACE_TYPE("Race Type"),
    SAVE("Save"),
    SET_GOAL("Set Goal"),
    START_DATE("Start Date"),
    START_WEIGHT("Start Weight"),
    TARGET_WEIGHT("Target Weight"),
    TIME_FRAME("Time Frame"),
    TOTAL_DISTANCE("Total Distance"),
    WORKOUTS_PER_WEEK("Workouts Per Week")
}
