/*
 * Shows the dialogs and settings screens that checklist items use when a start-trip check fails.
 * Dialog fragments go through the host fragment's child fragment manager when a fragment is given,
 * otherwise through the activity's support fragment manager, and activities are launched the same
 * way by the private startActivity. Strings are read from the application context. Response
 * listeners passed in are bound to their dialog before it is shown, so the caller learns the
 * user's choice; the battery saver and notification-blocked dialogs handle their own buttons.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.dialog.AudioCuesDialogFragment
import com.ixmevel.callevel.dialog.GpsTimeoutDialogFragment
import com.ixmevel.callevel.dialog.TrackingNotificationBlockedDialogFragment
import com.ixmevel.callevel.dialog.TrackingNotificationBlockedInterface
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.google.common.base.Optional

class StartTripInterstitialDisplayer(private val activity: FragmentActivity, private val hostFragment: Fragment?, private val rkPreferenceManager: RKPreferenceManager) : StartTripInterstitialDisplayerType {
    /**
     * Chosen once at construction, so a dialog shown for a host fragment belongs to that
     * fragment's lifecycle rather than the activity's.
     */
    private val fragmentManager = hostFragment?.childFragmentManager ?: activity.supportFragmentManager
    /**
     * Lazy, so the factory is only called when a battery saver dialog button is pressed.
     */
    private val eventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }
    private val applicationContext: Context = activity.applicationContext

    /**
     * Launches through the host fragment when there is one, otherwise through the activity.
     */
    private fun startActivity(intent: Intent) {
        hostFragment?.startActivity(intent) ?: activity.startActivity(intent)
    }

    override fun showAudioCuesWarning(listener: AudioCuesDialogFragment.ResponseListener) {
        val message: String
        // Only the message depends on whether the audio cue set is the default; the title and both
        // buttons are the same either way.
        if (rkPreferenceManager.audioCueSetIsDefault()) {
            message = applicationContext.getString(R.string.startScreen_noAudioCuesMessage)
        } else {
            message = applicationContext.getString(R.string.startScreen_noAudioVoiceMessage)
        }
        val audioCuesDialogFragment = AudioCuesDialogFragment.newInstance(applicationContext.getString(R.string.startScreen_noAudioCuesTitle), message,
                applicationContext.getString(R.string.global_cancel), applicationContext.getString(R.string.global_continue))

        // Bound before show so the user's response reaches the caller's listener.
        audioCuesDialogFragment.bindListener(listener)
        audioCuesDialogFragment.show(fragmentManager)
    }

    override fun showBatterySaveDialog() {
        RKAlertDialogBuilder(activity)
                .setTitle(R.string.startScreen_batterySaverModeTitle)
                .setMessage(R.string.startScreen_batterySaverModeMessage)
                .setPositiveButton(R.string.startScreen_batterySaverGoToSettings) { _, _ ->
                    try {
                        // If no activity handles the battery saver settings action, the general
                        // settings screen opens instead.
                        startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                    // Logged after either settings launch, so the event does not say which screen
                    // actually opened.
                    eventLogger.logViewEvent("Battery Saver Dialog", Optional.absent(), Optional.of(hashMapOf(Pair("Action taken", "Opened Settings"))), Optional.absent())
                }
                .setNegativeButton(R.string.global_cancel) { di, _ ->
                    di.dismiss()
                    // Cancel dismisses the dialog and logs it under the same view name as the
                    // settings button, differing only in the "Action taken" value.
                    eventLogger.logViewEvent("Battery Saver Dialog", Optional.absent(), Optional.of(hashMapOf(Pair("Action taken", "Dismissed"))), Optional.absent())
                }.show()
    }

    /**
     * The wait and continue buttons are reported to the listener; this method takes no action on
     * the choice itself.
     */
    override fun showGpsWarning(listener: GpsTimeoutDialogFragment.ResponseListener) {
        val dialog = GpsTimeoutDialogFragment.newInstance(applicationContext.getString(R.string.startScreen_gpsLockTimeoutTitle),
            applicationContext.getString(R.string.startScreen_gpsLockTimeoutMessage),
            applicationContext.getString(R.string.global_wait),
            applicationContext.getString(R.string.global_continue))
        dialog.bindListener(listener)
        dialog.show(fragmentManager)
    }

    /**
     * Opens the system location settings screen, without waiting for a result.
     */
    override fun showSystemSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun showTrackingNotificationBlockedWarning() {
        val dialog = TrackingNotificationBlockedDialogFragment.newInstance(activity)
        // Cancelling does nothing; completing opens this app's notification settings.
        dialog.bindDelegate(object : TrackingNotificationBlockedInterface {
            override fun cancelTrackingNotificationBlockedDialogFragment(result: TrackingNotificationBlockedDialogFragment.TrackingNotificationDialogResult) {}
            override fun completeTrackingNotificationBlockedDialogFragment(result: TrackingNotificationBlockedDialogFragment.TrackingNotificationDialogResult) {
                val intent = Intent()
                // The package is given under the older "app_package" and "app_uid" extras and
                // under the Settings.EXTRA_APP_PACKAGE key, so the settings screen can find the
                // app on older and newer Android releases.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", activity.packageName)
                intent.putExtra("app_uid", activity.applicationInfo.uid)
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                startActivity(intent)
            }
        })
        // Set when the dialog is shown, whichever button is pressed later; this is what lets
        // TrackingNotificationChannelBlockedChecklistItem pass on the next trip start.
        rkPreferenceManager.hasSeenTrackingNotificationBlockedDialog = true
        dialog.show(fragmentManager)
    }
}
