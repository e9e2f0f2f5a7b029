package com.ixmevel.callevel.training.customWorkout

/**
 * The custom workout buttons, by the name their presses are logged under.
 */
enum class CustomWorkoutCTA(val buttonType: String) {
    CANCEL("Cancel"),
    DELETE("Delete"),
    EDIT("Edit"),
    SAVE("Save"),
    SELECT_WORKOUT("Select Workout")
}
