/*
 * Decides whether to show a one-time prompt sending the user to battery optimization settings,
 * shows it through a dialog wrapper, and reacts to the user's choice. Registering fragment
 * lifecycle callbacks at construction means that, whenever an OptimizeSettingsDialogFragment
 * attaches, its events are routed through processDialogEvent to open settings, log a dismiss, or
 * just finish. Close and Canceled emit Finished on the events stream, while GoToSettings does not.
 * A persisted counter and an in-memory session flag limit how often the prompt appears, and
 * dispose must be called to unregister the callbacks and drop subscriptions.
 */
package com.ixmevel.callevel.startscreen.settings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

/**
 * Manager responsible for showing the OptimizeSettings dialog logic and flow
 */
class OptimizeSettingsManager(
    private val applicationContext: Context,
    private val fragmentManager: FragmentManager,
    private val optimizeSettingsDialogFragmentWrapper: OptimizeSettingsDialogFragmentWrapperType,
    private val preferences: RKPreferenceManager,
    private val eventLogger: EventLogger
) : OptimizeSettingsManagerType {

    companion object {
        private const val TAG = "OptimizeSettingsManager"

        /**
         * Creates a new instance of OptimizeSettingsManager
         *
         * @param fragmentManager passed to [OptimizeSettingsDialogFragmentWrapper]
         */
        fun create(context: Context, fragmentManager: FragmentManager): OptimizeSettingsManager {
            val fragmentWrapper = OptimizeSettingsDialogFragmentWrapper.create(fragmentManager)
            val prefs = RKPreferenceManager.getInstance(context)
            val eventLogger = EventLoggerFactory.getEventLogger()

            // The same fragment manager goes to the wrapper and to the manager, whose lifecycle
            // callbacks watch it for the dialog fragment.
            return OptimizeSettingsManager(context, fragmentManager, fragmentWrapper, prefs, eventLogger)
        }
    }

    private val disposables = CompositeDisposable()
    /**
     * A relay never completes or errors, and it replays nothing, so subscribers only get events
     * emitted after they subscribe.
     */
    private val publishSubject = PublishRelay.create<OptimizeSettingsManagerEvent>()
    /**
     * In memory only, so it blocks a second show within this instance even if the persisted
     * counter were reset.
     */
    private var hasDialogAlreadyBeingDisplayedInSession = false

    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                    super.onFragmentAttached(fm, f, context)
                    // Each attach of a dialog fragment, such as after recreation, adds a new
                    // subscription. Stream errors are logged instead of crashing.
                    if (f is OptimizeSettingsDialogFragment) {
                        disposables.add(
                            f.events.subscribe({ processDialogEvent(it) }, { LogUtil.e(TAG, it) })
                        )
                    }
                }
            }

    init {
        // Subscribe to the dialog's events as soon as its fragment gets attached
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
    }

    private fun close() {
        logEvent(CTA.DISMISS)
        finished()
    }

    private fun doNotShowDialogAnymore() {
        // Setting 1 meets the threshold checked in hasDialogBeingDisplayedEqualMoreThanMaxTimes,
        // so the dialog is never offered again.
        preferences.optimizeSettingsDialogTimesCounter = 1
    }

    private fun finished() {
        publishSubject.accept(OptimizeSettingsManagerEvent.Finished)
    }

    private fun goToBatterySettings() {
        // Candidates are tried in order. The explicit components carry FLAG_ACTIVITY_NEW_TASK
        // because they are started from the application context rather than an activity.
        val candidates = listOf(
            Intent()
                .setComponent(ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            Intent()
                .setComponent(ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            Intent(Settings.ACTION_SETTINGS)
        )

        // Stops at the first startActivity that does not throw. If the first component is missing,
        // its exception is logged and the second is tried. If all fail, nothing opens.
        for (candidate in candidates) {
            try {
                applicationContext.startActivity(candidate)
                break
            } catch (exception: Exception) {
                LogUtil.e("Failed to open intent $candidate", exception)
            }
        }
    }

    private fun goToSettings() {
        // Log, then persist, then open. The counter is written before launching, so the prompt
        // stays suppressed even if no settings screen opens.
        logEvent(CTA.GO_TO_SETTINGS)
        doNotShowDialogAnymore()
        goToBatterySettings()
    }

    /**
     * The maximum number of shows is 1.
     */
    private fun hasDialogBeingDisplayedEqualMoreThanMaxTimes(): Boolean =
        preferences.optimizeSettingsDialogTimesCounter >= 1

    private fun isAndroid10OrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Checks if device is Samsung. The optimized power settings are manufacturer specific,
     * so this is based on the phone maker.
     */
    private fun isSamsung(): Boolean {
        // Locale.ENGLISH keeps lowercasing independent of the device locale, for example Turkish
        // dotted and dotless i.
        val phonemake = android.os.Build.MANUFACTURER.lowercase(Locale.ENGLISH)
        return phonemake == "samsung"
    }

    private fun logEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.AndroidSleepOptimizationPopupButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logView() {
        val event = ViewEventNameAndProperties.AndroidSleepOptimizationPopupViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processDialogEvent(event: OptimizeSettingsDialogFragmentEvent) {
        when (event) {
            OptimizeSettingsDialogFragmentEvent.GoToSettings -> goToSettings()
            OptimizeSettingsDialogFragmentEvent.Close -> close()
            // Canceled ends the flow without logging any button press.
            OptimizeSettingsDialogFragmentEvent.Canceled -> finished()
        }
    }

    // ------------------------------------------------------------------------------
    // API
    // ------------------------------------------------------------------------------

    override fun dispose() {
        fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        // clear disposes current subscriptions but keeps the container usable.
        disposables.clear()
    }

    /**
     * Exposed as Observable so callers can only subscribe, not push events.
     */
    override val events: Observable<OptimizeSettingsManagerEvent>
        get() {
            return publishSubject
        }

    override fun isDialogVisible(): Boolean =
        optimizeSettingsDialogFragmentWrapper.isDialogVisible()

    /**
     * Every check must pass. For example, a Samsung device on API 29 or higher with counter 0, no
     * show this session and no visible dialog returns true. Any other manufacturer returns false
     * at the second check.
     */
    override fun isRequiredToShowDialog(): Boolean {
        if (hasDialogAlreadyBeingDisplayedInSession) {
            return false
        } else if (!isSamsung()) {
            return false
        } else if (!isAndroid10OrAbove()) {
            return false
        } else if (hasDialogBeingDisplayedEqualMoreThanMaxTimes()) {
            return false
        } else if (isDialogVisible()) {
            return false
        }
        return true
    }

    /**
     * If the dialog is required to show then do it
     */
    override fun showIfRequired() {
        if (isRequiredToShowDialog()) {
            logView()
            optimizeSettingsDialogFragmentWrapper.showDialog()
            // Incremented after showing, so from counter 0 it reaches the threshold of 1 and later
            // calls return false.
            preferences.incrementOptimizeSettingsDialogTimesCounter()
            hasDialogAlreadyBeingDisplayedInSession = true
        }
    }

    /**
     * buttonType is the string sent as the analytics property for the pressed button.
     */
    enum class CTA(val buttonType: String) {
        GO_TO_SETTINGS("Go To Settings"),
        DISMISS("Dismiss"),
    }
}
