/*
 * Holds view-only flags; animation is on unless a caller passes false.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

data class GuidedWorkoutsEnrolledViewHolderExtraState(val isAnimationRequired: Boolean = true)
