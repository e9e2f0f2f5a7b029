/*
 * Asks the user for a time in hours, minutes and seconds as one step of adaptive onboarding, with
 * the question chosen by intent extras. getIntent writes the extras, onCreate inflates the
 * binding, and init reads the extras back: the question ordinal and the parcelable navigator,
 * which is stored as the presenter. The presenter configures the image, question text and pace
 * line, then resets the time before the input listeners are attached. After that, each edit, focus
 * jump and Continue press is forwarded to the presenter. The presenter can call back
 * setDefaultTime and updateAveragePace to write into the views.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.util.EditTextClearOnFocusListener
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingTimeQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboarding5kEstimateView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRaceGoalTimeView
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingRecentTimeView
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.core.extensions.hideKeyboard
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveTimeQuestionBinding
import com.ixmevel.callevel.ui.util.TextWatcher
import com.google.common.base.CaseFormat

class AdaptiveOnboardingTimeActivity : AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingTimeMvpContract.Presenter>(),
        IAdaptiveOnboardingRaceGoalTimeView, IAdaptiveOnboardingRecentTimeView, IAdaptiveOnboarding5kEstimateView {
    private lateinit var viewBinding: ActivityAdaptiveTimeQuestionBinding
    private var presenter: AdaptiveOnboardingTimeMvpContract.Presenter? = null
    /**
     * Placeholder until init replaces it with the question decoded from the intent.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingTimeQuestion.RACE_GOAL_TIME

    private fun init() {
        // A missing extra falls back to 0, so fromInt(0) decides the question; getIntent stores
        // the enum ordinal under this same key.
        setQuestion(AdaptiveOnboardingTimeQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0)))
        // getParcelableExtra can return null; then initViews skips all presenter setup, and every
        // listener's safe call does nothing.
        setPresenter(intent.getParcelableExtra<AdaptiveOnboardingNavigator>("onboardingNavigator"))

        initViews()
    }

    private fun initViews() {
        val presenter = getPresenter()
        if (presenter != null) {
            viewBinding.adaptiveOnboardingTimeBackgroundImageView.setImageResource(presenter.backgroundImageResId)
            viewBinding.adaptiveOnboardingTimeQuestionTextview.setText(presenter.getQuestion())
            // The pace line stays hidden unless the presenter asks for it; updateAveragePace fills
            // its text.
            viewBinding.adaptiveOnboardingTimeAvgPaceText.visibility = if (presenter.shouldShowAveragePaceText) View.VISIBLE else View.GONE

            // Listeners are attached only afterwards in setViewListeners, so any text written into
            // the inputs during this reset never reaches the watchers.
            presenter.setTimeToDefault()
        }

        setViewListeners()
    }

    private fun setViewListeners() {
        viewBinding.adaptiveOnboardingTimeHoursInput.addTextChangedListener(hoursInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeHoursInput.onFocusChangeListener = EditTextClearOnFocusListener()

        viewBinding.adaptiveOnboardingTimeMinutesInput.addTextChangedListener(minutesInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeMinutesInput.onFocusChangeListener = EditTextClearOnFocusListener()

        viewBinding.adaptiveOnboardingTimeSecondsInput.addTextChangedListener(secondsInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeSecondsInput.onFocusChangeListener = EditTextClearOnFocusListener()

        viewBinding.adaptiveOnboardingTimeButtonContinue.setOnClickListener(continueButtonOnClickListener)
    }

    private val hoursInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            getPresenter()?.onHoursChanged(s)
            // Hours take one digit, so focus moves to minutes after the first character.
            if (s.length == 1) viewBinding.adaptiveOnboardingTimeMinutesInput.requestFocus()
        }
    }

    private val minutesInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            getPresenter()?.onMinutesChanged(s)
            // Minutes take two digits; at length 2 focus advances to seconds.
            if (s.length == 2) viewBinding.adaptiveOnboardingTimeSecondsInput.requestFocus()
        }
    }

    private val secondsInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            getPresenter()?.onSecondsChanged(s)
            // Seconds are the last field, so two digits close the keyboard instead of moving
            // focus.
            if (s.length == 2) this@AdaptiveOnboardingTimeActivity.hideKeyboard()
        }
    }

    /**
     * Validation and navigation are left to the presenter; the view only reports the press.
     */
    private val continueButtonOnClickListener: View.OnClickListener = View.OnClickListener {
        getPresenter()?.onContinuePressed()
    }

    override fun getPresenter(): AdaptiveOnboardingTimeMvpContract.Presenter? {
        return presenter
    }

    override fun getQuestion(): IAdaptiveOnboardingQuestion {
        return question
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before init, because initViews and the listeners read the
        // lateinit field.
        viewBinding = ActivityAdaptiveTimeQuestionBinding.inflate(this.layoutInflater)
        setContentView(viewBinding.root)
        init()
    }

    override fun setDefaultTime(hours: Int, minutes: Int, seconds: Int) {
        // "%01d" adds no padding, so 3 gives "3"; minutes and seconds use "%02d", so 5 gives "05".
        viewBinding.adaptiveOnboardingTimeHoursInput.setText(String.format("%01d", hours))
        viewBinding.adaptiveOnboardingTimeMinutesInput.setText(String.format("%02d", minutes))
        viewBinding.adaptiveOnboardingTimeSecondsInput.setText(String.format("%02d", seconds))
    }

    override fun setPresenter(presenter: AdaptiveOnboardingTimeMvpContract.Presenter?) {
        this.presenter = presenter
    }

    protected fun setQuestion(question: IAdaptiveOnboardingQuestion) {
        this.question = question
    }

    override fun updateAveragePace(avgPace: String, unitOfMeasureStringResId: Int) {
        // The resource text is filled with the pace and the unit string, then converted as one
        // underscore-separated word. The first letter becomes upper case and the rest lower case,
        // and any underscores are removed; for example "AVG PACE: 5:30 MIN/KM" becomes "Avg pace:
        // 5:30 min/km".
        var formattedString = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL,
                this.getString(R.string.pa_paceselection_avgpace, avgPace, this.getString(unitOfMeasureStringResId)))
        if (formattedString.indexOf(": ") > -1) {
            // Grab everything before the : , capitalize the first letters and
            // append the part right after it
            val formattedStringSplit : List<String> = formattedString.split(": ")
            val startString: String = TextUtils.capitalizeFirstLetters(formattedStringSplit[0])
            formattedString = startString + ": " + formattedStringSplit[1]
        }
        val spannable = SpannableStringBuilder(formattedString)
        // Styles from the first occurrence of the pace value to the end, so the value and the unit
        // text after it get the bold appearance. INCLUSIVE_EXCLUSIVE lets text inserted at the
        // span start join it.
        spannable.setSpan(
                TextAppearanceSpan(this, R.style.TrainingSetup_Instruction_Bold),
                formattedString.indexOf(avgPace), formattedString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        viewBinding.adaptiveOnboardingTimeAvgPaceText.text = spannable
    }

    companion object{
        /**
         * Builds the launch intent with the same two keys that init reads. The question travels as
         * its ordinal, so reordering AdaptiveOnboardingTimeQuestion changes which question fromInt
         * returns.
         */
        fun getIntent(context: Context, navigator: AdaptiveOnboardingNavigator, question: AdaptiveOnboardingTimeQuestion): Intent {
            val intent = Intent(context, AdaptiveOnboardingTimeActivity::class.java)
            intent.putExtra("onboardingNavigator", navigator)
            intent.putExtra("onboardingQuestion", question.ordinal)
            return intent
        }
    }
}
