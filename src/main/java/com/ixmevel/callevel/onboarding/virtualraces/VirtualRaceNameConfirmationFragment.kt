/*
 * Shows the participant name and optional team from the first pending virtual race registration,
 * and asks the user to confirm or deny it. Confirming runs the token registration on the io
 * scheduler and handles the result on the main thread: success continues through the navigator,
 * and failure shows an error dialog whose OK also continues. Denying opens a dialog whose OK
 * aborts the registration and continues. The navigator is chosen from the fragment arguments in
 * onCreateView. Every user action logs an analytics event tagged with the registration's event,
 * sub-event and participant identifiers.
 */
package com.ixmevel.callevel.onboarding.virtualraces

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.R
import com.ixmevel.callevel.onboarding.analytics.OnboardingActionEventNameAndProperties
import com.ixmevel.callevel.onboarding.databinding.VirtualRaceNameConfirmationBinding
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationInfo
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VirtualRaceNameConfirmationFragment : BaseFragment() {

    companion object {
        private const val TAG = "VirtualRaceNameConfirmationFragment"
        /**
         * These labels are used only as the pressed-CTA value in the logged analytics events.
         */
        private const val THIS_IS_CORRECT = "This is Correct"
        private const val NOT_YOU = "Not You"
        private const val OK = "OK"
        private const val CANCEL = "Cancel"
        private const val BACK = "Back"
    }

    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through a null-safe
     * call.
     */
    private var binding: VirtualRaceNameConfirmationBinding? = null
    /**
     * Assigned by initializeNavigator. When the fragment has no arguments it is not reassigned, so
     * a value set from outside is kept.
     */
    var navigator: VirtualRaceIntroScreenNavigator? = null
    /**
     * Uses requireContext, so its first access must happen while the fragment is attached. In the
     * code here, that first access is in onCreateView.
     */
    private val virtualRaceRegistrationProcessor: VirtualRaceRegistrationProcessor by lazy {
        RacesModule.registrationProcessor(requireContext())
    }
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    // Logs the back press, then hands the event on to the activity's dispatcher
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            logBackPressedAnalyticsEvent()
            propagateBackEvent()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is the lifecycle owner, so the dispatcher drops this callback when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRaceNameConfirmationBinding.inflate(inflater)
        onBackPressedCallback.isEnabled = true

        initializeNavigator()

        // This is null when there is no registration info. Then listOfNotNull gives an empty list,
        // the name text becomes "", and the team view is hidden. With firstName "Ann" and lastName
        // null, the name shows as "Ann".
        val base = virtualRaceRegistrationProcessor.currentRegistrationInfo.firstOrNull()
        binding?.nameView?.text = listOfNotNull(base?.firstName, base?.lastName).joinToString(" ")
        val teamName = base?.teamName
        // A null or empty team name hides the view entirely instead of showing a blank line.
        if (!teamName.isNullOrEmpty()) {
            binding?.teamNameView?.text = teamName
        } else {
            binding?.teamNameView?.visibility = View.GONE
        }

        setupIncorrectNameButton(base)
        setupCorrectNameButton(base)
        logViewEvent(base)

        return binding?.root;
    }

    override fun onResume() {
        super.onResume()

        setupToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disabling the callback stops back presses being intercepted after the view is gone.
        // Nulling the binding releases the inflated views.
        onBackPressedCallback.isEnabled = false
        binding = null
    }

    private fun setupIncorrectNameButton(base: VirtualRaceRegistrationInfo?) {
        binding?.incorrectNameButton?.let { incorrectNameButton ->
            RxView.clicks(incorrectNameButton)
                .map(AnyToUnit)
                .doOnNext { logIncorrectButtonEvent(base) }
                .subscribe({
                    // The dialog is built on each click, after doOnNext has already logged the
                    // button press.
                    RKAlertDialogBuilder(requireContext())
                            .setTitle(R.string.virtualRace_incorrectNameInstructionsTitle)
                            .setMessage(R.string.virtualRace_incorrectNameInstructions)
                            .setPositiveButton(R.string.global_ok) { _, _ ->
                                logIncorrectConfirmationDialogPositiveEvent(base)
                                // The registration is aborted before navigating, so the next
                                // screen does not see the rejected participant's info.
                                virtualRaceRegistrationProcessor.abortRegistration()
                                navigator?.handleContinueClicked()
                            }
                            .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                                logIncorrectDialogNegativeEvent(base)
                                dialog.dismiss()
                            }
                            .show()
                }, {
                    LogUtil.e(TAG, "Error in incorrect button clicks", it)
                })
        }
    }

    /**
     * The button is disabled as soon as it is tapped and re-enabled when the result arrives, so a
     * second tap cannot start a parallel registration.
     */
    private fun setupCorrectNameButton(base: VirtualRaceRegistrationInfo?) {
        binding?.correctNameButton?.let { correctNameButton ->
            RxView.clicks(correctNameButton)
                .map(AnyToUnit)
                .doOnNext { logCorrectNameButton(base); correctNameButton.isEnabled = false }
                .flatMapSingle { virtualRaceRegistrationProcessor.registerRaceToken().subscribeOn(Schedulers.io()).onErrorReturn { e -> LogUtil.e(TAG, e.message); false } }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { handleRegistrationFailure() }
                .subscribe(
                    { success ->
                        correctNameButton.isEnabled = true
                        if (success) {
                            // On false, the same error dialog is shown as for a stream error.
                            navigator?.handleContinueClicked()
                        } else {
                            handleRegistrationFailure()
                        }
                    },
                    {
                        LogUtil.e(TAG, it.message)
                    }
                )
        }
    }

    private fun handleRegistrationFailure() {
        // If the fragment is detached, no dialog is shown. Its OK button still calls
        // handleContinueClicked, so a failure does not stop the flow.
        context?.let {
            RKAlertDialogBuilder(it)
                    .setMessage(R.string.virtualRace_generic_error)
                    .setPositiveButton(R.string.global_ok) { _, _ ->
                        navigator?.handleContinueClicked()
                    }
                    .show()
        }
    }

    private fun setupToolbar() {
        // Runs on every resume, so the toolbar is hidden again whenever this screen returns to the
        // foreground.
        onboardingViewModel.refreshToolbar(false)
        onboardingViewModel.hideToolbar()
    }

    private fun initializeNavigator() {
        arguments?.let {
            // A missing sourceType key defaults to 0 before it is mapped by fromIntValue.
            val sourceType = VirtualRaceIntroScreenSource.fromIntValue(it.getInt("sourceType", 0))
            // The onboarding source takes priority over the activity. If the source is not
            // onboarding and the activity does not implement the interface, navigator is null and
            // every continue call does nothing.
            navigator = when {
                sourceType == VirtualRaceIntroScreenSource.ONBOARDING -> OnboardingVirtualRaceNameConfirmationNavigator(onboardingViewModel)
                activity is VirtualRaceIntroScreenNavigator -> activity as VirtualRaceIntroScreenNavigator
                else -> null
            }
        }

        // This also runs when arguments are null, on whatever navigator was already assigned.
        navigator?.initialize()
    }

    /**
     * The five logging methods differ only in the CTA label they send.
     */
    private fun logIncorrectButtonEvent(base: VirtualRaceRegistrationInfo?) {
        val event = OnboardingActionEventNameAndProperties.VirtualRaceParticipantCtaPressed(
            NOT_YOU,
            base?.eventUUID,
            base?.subEventUUID,
            base?.participantUUID
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logCorrectNameButton(base: VirtualRaceRegistrationInfo?) {
        val event = OnboardingActionEventNameAndProperties.VirtualRaceParticipantCtaPressed(
            THIS_IS_CORRECT,
            base?.eventUUID,
            base?.subEventUUID,
            base?.participantUUID
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent(base: VirtualRaceRegistrationInfo?) {
        val event = ViewEventNameAndProperties.VirtualRaceParticipantPageViewed(
            base?.eventUUID,
            base?.subEventUUID,
            base?.participantUUID
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logIncorrectConfirmationDialogPositiveEvent(base: VirtualRaceRegistrationInfo?) {
        val event = OnboardingActionEventNameAndProperties.VirtualRaceParticipantCtaPressed(
            OK,
            base?.eventUUID,
            base?.subEventUUID,
            base?.participantUUID
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logIncorrectDialogNegativeEvent(base: VirtualRaceRegistrationInfo?) {
        val event = OnboardingActionEventNameAndProperties.VirtualRaceParticipantCtaPressed(
            CANCEL,
            base?.eventUUID,
            base?.subEventUUID,
            base?.participantUUID
        )

        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logBackPressedAnalyticsEvent() {

        // Registration info is read again at press time rather than taken from onCreateView,
        // because the callback has no access to that value.
        val base = virtualRaceRegistrationProcessor.currentRegistrationInfo.firstOrNull()
        val event = OnboardingActionEventNameAndProperties.VirtualRaceParticipantCtaPressed(
            BACK,
            base?.eventUUID,
            base?.subEventUUID,
            base?.participantUUID
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun propagateBackEvent() {
        // The callback must be disabled first. Otherwise onBackPressed would dispatch back to this
        // same callback and loop forever, logging BACK each time.
        onBackPressedCallback.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

}
