/*
 * Builds the five start-trip checklist items and the dependencies they rely on. The companion
 * factory builds the Android-backed dependencies once from a host activity. The provider keeps
 * them, and each getItems call makes a new set of items wired to them and to the caller's
 * processor. One interstitial displayer is shared by the power saving, notification channel, GPS
 * and audio cue items. The GPS item needs the processor to also be a GpsChecklistItemProcessor.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import android.content.Context
import android.os.PowerManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.audiocue.download.AudioCueAvailabilityChecker
import com.ixmevel.callevel.audiocue.download.AudioCueDownloadFactory
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import com.ixmevel.callevel.ui.notifications.NotificationChannelManagerType
import com.ixmevel.callevel.permissions.PermissionsFacilitatorFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.starttrip.GpsFixProvider
import com.ixmevel.callevel.trips.starttrip.GpsServiceStatus
import com.ixmevel.callevel.trips.starttrip.GpsServiceStatusType

/** This [StartTripChecklistItemProvider] creates new checklist items.
 * [StartTripChecklistItem] concrete implementations are used to encapsulate the checking process for the various checks required to start a trip.
 */
internal class StartTripChecklistItemProvider(private val powerManager: PowerManagerType,
                                              private val permissionsFacilitator: PermissionsFacilitatorType,
                                              private val startTripPermissionsCallback: StartTripPermissionsCallbackType,
                                              private val notificationChannelManager: NotificationChannelManagerType,
                                              private val rkPreferenceManager: RKPreferenceManager,
                                              private val startTripInterstitialDisplayer: StartTripInterstitialDisplayerType,
                                              private val gpsServiceStatus: GpsServiceStatusType,
                                              private val gpsFixProvider: GpsFixProvider,
                                              private val audioCueAvailabilityChecker: AudioCueAvailabilityChecker): StartTripChecklistItemProviderType {

    /**
     * Returns all the concrete implementations of checklist items.
     */
    override fun getItems(processor: ChecklistItemProcessor): List<StartTripChecklistItem> {
        // Items are listed in this order: power saving, location permission, notification channel,
        // GPS, audio cues. A new LocationPermissionChecklistItem calls bindHolder on the shared
        // startTripPermissionsCallback, so every call hands that callback a new holder. The cast
        // on the processor throws ClassCastException if the caller's processor does not implement
        // GpsChecklistItemProcessor, before any item is returned.
        return mutableListOf<StartTripChecklistItem>(
            PowerSavingChecklistItem(
                processor,
                powerManager,
                startTripInterstitialDisplayer
            ),
            LocationPermissionChecklistItem(
                processor,
                startTripPermissionsCallback,
                permissionsFacilitator
            ),
            TrackingNotificationChannelBlockedChecklistItem(
                processor,
                notificationChannelManager,
                rkPreferenceManager,
                startTripInterstitialDisplayer
            ),
            GpsChecklistItem(
                processor as GpsChecklistItemProcessor,
                rkPreferenceManager,
                gpsServiceStatus,
                gpsFixProvider,
                startTripInterstitialDisplayer
            ),
            AudioCueChecklistItem(
                processor,
                audioCueAvailabilityChecker,
                startTripInterstitialDisplayer
            )
        )
    }

    /**
     * Only the activity, the optional fragment and the GPS fix source come from the caller;
     * everything else is created here.
     */
    companion object {
        /**
         * Creates a new start trip checklist item provider.
         * @param hostActivity This activity provides a little bit of context for the provider.
         * @param fragment This might be launching a fragment in a dialog.  Pass in the host fragment for context (can be null)
         * @param gpsFixProvider This provides some data on gps fix.
         */
        fun newInstance(hostActivity: FragmentActivity,
                        fragment: Fragment?,
                        gpsFixProvider: GpsFixProvider): StartTripChecklistItemProvider {
            // The non-null cast means a missing power service fails here rather than later in
            // PowerSavingChecklistItem.
            val powerManagerWrapper = PowerManagerWrapper(hostActivity.getSystemService(Context.POWER_SERVICE) as PowerManager)
            // This one callback instance is passed both to the permissions facilitator and to the
            // provider. Location items bound to it in getItems share the channel the facilitator
            // was built with.
            val startTripPermissionsCallback = StartTripPermissionsCallback(hostActivity)
            val permissionsFacilitator = PermissionsFacilitatorFactory.create(startTripPermissionsCallback)
            // The application context is used here, while the displayer, callback and GPS status
            // take the activity itself.
            val notificationChannelManager = NotificationChannelManager.newInstance(hostActivity.getApplicationContext())
            val rkPreferenceManager = RKPreferenceManager.getInstance(hostActivity.getApplicationContext())
            // A null fragment is accepted and passed through unchanged.
            val startTripInterstitialDisplayer = StartTripInterstitialDisplayer(hostActivity, fragment,
                rkPreferenceManager
            )
            val audioCueAvailabilityChecker = AudioCueDownloadFactory.availabilityChecker(hostActivity.applicationContext)
            // GPS and mock GPS status are read through the activity's content resolver.
            val gpsServiceStatus = GpsServiceStatus(hostActivity.contentResolver)
            return StartTripChecklistItemProvider(
                powerManagerWrapper,
                permissionsFacilitator,
                startTripPermissionsCallback,
                notificationChannelManager,
                rkPreferenceManager,
                startTripInterstitialDisplayer,
                gpsServiceStatus,
                gpsFixProvider,
                audioCueAvailabilityChecker
            )
        }
    }
}
