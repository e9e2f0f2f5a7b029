/*
 * Plan progress has just two states: not started or completed.
 */
package com.ixmevel.callevel.guidedworkouts.domain

enum class GuidedWorkoutsPlanProgress {
    NotStarted,
    Completed,
}
