/*
 * Shows one onboarding question with its answers as a check-box list and reports choices to a
 * presenter. getIntent stores the question's ordinal under "onboardingQuestion", and onCreate
 * reads it back through fromInt. onCreate inflates the binding and hides the continue button.
 * Every onResume then fetches the presenter and rebuilds the question text, click listener and
 * adapter. The continue button is shown or hidden by fading its alpha, and its isEnabled flag
 * doubles as the visibility state.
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
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigatorImpl
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingSingleSelectionAdapter
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingSingleSelectionQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingSingleSelectionContract
import com.ixmevel.callevel.training.databinding.ActivityAdaptiveSingleSelectionQuestionBinding
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptiveOnboardingCheckBoxAnswer
import com.ixmevel.callevel.trips.util.CheckBoxManager
import com.ixmevel.callevel.util.ICheckBoxManager
import com.ixmevel.callevel.util.IRkCheckBoxState
import com.ixmevel.callevel.trips.util.RkCheckBoxState

/**
 * Question activity with multi-choice answers.
 *
 * The activity uses a recyclerView and adapter holding the check boxes that users will select to
 * answer onboarding questions.
 *
 * This activity uses AdaptiveOnboardingNavigatorImpl.getInstance(TrainingModule.userResponse)
 * to get its Presenter.
 *
 */
class AdaptiveOnboardingSingleSelectionActivity: AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingSingleSelectionContract.Presenter>(),
    AdaptiveOnboardingSingleSelectionContract.View {
    /**
     * Wraps the adapter built in setupPresenter and is replaced on each resume; it stays null
     * until the first onResume.
     */
    override var checkBoxManager: ICheckBoxManager<AdaptiveOnboardingSingleSelectionAdapter.ViewHolder, IRkCheckBoxState>? = null
    override var presenter: AdaptiveOnboardingSingleSelectionContract.Presenter? = null

    /**
     * Default only; onCreate overwrites it from the intent extra.
     */
    override var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingSingleSelectionQuestion.RACE_DISTANCE

    /**
     * During a fade-out the button stays enabled until the animation ends, so this still returns
     * true for up to 300 ms.
     */
    override fun isContinueButtonVisible(): Boolean {
        return viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled
    }

    private fun setupPresenter() {
        // Runs on every resume, so the listener, adapter and onViewCreated call are all repeated
        // each time the activity returns to the foreground.
        presenter = AdaptiveOnboardingNavigatorImpl.getInstance(TrainingModule.userResponse).also { presenter ->

            presenter?.let { presenter ->
                viewBinding.adaptiveOnboardingCheckboxQuestion.text = presenter.question
                viewBinding.adaptiveOnboardingCheckboxButtonContinue.setOnClickListener {
                    presenter.onContinuePressed()
                }
                viewBinding.adaptiveOnboardingSingleSelectionAnswers.apply {
                    layoutManager = LinearLayoutManager(applicationContext)
                    // The guard stops repeated resumes from stacking a new divider each time.
                    if (itemDecorationCount == 0) addItemDecoration(
                        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                            // If the drawable is missing, the decoration keeps its default
                            // divider.
                            ContextCompat.getDrawable(
                                context, R.drawable.cell_divider
                            )?.let { setDrawable(it) }
                        }
                    )

                    // Each possible answer gets a fresh RkCheckBoxState(true, false), so check box
                    // states start over with each rebuilt adapter.
                    adapter = AdaptiveOnboardingSingleSelectionAdapter(
                        presenter.getPossibleAnswers().map { AdaptiveOnboardingCheckBoxAnswer(
                            answer = it,
                            checkBoxState = RkCheckBoxState(true, false)
                        ) },
                        { presenter.onAnswerSelected(it) }
                    ).also { adapter ->
                        checkBoxManager = CheckBoxManager(adapter = adapter)
                    }
                }
                // Called last, once the text, listener and list are in place.
                presenter.onViewCreated()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge to edge
        enableEdgeToEdgeSupport(true)
        // Must be assigned before setContinueButtonVisible below and before onResume uses
        // viewBinding.
        viewBinding = ActivityAdaptiveSingleSelectionQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The key must match getIntent. A missing extra yields 0, the first question.
        question = AdaptiveOnboardingSingleSelectionQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0))

        setContinueButtonVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setupPresenter()
    }

    private lateinit var viewBinding: ActivityAdaptiveSingleSelectionQuestionBinding

    /**
     * Show or hide continue button
     * @param visible - boolean to toggle button
     */
    override fun setContinueButtonVisible(visible: Boolean) {
        // Example: visible=true with alpha 0 enables the button at once and fades it to 1 over 300
        // ms.
        val endAlpha = if (visible) 1f else 0f
        if (visible) {
            viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled = true
        }
        // If the alpha already matches, nothing animates; for a hide request, isEnabled is then
        // left as it was.
        if (viewBinding.adaptiveOnboardingCheckboxButtonContinue.alpha == endAlpha) return
        // Example: visible=false with alpha 1 keeps the button enabled through the fade, and the
        // end action then disables it.
        viewBinding.adaptiveOnboardingCheckboxButtonContinue.animate()
            .withEndAction { viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled = visible }
            .alpha(endAlpha)
            .setDuration(300)
    }

    companion object {
        /**
         * Stores the enum ordinal, so the receiver's fromInt depends on the order of the question
         * constants.
         */
        fun getIntent(context: Context, question: AdaptiveOnboardingSingleSelectionQuestion): Intent {
            val intent = Intent(context, AdaptiveOnboardingSingleSelectionActivity::class.java)
            intent.putExtra("onboardingQuestion", question.ordinal)
            return intent
        }
    }
}
