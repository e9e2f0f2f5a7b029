/*
 * Shows one adaptive onboarding question as a list of checkboxes and reports taps and Continue
 * presses to a presenter. getIntent puts a navigator and the question's ordinal into the Intent,
 * and onCreate reads both back, using that navigator as the presenter. onCreate sets up the views
 * and the adapter before it calls presenter.onViewCreated, so checkBoxManager already exists when
 * that call runs. The presenter controls the Continue button through setContinueButtonVisible,
 * which fades the button in or out.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingCheckboxAdapter
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingCheckboxQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingCheckboxMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingDaysToRunView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRecentDistancesView
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveCheckboxQuestionBinding
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptiveOnboardingCheckBoxAnswer
import com.ixmevel.callevel.trips.util.CheckBoxManager
import com.ixmevel.callevel.util.ICheckBoxManager
import com.ixmevel.callevel.util.IRkCheckBoxState
import com.ixmevel.callevel.trips.util.RkCheckBoxState

class AdaptiveOnboardingCheckboxActivity : AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingCheckboxMvpContract.Presenter>(),
    IAdaptiveOnboardingDaysToRunView, IAdaptiveOnboardingRecentDistancesView {

    /**
     * Holds DAYS_TO_RUN until onCreate replaces it with the question from the Intent.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingCheckboxQuestion.DAYS_TO_RUN
    private var presenter: AdaptiveOnboardingCheckboxMvpContract.Presenter? = null
    /**
     * Stays null until onCreate builds the adapter, and stays null if no presenter was passed in.
     */
    private var checkBoxManager: ICheckBoxManager<AdaptiveOnboardingCheckboxAdapter.ViewHolder, IRkCheckBoxState>? = null

    override fun getQuestion(): IAdaptiveOnboardingQuestion = question

    override fun getPresenter(): AdaptiveOnboardingCheckboxMvpContract.Presenter? = presenter

    override fun setPresenter(newPresenter: AdaptiveOnboardingCheckboxMvpContract.Presenter?) {
        presenter = newPresenter
    }

    override fun getCheckBoxManager(): ICheckBoxManager<AdaptiveOnboardingCheckboxAdapter.ViewHolder, IRkCheckBoxState>? = checkBoxManager

    private lateinit var viewBinding: ActivityAdaptiveCheckboxQuestionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityAdaptiveCheckboxQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Reads the ordinal written by getIntent and falls back to 0 when the extra is missing, so
        // reordering the enum constants changes which question an index selects.
        question = AdaptiveOnboardingCheckboxQuestion.fromInt(
            intent.getIntExtra("onboardingQuestion", 0)
        )
        // The navigator passed as a Parcelable becomes the presenter. If the extra is missing,
        // presenter is null and the whole setup block below is skipped.
        setPresenter(intent.getParcelableExtra<AdaptiveOnboardingNavigator>("onboardingNavigator"))

        presenter?.let { presenter ->
            viewBinding.adaptiveOnboardingCheckboxQuestion.text = presenter.getQuestion()

            // Hides Continue at the start, so the presenter must call
            // setContinueButtonVisible(true) before the user can go on.
            setContinueButtonVisible(false)
            viewBinding.adaptiveOnboardingCheckboxButtonContinue.setOnClickListener {
                presenter.onContinuePressed()
            }

            viewBinding.adaptiveOnboardingCheckboxAnswers.apply{
                layoutManager = LinearLayoutManager(applicationContext)

                val horizontalSeparatorDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                    ContextCompat.getDrawable(context, R.drawable.cell_divider)?.also(this::setDrawable)
                }

                addItemDecoration(horizontalSeparatorDecoration)

                // Each possible answer gets its own new RkCheckBoxState(true, false), so no answer
                // shares a state object with another.
                val checkboxes = presenter.getPossibleAnswers().map{
                    AdaptiveOnboardingCheckBoxAnswer(it, RkCheckBoxState(true,false))
                }

                val checkBoxAdapter = AdaptiveOnboardingCheckboxAdapter(checkboxes,
                    onClickCallback = {
                        presenter.onAnswerSelected(it)})

                adapter = checkBoxAdapter
                // The manager wraps the same adapter the list shows, so changes made through it
                // act on the visible rows.
                checkBoxManager = CheckBoxManager(checkBoxAdapter)
            }

            // This comes last because presenter callbacks may use checkBoxManager or the Continue
            // button, and both are ready by now.
            presenter.onViewCreated()
        }
    }

    override fun setContinueButtonVisible(visible: Boolean) {
        val targetAlpha = if (visible) 1.0f else 0.0f
        // Enabling happens at once, so the button is clickable during the 300 ms fade-in.
        // Disabling waits for the end action.
        if (visible) viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled = visible
        // When alpha already equals the target, nothing runs and isEnabled is left as it is. For
        // example, hiding a button that is already at alpha 0 does not disable it.
        if (viewBinding.adaptiveOnboardingCheckboxButtonContinue.alpha != targetAlpha) {
            // The button is only disabled once the fade-out has finished
            viewBinding.adaptiveOnboardingCheckboxButtonContinue.animate()
                .withEndAction { viewBinding.adaptiveOnboardingCheckboxButtonContinue.isEnabled = visible }
                .alpha(targetAlpha)
                .setDuration(300L)
        }
    }

    companion object {
        /**
         * These extra keys must match the ones onCreate reads back.
         */
        fun getIntent(context: Context, navigator: AdaptiveOnboardingNavigator, question: AdaptiveOnboardingCheckboxQuestion): Intent {
            return Intent(context, AdaptiveOnboardingCheckboxActivity::class.java).apply{
                putExtra("onboardingNavigator", navigator)
                putExtra("onboardingQuestion", question.ordinal)
            }
        }
    }
}
