/*
 * Two training kinds: a single workout or a training plan.
 */
package com.ixmevel.callevel.guidedworkouts.domain

enum class GuidedWorkoutsTrainingType {
    SINGLE_WORKOUT,
    TRAINING_PLAN,
}
