package com.ixmevel.callevel.guidedWorkouts.onboarding

import com.ixmevel.callevel.onboarding.guidedworkouts.MF5KViewData

/**
 * Events from the MF5K intro view; accept and discard carry the MF5KViewData they apply to.
 */
sealed class MF5KIntroViewEvent {
    /**
     * Indicates the MF5K intro data is in the foreground and can be presented to the user.
     */
    object MF5KIntroViewInForeground : MF5KIntroViewEvent()

    /**
     * Indicates that the user has accepted the enrollment/participation in the provided [mf5k].
     */
    data class AcceptMF5KEnrollment(val mf5k: MF5KViewData) : MF5KIntroViewEvent()

    /**
     * Indicates that the user has rejected the enrollment/participation in the provided [mf5k].
     */
    data class DiscardMF5KEnrollment(val mf5k: MF5KViewData) : MF5KIntroViewEvent()
}
