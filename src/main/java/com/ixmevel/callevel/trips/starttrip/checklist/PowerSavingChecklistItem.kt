package com.ixmevel.callevel.trips.starttrip.checklist

/**
 * This [PowerSavingChecklistItem] does a simple check for power save mode.  If the phone is currently
 * in power save mode, then this check fails and the "power saving mode" warning is displayed.  There is
 * no "force continue" button so the only option at this point is for the user to turn power save mode
 * off.
 *
 * This item is interstitial bound.  The [StartTripInterstitialDisplayer] coordinates interstitials.  This
 * item doesn't use a response listener as there is no feedback from interstitials.
 *
 * @param processor The checklist item processor
 * @param powerManager This checks the power save mode status
 * @param startTripInterstitialDisplayer This manages displaying interstitials to the user if checks fail
 */
internal class PowerSavingChecklistItem(processor: ChecklistItemProcessor,
                               private val powerManager: PowerManagerType,
                               private val startTripInterstitialDisplayer: StartTripInterstitialDisplayerType) : StartTripChecklistItem(processor) {
    /**
     * Always checked.
     */
    override val needsChecks: Boolean = true
    override val passesChecks: Boolean
        get() = !powerManager.isPowerSaveMode()

    /**
     * BLOCK rather than WAIT: the dialog has no continue choice and no listener, so nothing would
     * resume the checklist. Power save must be turned off before starting again.
     */
    override fun handleFailure(): StartTripChecklistItemResult {
        startTripInterstitialDisplayer.showBatterySaveDialog()
        return StartTripChecklistItemResult.BLOCK
    }
}
