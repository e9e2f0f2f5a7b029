/*
 * Shows one numeric distance question of the adaptive onboarding flow and reports each edit and
 * the continue tap to the onboarding navigator, which acts as presenter. onCreate inflates the
 * layout, then init sets the question from the intent's ordinal, sets the presenter and fills the
 * views. The presenter supplies the background image, question text, unit label, starting value
 * and maximum digit count. Listeners are attached only after the starting value and length filter
 * are in place, and the text watcher hides the keyboard once the input reaches the maximum length.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View

import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.core.extensions.hideKeyboard
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigatorImpl
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.util.EditTextClearOnFocusListener
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingDistanceQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDistanceMvpContract
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveDistanceQuestionBinding
import com.ixmevel.callevel.ui.util.TextWatcher

class AdaptiveOnboardingDistanceActivity :
    AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingDistanceMvpContract.Presenter>(),
    AdaptiveOnboardingDistanceMvpContract.View {

    /**
     * Reached only through getPresenter()?., so presenter calls are skipped while this is null.
     */
    private var presenter: AdaptiveOnboardingDistanceMvpContract.Presenter? = null
    /**
     * Default question, replaced in init from the intent.
     */
    private var question: IAdaptiveOnboardingQuestion =
        AdaptiveOnboardingDistanceQuestion.WEEKLY_MILEAGE

    private lateinit var viewBinding: ActivityAdaptiveDistanceQuestionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.enableEdgeToEdgeSupport(false)
        viewBinding = ActivityAdaptiveDistanceQuestionBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        init()
    }

    private fun init() {
        // The presenter has to be set before initViews, which reads everything from it; a missing
        // extra gives 0 to fromInt.
        setQuestion(AdaptiveOnboardingDistanceQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0)))
        val presenter = AdaptiveOnboardingNavigatorImpl.getInstance(TrainingModule.userResponse)
        setPresenter(presenter)
        initViews()
    }

    /**
     * Created with the activity but only looks up the presenter when text changes, so it works
     * with whichever presenter is current.
     */
    private val distanceInputTextChangedListener =
        object : TextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Every edit, including a cleared field, is passed to the presenter as typed.
                getPresenter()?.onDistanceChanged(s)
                getPresenter()?.let {
                    // The length filter below caps input at the same count, so reaching it means
                    // the field is full; with a maximum of 3, typing the third digit closes the
                    // keyboard.
                    if (s.length == it.getDistanceMaxDigits()) {
                        this@AdaptiveOnboardingDistanceActivity.hideKeyboard()
                    }
                }
            }
        }

    private val continueButtonOnClickListener = View.OnClickListener {
        getPresenter()?.onContinuePressed()
    }

    private fun initViews() {
        getPresenter()?.let { presenter ->
            Glide.with(this)
                .load(presenter.getBackgroundImageResId())
                .into(viewBinding.adaptiveOnboardingDistanceBackgroundImageView)

            viewBinding.adaptiveOnboardingDistanceQuestionTextview.setText(presenter.getQuestion())
            viewBinding.adaptiveOnboardingDistanceUnit.setText(
                presenter.getDistanceUnits().getUiString(applicationContext)
            )
            // The starting value is formatted with the app locale rather than the device default;
            // it is set before the watcher is added, so it is not reported as an edit.
            viewBinding.adaptiveOnboardingDistanceInput.setText(
                String.format(
                    LocaleFactory.provider(this).appLocale,
                    "%d",
                    presenter.getSelectedDistance()
                )
            )

            // The filter is set after the starting text, so that value is not cut by it, while
            // later typing is capped at the presenter's digit count.
            val maxDigitsInputFilter = InputFilter.LengthFilter(presenter.getDistanceMaxDigits())
            viewBinding.adaptiveOnboardingDistanceInput.filters = arrayOf(maxDigitsInputFilter)
        }

        setViewListeners()
    }

    /**
     * Runs after initViews fills the fields, so filling them triggers none of these listeners.
     */
    private fun setViewListeners() {
        viewBinding.adaptiveOnboardingDistanceInput.onFocusChangeListener =
            EditTextClearOnFocusListener()
        viewBinding.adaptiveOnboardingDistanceInput.addTextChangedListener(distanceInputTextChangedListener)
        viewBinding.adaptiveOnboardingDistanceButtonContinue.setOnClickListener(
            continueButtonOnClickListener
        )
    }

    override fun getPresenter(): AdaptiveOnboardingDistanceMvpContract.Presenter? = presenter

    override fun getQuestion(): IAdaptiveOnboardingQuestion = question

    override fun setQuestion(question: IAdaptiveOnboardingQuestion) {
        this.question = question
    }

    override fun setPresenter(presenter: AdaptiveOnboardingDistanceMvpContract.Presenter?) {
        this.presenter = presenter
    }

    companion object {
        fun getIntent(context: Context, question: AdaptiveOnboardingDistanceQuestion) =
            Intent(context, AdaptiveOnboardingDistanceActivity::class.java).apply {
                // The ordinal is sent, so it has to match what fromInt reads back in init.
                putExtra("onboardingQuestion", question.ordinal)
            }
    }
}
