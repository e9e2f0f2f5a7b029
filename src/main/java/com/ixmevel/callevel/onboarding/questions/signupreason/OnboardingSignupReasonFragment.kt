/*
 * Shows the signup-reason question with six intention buttons and a skip button, and moves
 * onboarding forward when any of them is tapped. When the view is created, the fragment inflates
 * the shared question layout, fills in texts and click listeners, and registers itself as the
 * current navigation state with the activity-scoped OnboardingViewModel. A tap stores the chosen
 * Intention in a field, emits a forward navigation event to the distance-check screen carrying
 * that field, and then logs the press. Emissions reach only the emitter captured when navEvents
 * was subscribed, so a tap made before any subscription navigates nowhere.
 */
package com.ixmevel.callevel.onboarding.questions.signupreason

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.onboarding.Intention
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.questions.OnboardingQuestionLayoutLogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.OnboardingQuestionLayoutBinding
import com.ixmevel.callevel.ui.base.BaseFragment

import io.reactivex.Emitter
import io.reactivex.Observable

class OnboardingSignupReasonFragment : BaseFragment(), OnboardingNavState {

    companion object

    private var binding: OnboardingQuestionLayoutBinding? = null

    override val requiresToolbar: Boolean
        get() = false

    private var navEmitter: Emitter<OnboardingNavEvent>? = null

    /**
     * Each read builds a new Observable, and subscribing to it stores its emitter in navEmitter,
     * replacing any earlier one. From then on, only the newest subscriber receives forward events
     * from this fragment.
     */
    override val navEvents: Observable<OnboardingNavEvent>
        get() = Observable.create { emitter ->
            navEmitter = emitter
        }

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }

    private val thirdPartyMarketingManager: ThirdPartyMarketingManager by lazy {
        MarketingModule.getThirdPartyMarketingManager()
    }

    /**
     * Built lazily on the first resume or tap, which is also when the lazy event logger and
     * marketing manager are first fetched.
     */
    private val analyticsUtil by lazy {
        OnboardingQuestionLayoutLogUtil(
            "app.onboarding.goal",
            eventLogger,
            thirdPartyMarketingManager
        )
    }

    /**
     * Scoped to the host activity, so the same instance is shared with the activity and with other
     * fragments that ask for it the same way.
     */
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()

    /**
     * Starts as NONE and changes when one of the six intention buttons or the skip button is tapped.
     * proceedToNextScreen() reads this field, not the tapped argument.
     */
    private var intention: Intention = Intention.NONE

    /**
     * setupUI must run after inflation because every view access goes through the binding. The
     * fragment marks itself as the current onboarding state on each view creation, including
     * recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingQuestionLayoutBinding.inflate(inflater)
        setupUI()
        onboardingViewModel.markCurrentOnboardingState(this)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, and any later binding?. access becomes a
        // no-op.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to this screen records another view event.
        onOnboardingIntentionScreenViewed()
    }

    private fun setupUI() {
        binding?.onboardingHeader?.text = getString(R.string.onboarding_why_callevel_header)
        binding?.onboardingSummary?.text = getString(R.string.onboarding_why_callevel_summary)

        setupButtons()
    }

    private fun setupButtons() {

        // Each label comes from the Intention's description resource id. Each listener writes the
        // field first, so navigation and logging both use the chosen value.
        binding?.onboardingButtonOne?.text = getString(Intention.LOSE_WEIGHT.description())
        binding?.onboardingButtonOne?.setOnClickListener {
            intention = Intention.LOSE_WEIGHT
            onOnboardingButtonTapped(intention)
        }

        binding?.onboardingButtonTwo?.text = getString(Intention.MAINTAIN_FITNESS.description())
        binding?.onboardingButtonTwo?.setOnClickListener {
            intention = Intention.MAINTAIN_FITNESS
            onOnboardingButtonTapped(intention)
        }

        binding?.onboardingButtonThree?.text = getString(Intention.GET_IN_BETTER_SHAPE.description())
        binding?.onboardingButtonThree?.setOnClickListener {
            intention = Intention.GET_IN_BETTER_SHAPE
            onOnboardingButtonTapped(intention)
        }

        binding?.onboardingButtonFour?.text = getString(Intention.TRAIN_FOR_A_RACE.description())
        binding?.onboardingButtonFour?.setOnClickListener {
            intention = Intention.TRAIN_FOR_A_RACE
            onOnboardingButtonTapped(intention)
        }

        binding?.onboardingButtonFive?.text = getString(Intention.IMPROVE_MENTAL_HEALTH.description())
        binding?.onboardingButtonFive?.setOnClickListener {
            intention = Intention.IMPROVE_MENTAL_HEALTH
            onOnboardingButtonTapped(intention)
        }

        binding?.onboardingButtonSix?.text = getString(Intention.SOMETHING_ELSE.description())
        binding?.onboardingButtonSix?.setOnClickListener {
            intention = Intention.SOMETHING_ELSE
            onOnboardingButtonTapped(intention)
        }

        binding?.onboardingSkipButton?.setOnClickListener {
            // The field is reset here, so navigation carries NONE.
            intention = Intention.NONE
            onOnboardingButtonTapped(intention)
        }
    }

    /**
     * Navigation is emitted before the press is logged.
     */
    private fun onOnboardingButtonTapped(intention: Intention) {
        proceedToNextScreen()
        analyticsUtil.logOnboardingIntentionScreenButtonPressed(intention)
    }

    private fun onOnboardingIntentionScreenViewed() {
        analyticsUtil.logOnboardingIntentionScreenViewEvent()
    }

    /**
     * Reads the intention field rather than a parameter. If no subscriber has set navEmitter yet,
     * the safe call drops the event.
     */
    private fun proceedToNextScreen() {
            navEmitter?.onNext(
                OnboardingNavForward(
                    OnboardingSignupReasonFragmentDirections
                        .actionOnboardingSignupReasonFragmentToOnboardingDistanceCheckFragment(
                            intention
                        )
                )
            )
    }
}
