package com.ixmevel.callevel.guidedworkouts.enrolledView

/**
 * Class to hold extra information required to set up the UI of the view
 */
data class GuidedWorkoutsEnrolledViewHolderExtraState(
    val isAnimationRequired: Boolean = true
)
