/*
 * Shows the onboarding welcome screen, logs its page view and continue taps, and turns taps into
 * navigation events. On view creation it hands its event Observable to an
 * OnboardingWelcomeNavState and registers that state with the activity-scoped OnboardingViewModel.
 * Each tap pushes an OnboardingWelcomeContinuePressed through the emitter captured when that
 * Observable is subscribed, and the nav state maps it to a destination.
 */
package com.ixmevel.callevel.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.pro.databinding.FragmentOnboardingWelcomeBinding
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceRegistrationHolder

import io.reactivex.Emitter
import io.reactivex.Observable

class OnboardingWelcomeFragment : BaseFragment() {
    private var binding: FragmentOnboardingWelcomeBinding? = null
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    /**
     * Set only inside viewEvent's subscribe callback, so it is null until then. Taps before any
     * subscription emit nothing, and each new subscription replaces it.
     */
    private var viewEmitter: Emitter<OnboardingWelcomeViewEvent>? = null
    private val eventLogger: EventLogger by lazy {
        EventLogger.getInstance(context?.applicationContext)
    }

    private val virtualRaceRegistrationHolder: VirtualRaceRegistrationHolder by lazy {
        VirtualRaceFactory.registrationHolder(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOnboardingWelcomeBinding.inflate(inflater)

        // navEvents reads the lateinit viewEvent, so initialize must run before the state is
        // handed to the view model.
        navState.initialize(viewEvent)
        onboardingViewModel.markCurrentOnboardingState(navState)

        // Read once per view creation, so the click handler logs this snapshot even if the
        // registration changes later.
        val virtualRaceRegistrationInfo = virtualRaceRegistrationHolder.currentRegistrationInfo

        binding?.continueButton?.setOnClickListener {
            ActionEventNameAndProperties.WelcomeOnboardingCtaPressed(
                virtualRaceRegistrationInfo?.eventUUID,
                virtualRaceRegistrationInfo?.subEventUUID,
                virtualRaceRegistrationInfo?.participantUUID,
                "CONTINUE",
                onboardingViewModel.fromVirtualRaceDeeplink
            ).apply {
                eventLogger.logEventExternal(name, properties)
            }

            // Both values are read at tap time, unlike the registration info above, so the nav
            // state decides on current values.
            viewEmitter?.onNext(OnboardingWelcomeContinuePressed(preferenceManager.hasSeenVirtualRaceWelcome, virtualRaceRegistrationHolder.getCurrentParticipant()))
        }

        // Logged on every view creation, so a recreated view logs another page view.
        ViewEventNameAndProperties.WelcomeOnboardingPageViewed(
            virtualRaceRegistrationInfo?.eventUUID,
            virtualRaceRegistrationInfo?.subEventUUID,
            virtualRaceRegistrationInfo?.participantUUID,
        ).apply {
            eventLogger.logEventExternal(name, properties)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    // The emitter is captured on subscription and used to push view events
    private val viewEvent: Observable<OnboardingWelcomeViewEvent> =
        Observable.create { emitter ->
            viewEmitter = emitter
        }

    /**
     * Lives as long as the fragment, not the view, so across view recreation initialize receives
     * the same viewEvent each time.
     */
    private val navState = OnboardingWelcomeNavState()
}
