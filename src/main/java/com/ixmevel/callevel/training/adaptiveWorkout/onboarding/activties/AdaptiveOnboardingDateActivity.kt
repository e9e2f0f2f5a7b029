/*
 * Shows one date question of the adaptive onboarding flow, or a race-date choice when a plan is
 * extended, and passes the chosen date to a presenter. onCreate picks the mode from the launching
 * intent. With the extend-distance extra it builds an AdaptiveWorkoutsExtendRaceDatePresenter from
 * the intent's distance and date bounds. Otherwise it reads the question ordinal and uses the
 * onboarding navigator as presenter. Views are filled from the presenter on every onResume, and
 * tapping the date builds a DatePickerDialog whose bounds and showing go through the presenter's
 * setDatePickerLimitsAndShowPicker and this class's setDateLimitsAndShowPicker.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.adaptiveWorkout.adaptation.AdaptiveWorkoutsExtendRaceDatePresenter
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigatorImpl
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingDateQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDateMvpContract
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveDateQuestionBinding
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.ui.DatePickerDialog

import java.util.Calendar
import java.util.Date

class AdaptiveOnboardingDateActivity :
    AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingDateMvpContract.Presenter>(),
    AdaptiveOnboardingDateMvpContract.View, OnCancelListener {

    /**
     * Every use goes through getPresenter()?., so while this is null, view setup and button
     * presses do nothing.
     */
    private var presenter: AdaptiveOnboardingDateMvpContract.Presenter? = null
    /**
     * Only the non-extend branch of onCreate calls setQuestion, so in extend mode this stays
     * RACE_DATE.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingDateQuestion.RACE_DATE
    /**
     * A new dialog is built on each tap and kept here so setDateLimitsAndShowPicker can set its
     * bounds and show it.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Stops a second dialog from being built by repeated taps; pickerDateSelected and onCancel set
     * it back to false.
     */
    private var showingPicker = false

    private lateinit var viewBinding: ActivityAdaptiveDateQuestionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.enableEdgeToEdgeSupport(false)
        viewBinding = ActivityAdaptiveDateQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The extend extra alone picks the mode; the min and max extras are not checked here.
        if (intent.hasExtra(EXTEND_RACE_DISTANCE)) {
            setUpForExtend()
        } else {
            // A missing extra gives 0 to fromInt.
            setQuestion(AdaptiveOnboardingDateQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0)))
            val presenter = AdaptiveOnboardingNavigatorImpl.getInstance(TrainingModule.userResponse)
            setPresenter(presenter)
        }
    }

    private fun setUpForExtend() {
        // Missing extras default to 0, so absent min or max bounds become Date(0), the epoch.
        val distance = intent.getIntExtra(EXTEND_RACE_DISTANCE, 0)
        val minDate = intent.getLongExtra(MIN_RACE_DATE, 0)
        val maxDate = intent.getLongExtra(MAX_RACE_DATE, 0)
        val utils = AdaptiveWorkoutUtils.newInstance(this)
        // Date() passes the current moment, and the plan id is read from stored plan settings.
        setPresenter(
            AdaptiveWorkoutsExtendRaceDatePresenter.newInstance(
                this,
                AdaptiveTrainingRaceDistanceAnswer.fromValue(distance),
                Date(minDate),
                Date(maxDate),
                PreferencesModule.adaptiveWorkoutPlanSettings(this).adaptivePlanId,
                Date(),
                utils
            )
        )
    }

    /**
     * Called from onResume, so returning to the screen resets the shown text to the presenter's
     * selected date and sets the click listeners again, replacing the earlier ones.
     */
    private fun setUpView() {
        getPresenter()?.let { presenter ->
            Glide.with(this)
                .load(presenter.getBackgroundImageResId())
                .into(viewBinding.adaptiveOnboardingDateBackgroundImageView)

            viewBinding.adaptiveOnboardingDateQuestionTextview.setText(presenter.getQuestion())
            viewBinding.adaptiveOnboardingDateTextDisplay.setText(
                DateTimeUtils.formatDateLong(
                    presenter.getSelectedDate(),
                    applicationContext
                )
            )
        }

        viewBinding.adaptiveOnboardingDateTextContainer.setOnClickListener {
            showDatePicker()
        }

        viewBinding.adaptiveOnboardingDateButtonContinue.setOnClickListener {
            getPresenter()?.onContinuePressed()
        }
    }

    private fun showDatePicker() {
        // Skips building a new dialog while one is marked as showing.
        if(!showingPicker) {
            getPresenter()?.let {
                // The picker opens on the presenter's selected date; Calendar.MONTH is zero-based,
                // so a March date gives 2, passed on unchanged.
                val c = Calendar.getInstance()
                c.time = it.getSelectedDate()
                val year = c.get(Calendar.YEAR)
                val day = c.get(Calendar.DAY_OF_MONTH)
                val month = c.get(Calendar.MONTH)
                // Assigned before the presenter call below, because setDateLimitsAndShowPicker
                // works on this field.
                datePickerDialog  = DatePickerDialog(
                    this,
                    it,
                    this,
                    year,
                    month,
                    day
                )
                it.setDatePickerLimitsAndShowPicker()
            }
        }
    }

    /**
     * Only the shown text changes here; the date is not stored in this class.
     */
    override fun pickerDateSelected(date: Date) {
        viewBinding.adaptiveOnboardingDateTextDisplay.setText(
            DateTimeUtils.formatDateLong(date, applicationContext)
        )
        showingPicker = false
    }

    /**
     * Bounds are set before show() so the dialog opens already limited.
     */
    override fun setDateLimitsAndShowPicker(maxDate: Date, minDate: Date) {
        datePickerDialog?.datePicker?.maxDate = maxDate.time
        datePickerDialog?.datePicker?.minDate = minDate.time
        datePickerDialog?.show()
        showingPicker = true
    }

    /**
     * With a null date no result is set, so the caller gets Android's default canceled result.
     */
    override fun finishWithDateSelected(selectedDate: Date?) {
        selectedDate?.let {
            val intent = Intent().apply {
                putExtra(SELECTED_DATE_EXTRA, it.time)
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        setUpView()
    }

    override fun setQuestion(question: IAdaptiveOnboardingQuestion) {
        this.question = question
    }

    override fun setPresenter(presenter: AdaptiveOnboardingDateMvpContract.Presenter?) {
        this.presenter = presenter
    }

    override fun showLoadingSpinner(show: Boolean) {
        viewBinding.loadingView.loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getPresenter(): AdaptiveOnboardingDateMvpContract.Presenter? = presenter

    override fun getQuestion(): IAdaptiveOnboardingQuestion = question

    /**
     * Clears the guard so the next tap can build a new picker.
     */
    override fun onCancel(p0: DialogInterface?) {
        showingPicker = false
    }

    companion object {
        private const val EXTEND_RACE_DISTANCE = "extendRaceDistance"
        private const val MIN_RACE_DATE = "minRaceDate"
        private const val MAX_RACE_DATE = "maxRaceDate"
        /**
         * Key under which the chosen date is returned as epoch milliseconds.
         */
        const val SELECTED_DATE_EXTRA = "selectedDate"

        /**
         * Builds the launch intent for extend mode, carrying the distance value and both bounds as
         * epoch milliseconds.
         */
        fun getExtendRaceDateIntent(
            context: Context,
            distance: AdaptiveTrainingRaceDistanceAnswer,
            minRaceDate: Date,
            maxRaceDate: Date
        ) = Intent(context, AdaptiveOnboardingDateActivity::class.java).apply {
            putExtra(EXTEND_RACE_DISTANCE, distance.value)
            putExtra(MIN_RACE_DATE, minRaceDate.time)
            putExtra(MAX_RACE_DATE, maxRaceDate.time)
        }

        fun getIntent(context: Context, question: AdaptiveOnboardingDateQuestion) =
            Intent(context, AdaptiveOnboardingDateActivity::class.java).apply {
                // The ordinal is sent, so it has to match what fromInt reads back in onCreate.
                putExtra("onboardingQuestion", question.ordinal)
            }
    }
}
