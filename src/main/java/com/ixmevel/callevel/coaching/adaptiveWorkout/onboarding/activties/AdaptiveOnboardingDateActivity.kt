/*
 * Shows one date question with a tappable date field, a date picker and a continue button. It runs
 * in one of two modes, chosen by the intent extras. In extend-race-date mode it builds an
 * AdaptiveWorkoutsExtendRaceDatePresenter from the distance, the min and max dates and the stored
 * plan id. In onboarding mode the parcelled navigator becomes the presenter. The presenter
 * supplies the background, the question text and the initial date, and it receives picker
 * selections. Results go back to the caller as epoch milliseconds under SELECTED_DATE_EXTRA.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixmevel.callevel.training.adaptiveWorkout.adaptation.AdaptiveWorkoutsExtendRaceDatePresenter
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingDateQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDateMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceDateView
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveDateQuestionBinding
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.ui.DatePickerDialog
import java.util.Calendar
import java.util.Date

/**
 * Questions in the Adaptive Workout onboarding flow that collect date inputs
 */
class AdaptiveOnboardingDateActivity : AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingDateMvpContract.Presenter>(),
        IAdaptiveOnboardingRaceDateView, DialogInterface.OnCancelListener {

    /**
     * Only the onboarding branch of onCreate replaces this, so the extend-race-date flow keeps
     * RACE_DATE.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingDateQuestion.RACE_DATE
    /**
     * Guards showDatePicker against stacking a second dialog; it is set once the picker is shown
     * and cleared on cancel or selection.
     */
    private var showingPicker = false
    private var datePickerDialog: DatePickerDialog? = null
    private var presenter: AdaptiveOnboardingDateMvpContract.Presenter? = null

    override fun getQuestion(): IAdaptiveOnboardingQuestion = question

    override fun getPresenter(): AdaptiveOnboardingDateMvpContract.Presenter? = presenter

    override fun setPresenter(newPresenter: AdaptiveOnboardingDateMvpContract.Presenter?) {
        presenter = newPresenter
    }

    private lateinit var viewBinding: ActivityAdaptiveDateQuestionBinding

    override fun onCancel(di: DialogInterface?) {
        showingPicker = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityAdaptiveDateQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Only getExtendRaceDateIntent writes this key, so its presence selects the extend flow.
        if (intent.hasExtra(EXTEND_RACE_DISTANCE)) {
            val distance = intent.getIntExtra(EXTEND_RACE_DISTANCE, 0)
            // A missing extra falls back to 0L, which becomes the epoch start rather than failing.
            val minRaceDate = Date(intent.getLongExtra(MIN_RACE_DATE, 0L))
            val maxRaceDate = Date(intent.getLongExtra(MAX_RACE_DATE, 0L))
            val planId = userSettings.getString("_adaptive-plan-id_", "")
            presenter = AdaptiveWorkoutsExtendRaceDatePresenter.newInstance(this, AdaptiveTrainingRaceDistanceAnswer.fromValue(distance), minRaceDate, maxRaceDate, planId, Date(), AdaptiveWorkoutUtils.newInstance(this))
        } else {
            val navigator = intent.getParcelableExtra<AdaptiveOnboardingNavigator>("onboardingNavigator")
            // The int is the enum ordinal written by getIntent.
            question = AdaptiveOnboardingDateQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0))
            setPresenter(navigator)
        }

        // If no presenter was set, the views keep their layout defaults and the continue button
        // does nothing.
        presenter?.apply {
            viewBinding.adaptiveOnboardingDateBackgroundImageView.setImageResource(getBackgroundImageResId())
            viewBinding.adaptiveOnboardingDateQuestionTextview.text = getQuestion()
            viewBinding.adaptiveOnboardingDateTextDisplay.text = DateTimeUtils.formatDateLong(getSelectedDate(), applicationContext)
        }

        viewBinding.adaptiveOnboardingDateTextContainer.setOnClickListener { showDatePicker() }

        viewBinding.adaptiveOnboardingDateButtonContinue.setOnClickListener { presenter?.onContinuePressed() }
    }

    override fun pickerDateSelected(date: Date?) {
        viewBinding.adaptiveOnboardingDateTextDisplay.text = DateTimeUtils.formatDateLong(date, applicationContext)
        showingPicker = false
    }

    /**
     * The max and min limits are applied before show() so that the dialog opens within the allowed
     * range.
     */
    override fun setDateLimitsAndShowPicker(maxDate: Date, minDate: Date) {
        datePickerDialog?.apply {
            datePicker?.maxDate = maxDate.time
            datePicker?.minDate = minDate.time
            show()
        }
        showingPicker = true
    }

    /**
     * Display the spinner
     *
     * @param show Show or hide the spinner
     */
    override fun showLoadingSpinner(show: Boolean) {
        viewBinding.loadingView.loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * A null date finishes without calling setResult, so the caller gets the default cancelled
     * result.
     */
    override fun finishWithDateSelected(date: Date?) {
        if (date != null) {
            val intent = Intent()
            // Stored as a Long of milliseconds, so callers must read it with getLongExtra and wrap
            // it in a Date.
            intent.putExtra(SELECTED_DATE_EXTRA, date.time)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    private fun showDatePicker() {
        if (showingPicker) return

        // Copies the mutable property into a local so that it can be smart-cast to non-null.
        val presenter = presenter
        if (presenter != null) {
            // The presenter's current date seeds the picker's initial year, month and day.
            val cal = Calendar.getInstance()
            cal.time = presenter.getSelectedDate()

            // The presenter is passed as the date-set listener and this activity as the cancel
            // listener, which resets showingPicker.
            datePickerDialog = DatePickerDialog(this, presenter, this,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)
            )

            // The limits and the actual show go through the presenter, which reaches the dialog
            // via setDateLimitsAndShowPicker.
            presenter.setDatePickerLimitsAndShowPicker()
        }
    }


    companion object {
        /**
         * Creates an intent for the Extend Race Date flow.
         */
        fun getExtendRaceDateIntent(
            context: Context,
            distance: AdaptiveTrainingRaceDistanceAnswer,
            minRaceDate: Date,
            maxRaceDate: Date): Intent {
            // Dates travel as millisecond longs and the distance as its value, which onCreate
            // turns back into a Date and fromValue respectively.
            return Intent(context, AdaptiveOnboardingDateActivity::class.java).apply {
                putExtra(EXTEND_RACE_DISTANCE, distance.value)
                putExtra(MIN_RACE_DATE, minRaceDate.time)
                putExtra(MAX_RACE_DATE, maxRaceDate.time)
            }
        }

        fun getIntent(context: Context, navigator: AdaptiveOnboardingNavigator, question: AdaptiveOnboardingDateQuestion): Intent {
            return Intent(context, AdaptiveOnboardingDateActivity::class.java).apply {
                putExtra("onboardingNavigator", navigator)
                putExtra("onboardingQuestion", question.ordinal)
            }
        }

        /**
         * Public because callers need this key to read the result that finishWithDateSelected
         * sets.
         */
        val SELECTED_DATE_EXTRA = "selectedDate"
        private val EXTEND_RACE_DISTANCE = "extendRaceDistance"
        private val MIN_RACE_DATE = "minRaceDate"
        private val MAX_RACE_DATE = "maxRaceDate"
    }
}
