package com.ixmevel.callevel.modals.screen.tripSummary

import com.ixmevel.callevel.modals.screen.GenericScreenModalsManager
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Starts the trip summary's modals on a screen: the manager shows the first one that wants to show
 * when the screen resumes (and retries on each resume until one was shown).
 */
object TripSummaryModalsHandler {

    @JvmStatic
    fun startProcessingModals(
        activity: BaseActivity,
        modalsEnabled: Boolean,
        tripId: String?
    ): GenericScreenModalsManager =
        TripSummaryModalsManagerFactory.newInstance(activity, modalsEnabled, false, tripId)
}
