/*
 * Shows the celebration screen after a goal is created during onboarding and turns its Continue
 * tap into navigation. The goal arrives as a Parcelable argument and is rendered into the goal
 * text. The button pushes a single event into an Observable, which a nav state maps to the next
 * onboarding step. That nav state is built lazily from the activity-scoped OnboardingViewModel and
 * the same event stream, and is handed to the view model when the view is created.
 */
package com.ixmevel.callevel.onboarding.goals.celebration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.OnboardingGoalCreationCelebrationLayoutBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import io.reactivex.Emitter
import io.reactivex.Observable

class OnboardingGoalCreationCelebrationFragment : BaseFragment() {
    private var binding: OnboardingGoalCreationCelebrationLayoutBinding? = null
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    private lateinit var goal: Goal
    /**
     * Set only when something subscribes to viewEvent, so taps emit nothing until then; each new
     * subscription replaces it, so only the latest subscriber receives taps.
     */
    private var viewEmitter: Emitter<OnboardingGoalCreationCelebrationViewEvent>? = null
    private val viewEvent = Observable.create<OnboardingGoalCreationCelebrationViewEvent> {
        viewEmitter = it
    }
    private val localeProvider: LocaleProvider by lazy { LocaleFactory.provider(requireContext()) }
    private val navState: OnboardingGoalCreationCelebrationNavState by lazy {
        OnboardingGoalCreationCelebrationNavState(onboardingViewModel, viewEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The arguments must carry the goal under GOAL_KEY before setupUI runs, or the !! or
            // the unset lateinit goal will throw.
            goal = it.getParcelable(GOAL_KEY)!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingGoalCreationCelebrationLayoutBinding.inflate(inflater)
        setupUI()
        onboardingViewModel.markCurrentOnboardingState(navState)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here so the binding does not outlive the view; the safe calls on binding then
        // skip any late use.
        binding = null
    }

    private fun setupButtons() {
        binding?.btnContinue?.apply {
            text = getString(R.string.global_continue)
            setOnClickListener {
                viewEmitter?.onNext(OnboardingGoalCreationCelebrationViewEvent)
            }
        }
    }

    private fun setupUI() {
        binding?.labelTitle?.text = getString(R.string.goals_creationCelebrationTitle)
        binding?.labelGoal?.text =
            goal.getGoalCreationCelebrationString(context, localeProvider.systemLocale)
        binding?.imgGoal?.setImageResource(R.drawable.ic_illus_celebration)
        binding?.labelDescription?.text = getString(R.string.onboarding_goals_cheering_msg)
        binding?.labelFooter?.text = getString(R.string.onboarding_goals_access_msg)
        setupButtons()
    }

    companion object {
        private const val GOAL_KEY = "goal"
    }
}
