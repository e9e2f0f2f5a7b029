package com.ixmevel.callevel.training.data.sync

/** Where the last on-demand adaptive plan sync stands. */
enum class AdaptiveWorkoutPlanSyncState {
    RUNNING,
    COMPLETED,
    FAILED
}
