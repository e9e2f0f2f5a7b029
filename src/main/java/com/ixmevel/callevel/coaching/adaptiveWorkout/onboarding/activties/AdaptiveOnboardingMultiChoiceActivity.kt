/*
 * Shows a multi choice question of the adaptive onboarding flow as a question line above a
 * vertical, divided list of possible answers. getIntent packs the navigator and the question
 * ordinal; onCreate reads them back, stores the question, uses the navigator as the presenter,
 * then fills the question text and builds the list from the presenter's possibleAnswers. Tapping
 * an answer records it with the presenter and continues at once, so choosing and moving on happen
 * in one step.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingMultiChoiceAdapter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingMultiChoiceQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingMultiChoiceMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDistanceView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRunsPerWeekView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveMultiChoiceQuestionBinding

/**
 * A view for displaying multi choice questions in the adaptive onboarding flow.
 */
class AdaptiveOnboardingMultiChoiceActivity : AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingMultiChoiceMvpContract.Presenter>(), IAdaptiveOnboardingRaceDistanceView, IAdaptiveOnboardingRunsPerWeekView {
    private var presenter: AdaptiveOnboardingMultiChoiceMvpContract.Presenter? = null
    /**
     * Default used until onCreate replaces it with the question read from the intent.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingMultiChoiceQuestion.RACE_DISTANCE
    private lateinit var viewBinding: ActivityAdaptiveMultiChoiceQuestionBinding

    companion object {
        fun getIntent(context: Context, navigator: AdaptiveOnboardingNavigator, question: AdaptiveOnboardingMultiChoiceQuestion): Intent {
            val intent = Intent(context, AdaptiveOnboardingMultiChoiceActivity::class.java)
            intent.putExtra("onboardingNavigator", navigator)
            intent.putExtra("onboardingQuestion", question.ordinal)

            return intent
        }
    }

    override fun getPresenter(): AdaptiveOnboardingMultiChoiceMvpContract.Presenter? {
        return presenter
    }

    override fun getQuestion(): IAdaptiveOnboardingQuestion {
        return question
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityAdaptiveMultiChoiceQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Both extras are read before any view is filled; a missing question extra falls back to
        // ordinal 0.
        val navigator = intent.getParcelableExtra<AdaptiveOnboardingNavigator>("onboardingNavigator")
        val question = AdaptiveOnboardingMultiChoiceQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0))

        // The local question shadows the field, so this call is what updates the value getQuestion
        // returns.
        setQuestion(question)
        setPresenter(navigator)

        // Updates the ui elements
        presenter?.apply {
            // Inside apply, this is the presenter, so the text comes from the presenter's question
            // and not from the activity's field or the local.
            viewBinding.adaptiveOnboardingMultiChoiceQuestion.text = this.question
            viewBinding.adaptiveOnboardingMultiChoiceAnswers.apply {
                layoutManager = LinearLayoutManager(applicationContext)

                // The divider drawable replaces the default one only when getDrawable resolves it;
                // a null result leaves the decoration's own divider.
                addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL).also {
                    ContextCompat.getDrawable(this.context, R.drawable.cell_divider)?.let { drawable ->
                        it.setDrawable(drawable)
                    }
                })

                // onAnswerSelected runs before onContinuePressed, so the presenter has the
                // selection recorded when it moves on.
                adapter = AdaptiveOnboardingMultiChoiceAdapter(possibleAnswers) { selection ->
                    onAnswerSelected(selection)
                    onContinuePressed()
                }
            }
        }
    }

    override fun setPresenter(newPresenter: AdaptiveOnboardingMultiChoiceMvpContract.Presenter?) {
        this.presenter = newPresenter
    }

    /**
     * Protected, so subclasses can also replace the stored question.
     */
    protected fun setQuestion(newQuestion: IAdaptiveOnboardingQuestion) {
        this.question = newQuestion
    }
}
