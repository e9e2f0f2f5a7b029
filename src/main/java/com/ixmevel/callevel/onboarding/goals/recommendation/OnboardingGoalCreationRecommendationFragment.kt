/*
 * Shows the onboarding screen that recommends a goal derived from the intention passed in the
 * arguments, with continue and maybe-later buttons. Button clicks are pushed through an emitter
 * into viewEvent, which the nav state maps to navigation; the nav state is registered with the
 * activity-scoped onboarding view model when the view is created. Analytics go through the log
 * util on each resume and on each button or back press. onCreate must run before onCreateView,
 * since setupUI reads the intention and goal set there.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels

import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.Intention
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.OnboardingGoalCreationRecommendationLayoutBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Emitter
import io.reactivex.Observable

import java.util.Locale

class OnboardingGoalCreationRecommendationFragment :
    BaseFragment() {

    private var binding: OnboardingGoalCreationRecommendationLayoutBinding? = null
    private lateinit var intention: Intention
    private lateinit var goal: Goal
    /**
     * Scoped to the host activity, so the same view model instance is shared with the other
     * onboarding screens of that activity.
     */
    private val onboardingViewModel by activityViewModels<OnboardingViewModel>()
    /**
     * Null until something subscribes to viewEvent, so clicks before that are dropped by the safe
     * calls. Each new subscription overwrites it, so only the latest subscriber receives events.
     */
    private var viewEmitter: Emitter<OnboardingGoalCreationRecommendationViewEvent>? = null
    private val viewEvent: Observable<OnboardingGoalCreationRecommendationViewEvent> = Observable.create { emitter ->
        viewEmitter = emitter
    }
    /**
     * Lazy so the activity-scoped view model is not read before the fragment is attached; it is
     * first built in onCreateView.
     */
    private val navState: OnboardingGoalCreationRecommendationNavState by lazy {
        OnboardingGoalCreationRecommendationNavState(onboardingViewModel, viewEvent)
    }
    private val logUtil by lazy { OnboardingGoalCreationRecommendationLogUtil(EventLoggerFactory.getEventLogger()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            logUtil.logBackPressed()
            // Disabling this callback before re-dispatching lets the activity's default back
            // handling run instead of calling this block again.
            this.isEnabled = false
            activity?.onBackPressed()
        }

        // Without arguments, intention and goal stay uninitialised and setupUI throws when it
        // reads them, so the intention argument is required.
        arguments?.let { bundle ->
            intention = bundle.getSerializable("intention") as Intention
            goal = Goal.fromIntention(intention)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingGoalCreationRecommendationLayoutBinding.inflate(inflater)
        setupUI()

        onboardingViewModel.markCurrentOnboardingState(navState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding once the view is destroyed, which is why the UI code reaches it
        // only through safe calls.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        logUtil.logScreenViewEvent()
    }

    /**
     * Setup the UI and set appropriate strings based on the selected intention
     */
    private fun setupUI() {
        // SOMETHING_ELSE gets a fixed title; other intentions have their description lowercased in
        // the default locale and formatted into the title string.
        if (intention == Intention.SOMETHING_ELSE) {
            binding?.labelTitle?.text = getString(R.string.goal_creation_recommendation_title_something_else)
        } else {
            binding?.labelTitle?.text = getString(
                R.string.goal_creation_recommendation_title,
                getString(intention.description()).lowercase(Locale.getDefault())
            )
        }
        binding?.labelGoal?.text = getString(goal.type.stringDescriptionResourceId)
        binding?.imgGoal?.setImageResource(goal.type.illustrationResourceId)
        binding?.labelDescription?.text = getString(R.string.goal_creation_recommendation_description)

        setupButtons()
    }

    /**
     * Setup the continue and exit buttons
     */
    private fun setupButtons() {
        binding?.btnContinue?.let { btn ->
            btn.text = getString(R.string.global_continue)
            RxView.clicks(btn)
                .map(AnyToUnit)
                .subscribe(
                    {
                        // The goal sent here is the one built from the intention in onCreate.
                        viewEmitter?.onNext(OnboardingGoalCreationRecommendationContinue(goal))
                        logUtil.logContinuePressed()
                    },
                    {
                        LogUtil.e(TAG, "Error in Continue click")
                    }
                )
        }
        binding?.btnExit?.let { btn ->
            btn.text = getString(R.string.global_maybeLater)
            RxView.clicks(btn)
                .map(AnyToUnit)
                .subscribe(
                    {
                        viewEmitter?.onNext(OnboardingGoalCreationRecommendationExit)
                        logUtil.logMaybeLaterPressed()
                    },
                    {
                        LogUtil.e(TAG, "Error in Maybe Later click")
                    }
                )
        }
    }

    companion object {
        private const val TAG = "OnboardingGoalCreationRecommendationFragment"
    }
}
