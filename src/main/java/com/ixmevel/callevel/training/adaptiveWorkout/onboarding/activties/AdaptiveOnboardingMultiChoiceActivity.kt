/*
 * Screen that asks one multiple-choice onboarding question and passes the chosen answer to a
 * presenter. getIntent packs a navigator and the question's ordinal into the Intent. onCreate
 * reads both back, assigns question, calls setPresenter with the navigator, and only then builds
 * the UI from the presenter's question text and possibleAnswers. If presenter is still null after
 * setPresenter, the question text and answer list are never filled. Tapping an answer calls
 * onAnswerSelected and then onContinuePressed.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingMultiChoiceAdapter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingMultiChoiceQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingMultiChoiceMvpContract
import com.ixmevel.callevel.training.databinding.ActivityAdaptiveMultiChoiceQuestionBinding

class AdaptiveOnboardingMultiChoiceActivity :
    AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingMultiChoiceMvpContract.Presenter>(),
    AdaptiveOnboardingMultiChoiceMvpContract.View {

    companion object {

        fun getIntent(
            context: Context,
            navigator: AdaptiveOnboardingNavigator,
            question: AdaptiveOnboardingMultiChoiceQuestion
        ): Intent {
            val intent = Intent(context, AdaptiveOnboardingMultiChoiceActivity::class.java)
            // The navigator is read back with getParcelableExtra in onCreate, so the key strings
            // here and there must stay identical.
            intent.putExtra("onboardingNavigator", navigator)
            // The question is passed by its ordinal and read back via fromInt
            intent.putExtra("onboardingQuestion", question.ordinal)

            return intent
        }
    }

    override var presenter: AdaptiveOnboardingMultiChoiceMvpContract.Presenter? = null
    private lateinit var viewBinding: ActivityAdaptiveMultiChoiceQuestionBinding
    /**
     * This default only stands until onCreate replaces it with the question decoded from the
     * intent.
     */
    override var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingMultiChoiceQuestion.RACE_DISTANCE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityAdaptiveMultiChoiceQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val navigator: AdaptiveOnboardingNavigator? =
            intent.getParcelableExtra("onboardingNavigator")
        // If the extra is missing, getIntExtra falls back to 0, and that value goes through
        // fromInt like any passed ordinal.
        question = AdaptiveOnboardingMultiChoiceQuestion.fromInt(
            intent.getIntExtra("onboardingQuestion", 0)
        )

        // The presenter is read only after this call, so the list and question setup below depend
        // on setPresenter having assigned it.
        setPresenter(navigator)

        presenter?.let { nonNullPresenter: AdaptiveOnboardingMultiChoiceMvpContract.Presenter ->
            viewBinding.adaptiveOnboardingMultiChoiceQuestion.setText(nonNullPresenter.question)

            viewBinding.adaptiveOnboardingMultiChoiceAnswers.run {
                // A LinearLayoutManager with no orientation argument lays the answers out
                // vertically, which matches the VERTICAL divider below.
                layoutManager = LinearLayoutManager(applicationContext)
                val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                context.let {
                    val dividerDrawable = ContextCompat.getDrawable(it, R.drawable.cell_divider)
                    // If the drawable cannot be loaded, the decoration keeps its default divider
                    // instead of failing.
                    dividerDrawable?.let { drawable: Drawable ->
                        dividerItemDecoration.setDrawable(drawable)
                    }
                }
                addItemDecoration(dividerItemDecoration)
                // A single tap triggers both presenter calls, with onAnswerSelected always running
                // before onContinuePressed.
                adapter = AdaptiveOnboardingMultiChoiceAdapter(nonNullPresenter.possibleAnswers) { answer ->
                    nonNullPresenter.onAnswerSelected(answer)
                    nonNullPresenter.onContinuePressed()
                }
            }
        }
    }
}
