package com.ixmevel.callevel.guidedworkouts.filters

/**
 * The filter groups of the guided workouts filter screen, one per group header cell.
 */
enum class FilterType {
    ACTIVITY_TYPE,
    DIFFICULTY,
    SUBSCRIPTION_TYPE,
    MY_PROGRESS,
    TRAINING_TYPE,
    TIME
}
