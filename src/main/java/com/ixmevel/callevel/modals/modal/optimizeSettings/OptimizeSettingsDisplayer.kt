/*
 * Decides whether to offer an optimize-settings modal, shows it through the injected dialog
 * handler and reacts to its two buttons. buildDialog returns Show or DoNotShow from a manufacturer
 * check, an API-level check, a per-instance session flag and a persisted display counter. A
 * successful show logs a view event, increments that counter and sets the flag, so later
 * buildDialog calls return DoNotShow. Button events arrive through processCustomDialogEvent.
 * Either button dismisses the dialog, emits Dismissed with CONTINUE_WITH_NEXT and logs which
 * button was pressed. Go To Settings also pins the counter and opens the first battery or settings
 * screen that launches.
 */
package com.ixmevel.callevel.modals.modal.optimizeSettings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalDisplayer
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList
import java.util.Locale

/**
 * Modal displayer that shows the `OptimizeSettingsDialogFragment`.
 *
 * The modal is only shown on Samsung devices running Android 10 or above,
 * at most once per session and until the user has gone to the settings.
 */
class OptimizeSettingsDisplayer(
    private val applicationContext: Context,
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val optimizeSettingsModalHandler: OptimizeSettingsDialogFragmentDisplayer,
    private val preferences: RKPreferenceManager,
    private val eventLogger: EventLogger,
    override val type: ModalType = ModalType.OPTIMIZE_SETTINGS
) : BaseModalDisplayer(fragmentManager, lifecycleObserver, type) {

    /**
     * Lives only as long as this displayer instance, unlike the counter held in preferences, so it
     * blocks repeats within one instance even if that preference value is reset.
     */
    private var hasDialogAlreadyBeingDisplayedInSession = false

    /**
     * buttonType is the label sent as the button property of the logged button-pressed event.
     */
    enum class CTA(val buttonType: String) {
        GO_TO_SETTINGS("Go To Settings"),
        DISMISS("Dismiss")
    }

    companion object {
        private val TAG_LOG = OptimizeSettingsDisplayer::class.java.simpleName

        fun newInstance(applicationContext: Context, fragment: BaseFragment): OptimizeSettingsDisplayer {
            return OptimizeSettingsDisplayer(
                applicationContext,
                fragment.childFragmentManager,
                fragment.lifecycle(),
                OptimizeSettingsDialogFragmentDisplayerImpl.create(fragment.childFragmentManager),
                RKPreferenceManager.getInstance(applicationContext),
                EventLoggerFactory.getEventLogger()
            )
        }
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events from other modal kinds are ignored here.
        if (event !is OptimizeSettingsDialogFragmentEvent) {
            return
        }

        when (event) {
            is OptimizeSettingsDialogFragmentEvent.GoToSettings -> {
                goToSettings()
            }
            is OptimizeSettingsDialogFragmentEvent.Close -> {
                close()
            }
        }
    }

    private fun goToSettings() {
        // doOnComplete callbacks run in the order they are chained, so Dismissed is emitted before
        // logging, the preference write and the settings launch. If dismiss errors, none of them
        // run and the observer only logs the error.
        optimizeSettingsModalHandler.dismiss()
            .doOnComplete {
                publishSubject.onNext(
                    ModalEvent.Dismissed(
                        ModalDismissActionMode.CONTINUE_WITH_NEXT))
            }.doOnComplete {
                logEvent(CTA.GO_TO_SETTINGS)
            }.doOnComplete {
                doNotShowDialogAnymore()
            }.doOnComplete {
                goToBatterySettings()
            }.subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error in goToSettings"))
    }

    private fun doNotShowDialogAnymore() {
        // Sets the counter to 1 rather than incrementing it, which is exactly the threshold
        // checked in hasDialogBeingDisplayedEqualMoreThanMaxTimes.
        preferences.setOptimizeSettingsDialogTimesCounter(1)
    }

    private fun goToBatterySettings() {
        // Intents are tried in list order, and the first one that starts without throwing ends the
        // loop.
        val intentList: MutableList<Intent> = ArrayList()
        val batterySettingsComponentLollipopAndMarshmallow = Intent()
            .setComponent(ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentList.add(batterySettingsComponentLollipopAndMarshmallow)
        val batterySettingsComponentNougatAndAbove = Intent()
            .setComponent(ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentList.add(batterySettingsComponentNougatAndAbove)
        // The general device settings screen is the last resort if neither explicit component can
        // be started.
        val deviceSettingsFallback = Intent(Settings.ACTION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intentList.add(deviceSettingsFallback)
        for (intent in intentList) {
            try {
                // startActivity throws when the component is not installed. The catch logs it and
                // moves on. If all three intents fail, nothing opens and only errors are logged.
                applicationContext.startActivity(intent)
                break
            } catch (e: Exception) {
                LogUtil.e("Failed to open intent $intent", e)
            }
        }
    }

    /**
     * Unlike goToSettings, this writes no preference, but the counter was already incremented by
     * show.
     */
    private fun close() {
        optimizeSettingsModalHandler.dismiss()
            .doOnComplete {
                publishSubject.onNext(
                    ModalEvent.Dismissed(
                        ModalDismissActionMode.CONTINUE_WITH_NEXT
                    )
                )
            }.doOnComplete {
                logEvent(CTA.DISMISS)
            }.subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error in close"))
    }

    /**
     * Single.just evaluates the condition as soon as buildDialog is called, not when the Single is
     * subscribed.
     */
    override fun buildDialog(): Single<ModalDisplayer.BuildResult> = Single.just(
        if (isRequiredToShowDialog()) {
            ModalDisplayer.BuildResult.Show(type, Bundle())
        } else {
            ModalDisplayer.BuildResult.DoNotShow
        }
    )

    override fun show(arguments: Bundle): Completable {
        // The side effects run only on successful completion. If show fails, the counter and the
        // session flag are unchanged, so a later buildDialog can return Show again.
        return optimizeSettingsModalHandler.show(arguments).doOnComplete {
            logView()
            preferences.incrementOptimizeSettingsDialogTimesCounter()
            hasDialogAlreadyBeingDisplayedInSession = true
        }
    }

    private fun logView() {
        val eventNameAndProperties = ViewEventNameAndProperties.AndroidSleepOptimizationPopupViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logEvent(buttonPressed: CTA) {
        val eventNameAndProperties = ActionEventNameAndProperties
            .AndroidSleepOptimizationPopupButtonPressed(buttonPressed.buttonType)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun isRequiredToShowDialog(): Boolean {
        // For example, MANUFACTURER "SAMSUNG" on SDK 29 with counter 0 and the flag false returns
        // true. The same device on SDK 28, or with counter 1, returns false.
        return isSamsung() && isAndroid10OrAbove() && !hasDialogAlreadyBeingDisplayedInSession &&
                !hasDialogBeingDisplayedEqualMoreThanMaxTimes()
    }

    private fun isSamsung() : Boolean{
        // Lowercasing with Locale.ENGLISH gives the same result under any default locale,
        // including Turkish dotless-i rules.
        return Build.MANUFACTURER.lowercase(Locale.ENGLISH) == "samsung"
    }

    private fun isAndroid10OrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    private fun hasDialogBeingDisplayedEqualMoreThanMaxTimes(): Boolean {
        // After the first successful show the counter is at least 1, so this stays true across
        // instances for as long as the preference is kept.
        return preferences.optimizeSettingsDialogTimesCounter >= 1
    }
}
