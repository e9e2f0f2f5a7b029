/*
 * Runs the adaptive-onboarding screen that asks for a time as separate hours, minutes and seconds
 * fields, with a presenter deciding the content and reacting to input. onCreate only inflates the
 * layout. Each onResume calls init, which reads the question from the intent, fetches the
 * presenter, fills the background, question text and default time, and only then attaches the text
 * watchers. onPause detaches those watchers, so each resume adds a single set again. The watchers
 * forward every edit to the presenter and move focus along the fields, while setDefaultTime and
 * updateAveragePace let the presenter write back into the view.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.core.extensions.hideKeyboard
import com.ixmevel.callevel.core.util.TextUtils
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigatorImpl
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.util.EditTextClearOnFocusListener
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingTimeQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingTimeMvpContract
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveTimeQuestionBinding
import com.ixmevel.callevel.ui.util.TextWatcher
import com.google.common.base.CaseFormat

class AdaptiveOnboardingTimeActivity : AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingTimeMvpContract.Presenter>(),
    AdaptiveOnboardingTimeMvpContract.View {

    companion object {
        /**
         * Stores the question's ordinal under "onboardingQuestion"; init reads it back with the
         * same key and rebuilds the question through fromInt.
         */
        fun getIntent(context: Context, question: AdaptiveOnboardingTimeQuestion): Intent {
            return Intent(
                context,
                AdaptiveOnboardingTimeActivity::class.java
            ).putExtra("onboardingQuestion", question.ordinal)
        }
    }

    private var presenter : AdaptiveOnboardingTimeMvpContract.Presenter? = null
    private lateinit var viewBinding: ActivityAdaptiveTimeQuestionBinding
    /**
     * Placeholder used until init replaces it with the question from the intent.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingTimeQuestion.RACE_GOAL_TIME

    override fun getPresenter(): AdaptiveOnboardingTimeMvpContract.Presenter? {
        return presenter
    }

    override fun getQuestion(): IAdaptiveOnboardingQuestion {
        return question
    }

    override fun setPresenter(presenter: AdaptiveOnboardingTimeMvpContract.Presenter?) {
        this.presenter = presenter
    }

    override fun setQuestion(question: IAdaptiveOnboardingQuestion) {
        this.question = question
    }

    private fun init() {
        // A missing extra yields ordinal 0, which is then passed to fromInt.
        setQuestion(
            AdaptiveOnboardingTimeQuestion.fromInt(
                intent.getIntExtra(
                    "onboardingQuestion",
                    0
                )
            )
        )
        // The presenter is fetched again on every resume, built from the current user response.
        setPresenter(AdaptiveOnboardingNavigatorImpl.getInstance(TrainingModule.getUserResponse()))
        initViews()
    }

    private fun initViews() {
        // With no presenter, the image, texts and defaults are skipped, but setViewListeners below
        // still attaches all listeners.
        getPresenter()?.let {
            Glide.with(this)
                .load(it.getBackgroundImageResId())
                .into(viewBinding.adaptiveOnboardingTimeBackgroundImageView)
            viewBinding.adaptiveOnboardingTimeQuestionTextview.text =
                it.getQuestion()
            viewBinding.adaptiveOnboardingTimeAvgPaceText.visibility =
                if (it.shouldShowAveragePaceText) View.VISIBLE else View.GONE

            // This runs before setViewListeners, and onPause removes the watchers, so the default
            // values written by setDefaultTime reach the fields before any watcher is attached and
            // do not call the presenter or move focus.
            it.setTimeToDefault()
        }
        setViewListeners()
    }

    /**
     * Hours use a minimum width of one digit, minutes and seconds are zero-padded to two, so 1, 5,
     * 7 becomes "1", "05", "07". Digits are formatted with the app locale.
     */
    override fun setDefaultTime(hours: Int, minutes: Int, seconds: Int) {
        val locale = LocaleFactory.provider(this).appLocale
        viewBinding.adaptiveOnboardingTimeHoursInput.text =
            String.format(locale, "%01d", hours)
        viewBinding.adaptiveOnboardingTimeMinutesInput.text =
            String.format(locale, "%02d", minutes)
        viewBinding.adaptiveOnboardingTimeSecondsInput.text =
            String.format(locale, "%02d", seconds)
    }

    override fun updateAveragePace(avgPace: String, avgPaceResId: Int) {
        // The formatted string is passed through Guava's underscore-to-camel conversion, which
        // changes the letter case of the text.
        var spannableString = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, getString(com.ixmevel.callevel.training.R.string.pa_paceselection_avgpace, avgPace, getString(avgPaceResId)))

        // The label before the first ": " then has its first letters capitalized again, and the
        // text after it is re-attached unchanged.
        if (spannableString.indexOf(": ") > -1) {
            val parts = spannableString.split(": ")
            spannableString = TextUtils.capitalizeFirstLetters(parts[0]) + ": " + parts[1]
        }
        // Bold everything from the pace value to the end of the text
        val ss1 = SpannableStringBuilder(spannableString)
        // The bold appearance spans from the first occurrence of avgPace to the end of the text.
        // INCLUSIVE_EXCLUSIVE widens the span over text inserted at its start but not at its end.
        ss1.setSpan(TextAppearanceSpan(this, com.ixmevel.callevel.training.R.style.TrainingSetup_Instruction_Bold), spannableString.indexOf(avgPace),spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        viewBinding.adaptiveOnboardingTimeAvgPaceText.text = ss1
    }

    /**
     * Hours hold one digit, so a single character moves focus to minutes.
     */
    private val hoursInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            presenter?.onHoursChanged(editable)
            if (editable.length == 1) {
                viewBinding.adaptiveOnboardingTimeMinutesInput.requestFocus()
            }
        }
    }
    /**
     * After two minute digits, focus moves on to seconds.
     */
    private val minutesInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            presenter?.onMinutesChanged(editable)
            if (editable.length == 2) {
                viewBinding.adaptiveOnboardingTimeSecondsInput.requestFocus()
            }
        }
    }
    /**
     * Seconds is the last field, so two digits close the keyboard instead of moving focus.
     */
    private val secondsInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(editable: Editable) {
            presenter?.onSecondsChanged(editable)
            if (editable.length == 2) {
                this@AdaptiveOnboardingTimeActivity.hideKeyboard()
            }
        }
    }
    /**
     * Pressing continue is passed to the presenter, which decides what happens next.
     */
    private val continueButtonOnClickListener = View.OnClickListener {
        presenter?.onContinuePressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdgeSupport(false)
        viewBinding = ActivityAdaptiveTimeQuestionBinding.inflate(layoutInflater)
        // Only the layout is set here; question, presenter and listeners wait for onResume.
        setContentView(viewBinding.root)
    }

    override fun onResume() {
        super.onResume()
        // Because init runs on every resume, the question, presenter and default time are applied
        // again each time the screen returns to the foreground.
        init()
    }

    override fun onPause() {
        super.onPause()
        // These removals pair with the additions in setViewListeners. Without them, every resume
        // would add another watcher per field, and the defaults written in the next init would
        // trigger presenter calls and focus moves.
        viewBinding.adaptiveOnboardingTimeHoursInput.removeTextChangedListener(hoursInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeMinutesInput.removeTextChangedListener(minutesInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeSecondsInput.removeTextChangedListener(secondsInputTextChangedListener)
    }


    private fun setViewListeners() {
        viewBinding.adaptiveOnboardingTimeHoursInput.addTextChangedListener(hoursInputTextChangedListener)
        // Focus listeners are assigned rather than added, so a repeat call replaces them instead
        // of stacking them.
        viewBinding.adaptiveOnboardingTimeHoursInput.onFocusChangeListener = EditTextClearOnFocusListener()

        viewBinding.adaptiveOnboardingTimeMinutesInput.addTextChangedListener(minutesInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeMinutesInput.onFocusChangeListener = EditTextClearOnFocusListener()

        viewBinding.adaptiveOnboardingTimeSecondsInput.addTextChangedListener(secondsInputTextChangedListener)
        viewBinding.adaptiveOnboardingTimeSecondsInput.onFocusChangeListener = EditTextClearOnFocusListener()

        // Listeners attach last, after the default time has been written into the fields.
        viewBinding.adaptiveOnboardingTimeButtonContinue.setOnClickListener(continueButtonOnClickListener)
    }
}
