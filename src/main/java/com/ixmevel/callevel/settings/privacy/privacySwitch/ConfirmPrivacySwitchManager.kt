/*
 * Runs the modal that confirms switching the account between private and public. The caller shows
 * it with a dialog type, which logs a view event and asks the dialog handler to show the fragment.
 * The dialog's answers come back as custom modal events, and processCustomDialogEvent sends them
 * to the confirm or close path. Both paths dismiss the dialog, publish a Dismissed event with
 * CONTINUE_WITH_NEXT on publishSubject and then log the button pressed, in that order.
 */
package com.ixmevel.callevel.settings.privacy.privacySwitch

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.modals.modal.BaseModalManager
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.ui.modals.ModalDismissActionMode
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.preference.settings.PrivacySetting
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.privacy.PrivacyManager
import com.ixmevel.callevel.settings.privacy.PrivacyManagerImpl

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class ConfirmPrivacySwitchManager(
    fragmentManager: FragmentManager,
    lifecycleObserver: Observable<Lifecycle.Event>,
    private val confirmPrivacySwitchModalDialogHandler: ConfirmPrivacySwitchModalDialogHandler,
    private val privacyManager: PrivacyManager,
    private val eventLogger: EventLogger
) : BaseModalManager(fragmentManager, lifecycleObserver, confirmPrivacySwitchModalDialogHandler) {

    companion object {
        private val TAG_LOG = ConfirmPrivacySwitchManager::class.java.simpleName

        /**
         * Builds the logger, the privacy manager and the dialog wrapper from their factories, so
         * callers only pass the fragment manager, the lifecycle stream and a context.
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            lifecycle: Observable<Lifecycle.Event>,
            context: Context
        ): ConfirmPrivacySwitchManager {
            val eventLogger = EventLoggerFactory.getEventLogger()
            val manager = PrivacyManagerImpl.newInstance(
                UserSettingsFactory.getInstance(context),
                WebServiceFactory.getRKWebService(context)
            )

            return ConfirmPrivacySwitchManager(
                fragmentManager, lifecycle, ConfirmPrivacySwitchModalDialogWrapper.create(fragmentManager), manager, eventLogger
            )
        }
    }

    /**
     * `enum` class to determine the action performed.
     */
    enum class CTA(val buttonType: String) {
        SWITCH_TO_PRIVATE("Switch to Private"),
        SWITCH_TO_PUBLIC("Switch to Public"),
        CANCEL("Cancel")
    }

    /**
     * Sends the button label, such as "Cancel", as the property of a modal-button-pressed action
     * event.
     */
    private fun logEvent(cta: CTA) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.SwitchProfilePrivacyModalButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Any type other than SWITCH_TO_PRIVATE logs the public-profile view event.
     */
    private fun logView(type: PrivacyDialogType) {
        val properties: EventNameAndProperties = when (type) {
            PrivacyDialogType.SWITCH_TO_PRIVATE -> ViewEventNameAndProperties.SwitchToPrivateProfileModalViewed()
            else -> ViewEventNameAndProperties.SwitchToPublicProfileModalViewed()
        }
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Any type other than SWITCH_TO_PRIVATE is treated as a switch to public, with no change to
     * activity or map settings.
     */
    private fun onConfirmPrivacySwitch(type: PrivacyDialogType) {
        val (level, cta) = if (type == PrivacyDialogType.SWITCH_TO_PRIVATE) {
            val level = AccountPrivacyLevel.PRIVATE
            // Going private lowers activity and map visibility from EVERYONE to FOLLOWERS. Any
            // other setting is kept, so a FOLLOWERS setting stays FOLLOWERS.
            if (privacyManager.loadActivitiesPrivacyPreference() == PrivacySetting.EVERYONE) {
                privacyManager.updateActivitiesPreference(PrivacySetting.FOLLOWERS)
            }
            if (privacyManager.loadMapsPrivacyPreference() == PrivacySetting.EVERYONE) {
                privacyManager.updateMapPreference(PrivacySetting.FOLLOWERS)
            }
            val event = CTA.SWITCH_TO_PRIVATE
            level to event
        } else {
            AccountPrivacyLevel.PUBLIC to CTA.SWITCH_TO_PUBLIC
        }

        // This only stages the new level. Nothing is stored until savePreferences completes below.
        privacyManager.updateAccountPrivacy(level)

        // Because of andThen, the dialog is dismissed only after the save completes. If the save
        // fails, the dismiss, the Dismissed event and the log are all skipped, and the error goes
        // to the LogErrorObserver with this tag and message.
        privacyManager.savePreferences().andThen(confirmPrivacySwitchModalDialogHandler.dismiss())
            .doOnComplete {
                // The Dismissed event is published before the button press is logged, because the
                // two doOnComplete blocks run in the order they are chained.
                publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
            }
            .doOnComplete { logEvent(cta) }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    TAG_LOG, "Error in save preferences"
                )
            )
    }

    override fun buildDialog(): Single<BuildModalResult> {
        // Always shows this modal's type with an empty Bundle. The dialog type travels only
        // through show(dialogType).
        return Single.just(BuildModalResult.Show(getType(), Bundle()))
    }

    /**
     * Dismisses without saving anything. It then publishes the same Dismissed event as the confirm
     * path and logs CANCEL.
     */
    fun close() {
        confirmPrivacySwitchModalDialogHandler.dismiss()
            .doOnComplete {
                publishSubject.onNext(ModalEvent.Dismissed(ModalDismissActionMode.CONTINUE_WITH_NEXT))
            }
            .doOnComplete { logEvent(CTA.CANCEL) }
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG_LOG, "Error in close"))
    }

    override fun getType(): ModalType {
        return ModalType.CONFIRM_PRIVACY_SWITCH
    }

    override fun processCustomDialogEvent(event: ModalEvent.CustomModalEvent) {
        // Custom events meant for other modals are ignored.
        if (event !is ConfirmPrivacySwitchModalEvent) return

        when (event) {
            is ConfirmPrivacySwitchModalEvent.Confirmed -> onConfirmPrivacySwitch(event.dialogType)
            is ConfirmPrivacySwitchModalEvent.Close -> close()
        }
    }

    override fun show(arguments: Bundle): Completable {
        return confirmPrivacySwitchModalDialogHandler.show(arguments)
    }

    /**
     * The view event is logged as soon as this is called, not when the returned Completable is
     * subscribed. With the wrapper, the fragment is shown only on subscription.
     */
    fun show(dialogType: PrivacyDialogType): Completable {
        val bundle = ConfirmPrivacySwitchDialogFragment.getBundle(dialogType)
        logView(dialogType)
        return show(bundle)
    }
}
