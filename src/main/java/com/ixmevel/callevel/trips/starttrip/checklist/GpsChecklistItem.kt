package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.dialog.GpsTimeoutDialogFragment
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.starttrip.GpsFixProvider
import com.ixmevel.callevel.trips.starttrip.GpsServiceStatusType

/**
 * This [GpsChecklistItem] checks to see if GPS is currently enabled/available or should be enabled
 * based on RK preferences for tracking mode.  If GPS is enabled, but no fix has been acquired, then
 * a dialog will be displayed giving the user a choice to override the GPS warning and continue.
 * <p>
 * This item is interstitial/callback bound. The [StartTripInterstitialDisplayer] coordinates the
 * required interstitials.  The dialog has a [GpsTimeoutDialogFragment.ResponseListener] bound callback to handle
 * response actions.
 * <p>
 * GPS must be enabled to continue.  If GPS being disabled was the issue, then the system settings are
 * launched for the user to make a selection for GPS.  If GPS fix is the issue than the
 * "no gps fix acquired" dialog is displayed and allows the user to continue anyway.
 * @param gpsChecklistItemProcessor The Gps handling is different from other checklist items.  The processor needs to be cast to a GpsChecklistItemProcessor.
 * @param rkPreferenceManager This checks the tracking mode preference.
 * @param gpsServiceStatus This enapsulates the GPS and mock gps enabled status.
 * @param gpsFixProvider This stores whether there is a gps fix.
 * @param startTripInterstitialDisplayer This manages the interstitials that are displayed in the event of failures.
 */
internal class GpsChecklistItem(
    private val gpsChecklistItemProcessor: GpsChecklistItemProcessor,
    private val rkPreferenceManager: RKPreferenceManager,
    private val gpsServiceStatus: GpsServiceStatusType,
    private val gpsFixProvider: GpsFixProvider,
    private val startTripInterstitialDisplayer: StartTripInterstitialDisplayerType
) : StartTripChecklistItem(gpsChecklistItemProcessor), GpsTimeoutDialogFragment.ResponseListener {
    /**
     * Checked in GPS tracking mode, and in any mode while GPS is off. For example, another
     * tracking mode with GPS on skips this item, but the same mode with GPS off does not.
     */
    override val needsChecks: Boolean
        get() = rkPreferenceManager.trackingMode == TrackingMode.GPS_TRACKING_MODE
                || !gpsServiceStatus.enabled

    /**
     * GPS must be on in every case. Mock GPS counts in place of a fix, so with it enabled no fix
     * is needed.
     */
    override val passesChecks: Boolean
        get() = gpsServiceStatus.enabled
                && (gpsServiceStatus.mockGpsEnabled || gpsFixProvider.hasGpsFix)

    override fun handleFailure(): StartTripChecklistItemResult {
        // With GPS on but no fix, the user can still override from the dialog, so WAIT. With GPS
        // off, only the system settings are offered and nothing here resumes the checklist, so
        // BLOCK.
        return if (gpsServiceStatus.enabled) {
            startTripInterstitialDisplayer.showGpsWarning(this)
            StartTripChecklistItemResult.WAIT
        } else {
            startTripInterstitialDisplayer.showSystemSettings()
            StartTripChecklistItemResult.BLOCK
        }
    }

    /**
     * Handle gps dialog response
     * @param response - the response to handle.
     */
    override fun postResponse(response: GpsTimeoutDialogFragment.GpsDialogResponse?) {
        when (response) {
            GpsTimeoutDialogFragment.GpsDialogResponse.CANCELLED -> gpsChecklistItemProcessor.onChecklistItemHandled(
                this,
                StartTripChecklistItemResult.BLOCK
            )
            // The override is sent before PROCEED, so the processor already knows the GPS warning
            // was skipped when it handles the result.
            GpsTimeoutDialogFragment.GpsDialogResponse.CONTINUED -> {
                gpsChecklistItemProcessor.overrideGpsWarning()
                gpsChecklistItemProcessor.onChecklistItemHandled(
                    this,
                    StartTripChecklistItemResult.PROCEED
                )
            }
            // nothing else is a result
            else -> {}
        }
    }
}
