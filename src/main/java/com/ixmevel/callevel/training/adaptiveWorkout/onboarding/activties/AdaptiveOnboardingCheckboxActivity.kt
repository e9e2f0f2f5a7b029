/*
 * Shows one onboarding question as a checkbox list with a continue button. onCreate picks the
 * question from the ordinal that getIntent put in the intent. On every resume a presenter is
 * rebuilt from a navigator over TrainingModule.userResponse, and the question text, answer list
 * and continue handler are then wired to it. The presenter drives the screen back through the View
 * methods, such as showing or hiding the continue button. onViewCreated is called only after the
 * views are wired.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingCheckboxAdapter
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigatorImpl
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingCheckboxQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingCheckboxMvpContract
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveCheckboxQuestionBinding
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptiveOnboardingCheckBoxAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.trips.util.CheckBoxManager
import com.ixmevel.callevel.util.ICheckBoxManager
import com.ixmevel.callevel.util.IRkCheckBoxState
import com.ixmevel.callevel.trips.util.RkCheckBoxState

class AdaptiveOnboardingCheckboxActivity :
    AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingCheckboxMvpContract.Presenter>(),
    AdaptiveOnboardingCheckboxMvpContract.View {

    private lateinit var viewBinding: ActivityAdaptiveCheckboxQuestionBinding
    private var presenter: AdaptiveOnboardingCheckboxMvpContract.Presenter? = null
    /**
     * This default is used until onCreate reads the intent extra.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingCheckboxQuestion.DAYS_TO_RUN
    override var checkBoxManager: ICheckBoxManager<AdaptiveOnboardingCheckboxAdapter.ViewHolder, IRkCheckBoxState>? = null

    override fun getPresenter() = presenter

    override fun setPresenter(presenter: AdaptiveOnboardingCheckboxMvpContract.Presenter?) {
        this.presenter = presenter
    }

    override fun getQuestion() = question

    override fun setQuestion(question: IAdaptiveOnboardingQuestion) {
        this.question = question
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdgeSupport(true)
        viewBinding = ActivityAdaptiveCheckboxQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A missing extra reads as 0. getIntent stores the enum ordinal, so fromInt must map each
        // ordinal back to the same constant.
        val question = AdaptiveOnboardingCheckboxQuestion.fromInt(intent.getIntExtra(QUESTION, 0))
        setQuestion(question)
    }


    override fun onResume() {
        super.onResume()

        // Setup runs on every resume, so the presenter is rebuilt from the latest stored user
        // response, for example after a later question has updated it.
        setUpPresenter()
    }

    companion object {
        private const val QUESTION = "onboardingQuestion"
        fun getIntent(
            context: Context,
            question: AdaptiveOnboardingCheckboxQuestion
        ): Intent {
            val intent = Intent(context, AdaptiveOnboardingCheckboxActivity::class.java)
            // The ordinal is stored under QUESTION, and onCreate turns it back into a question
            // with fromInt.
            intent.putExtra(QUESTION, question.ordinal)
            return intent
        }
    }

    private fun setUpPresenter() {
        // If no presenter of the checkbox type comes back, presenter is null and none of the views
        // below are wired.
        setPresenter(AdaptiveOnboardingNavigatorImpl.getInstance(TrainingModule.userResponse))
        presenter?.let { presenter ->
            viewBinding.adaptiveOnboardingCheckboxQuestion.setText(presenter.getQuestion())

            viewBinding.adaptiveOnboardingCheckboxButtonContinue.setOnClickListener {
                presenter.onContinuePressed()
            }

            viewBinding.adaptiveOnboardingCheckboxAnswers.layoutManager =
                LinearLayoutManager(applicationContext)
            // Because setup repeats on each resume, the divider is added only when the list has
            // none. Without this check a new divider would stack on every return to the screen.
            if (viewBinding.adaptiveOnboardingCheckboxAnswers.itemDecorationCount == 0) viewBinding.adaptiveOnboardingCheckboxAnswers.addItemDecoration(
                DividerItemDecoration(viewBinding.adaptiveOnboardingCheckboxAnswers.context, DividerItemDecoration.VERTICAL).apply {
                    // If the drawable cannot be loaded, the decoration keeps its default divider.
                    ContextCompat.getDrawable(
                        viewBinding.adaptiveOnboardingCheckboxAnswers.context,
                        R.drawable.cell_divider
                    )
                        ?.let {
                            setDrawable(it)
                        }
                })

            viewBinding.adaptiveOnboardingCheckboxAnswers.adapter =
                AdaptiveOnboardingCheckboxAdapter(possibleAnswers =
                presenter.getPossibleAnswers().map {
                    // Every answer starts checked and with no error, and the adapter reports
                    // selections to presenter.onAnswerSelected.
                    AdaptiveOnboardingCheckBoxAnswer(
                        answer = it,
                        checkBoxState = RkCheckBoxState(isChecked = true, hasError = false)
                    )
                }, onAnswerSelected = presenter::onAnswerSelected).apply {
                    // A CheckBoxManager wrapping the new adapter is assigned each time the adapter
                    // is replaced on resume.
                    checkBoxManager = CheckBoxManager(this)
                }
            // This is called last so that the presenter can update views, such as the continue
            // button, that are already wired.
            presenter.onViewCreated()
        }
    }

    /**
     * This reports the enabled flag, not the alpha, so it changes at once even while the fade is
     * still running.
     */
    override fun isContinueButtonVisible() = viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled

    override fun setContinueButtonVisible(visible: Boolean) {
        // A hidden button is both fully transparent and disabled, so it cannot be pressed while
        // invisible. The change fades over 300 ms.
        val newAlpha = if (visible) 1.0f else 0.0f

        viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled = visible
        viewBinding.adaptiveOnboardingCheckboxButtonContinue.animate()
            .alpha(newAlpha)
            .setDuration(300L)
            .withEndAction {
                // The final alpha is set directly once the animation ends.
                viewBinding.adaptiveOnboardingCheckboxButtonContinue.alpha = newAlpha
            }
            .start()
    }
}
