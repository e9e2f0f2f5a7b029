/*
 * Shows the onboarding question that asks whether to set a goal, and reports the result to the
 * onboarding flow through navEvents. Yes opens goal selection for a result and Not now completes
 * at once; both log the answer. The result of goal selection arrives in onActivityResult under
 * request code 345, which pushes OnboardingNavComplete through the stored emitter. onCreateView
 * wires the listeners and registers this fragment as the current onboarding state, and
 * onDestroyView drops the binding.
 */
package com.ixmevel.callevel.onboarding.questions.goals

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.GoalsOnboardingQuestionBinding
import io.reactivex.Emitter
import io.reactivex.Observable

class GoalsOnboardingFragment : BaseFragment(), OnboardingNavState {
    /**
     * Lazy, so the context is read on the first log rather than when the fragment is constructed.
     */
    private val eventLogger by lazy { EventLogger.getInstance(context) }
    private var binding: GoalsOnboardingQuestionBinding? = null
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    /**
     * Null until navEvents is subscribed; events sent before then are dropped by the safe calls.
     */
    private var navEmitter: Emitter<OnboardingNavEvent>? = null

    private fun logButtonPress(answer: String) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.OnboardingGoalPromptAnswered(answer)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun setClickListeners() {
        binding?.goalQuestionYes?.setOnClickListener{
            val intent = Intent(context, SelectGoalActivity::class.java)
            intent.putExtra("came_from_goals_onboarding", true)
            // 345 must match the check in onActivityResult.
            startActivityForResult(intent, 345)
            logButtonPress("yes")
        }

        binding?.goalQuestionNotNow?.setOnClickListener{
            logButtonPress("no")
            navEmitter?.onNext(OnboardingNavComplete)
        }
    }

    /**
     * Each subscription replaces navEmitter, so only the latest subscriber receives events.
     */
    override val navEvents: Observable<OnboardingNavEvent>
        // Keep the emitter so navigation events can be pushed from the click and result handlers
        get() = Observable.create { emitter: Emitter<OnboardingNavEvent> ->
            navEmitter = emitter
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so any return from goal selection, including backing out,
        // completes this step.
        if (requestCode == 345) {
            navEmitter?.onNext(OnboardingNavComplete)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GoalsOnboardingQuestionBinding.inflate(inflater)
        setClickListeners()
        activity?.title = getString(R.string.set_a_goal_title)
        // Registers this fragment as the active step, which lets the flow subscribe to its
        // navEvents.
        onboardingViewModel.markCurrentOnboardingState(this)
        return binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held; every use of binding goes through a
        // safe call.
        binding = null
    }
}
