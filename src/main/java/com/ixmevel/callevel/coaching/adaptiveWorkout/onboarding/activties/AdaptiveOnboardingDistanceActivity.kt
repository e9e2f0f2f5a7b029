package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.util.EditTextClearOnFocusListener
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingDistanceQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingQuestion
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingDistanceMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters.IAdaptiveOnboardingWeeklyMileageView
import com.ixmevel.callevel.core.util.extensions.hideKeyboard
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveDistanceQuestionBinding
import com.ixmevel.callevel.ui.util.TextWatcher

/**
 * A view for displaying the AdaptiveOnboardingDistance questions.
 */
class AdaptiveOnboardingDistanceActivity : AdaptiveOnboardingAbstractActivity<AdaptiveOnboardingDistanceMvpContract.Presenter>(), IAdaptiveOnboardingWeeklyMileageView {
    /**
     * Filled from the "onboardingNavigator" extra, so the navigator itself acts as the presenter.
     * It stays null if the extra is absent, and every use below is null-safe.
     */
    private var presenter: AdaptiveOnboardingDistanceMvpContract.Presenter? = null
    private lateinit var viewBinding: ActivityAdaptiveDistanceQuestionBinding

    companion object {
        fun getIntent(context: Context, navigator: AdaptiveOnboardingNavigator, question: AdaptiveOnboardingDistanceQuestion): Intent {
            val intent = Intent(context, AdaptiveOnboardingDistanceActivity::class.java)
            intent.putExtra("onboardingNavigator", navigator)
            // The ordinal is decoded by fromInt in init(). If the extra is missing, it falls back
            // to ordinal 0.
            intent.putExtra("onboardingQuestion", question.ordinal)

            return intent
        }
    }

    /**
     * Placeholder until init() replaces it with the question from the intent.
     */
    private var question: IAdaptiveOnboardingQuestion = AdaptiveOnboardingDistanceQuestion.WEEKLY_MILEAGE

    override fun getPresenter(): AdaptiveOnboardingDistanceMvpContract.Presenter? {
        return presenter
    }

    override fun getQuestion(): IAdaptiveOnboardingQuestion {
        return question
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be inflated before init(), because initViews() reads the lateinit binding.
        viewBinding = ActivityAdaptiveDistanceQuestionBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)

        init()
    }

    override fun setPresenter(newPresenter: AdaptiveOnboardingDistanceMvpContract.Presenter?) {
        this.presenter = newPresenter
    }

    protected fun setQuestion(newQuestion: IAdaptiveOnboardingQuestion) {
        this.question = newQuestion
    }

    private fun init() {
        // When there is no navigator extra, the presenter is null, the UI block is skipped, and
        // only the listeners are attached.
        setQuestion(AdaptiveOnboardingDistanceQuestion.fromInt(intent.getIntExtra("onboardingQuestion", 0)))
        setPresenter(intent.getParcelableExtra<AdaptiveOnboardingNavigator>("onboardingNavigator"))

        initViews()
    }

    /**
     * Initiate the views and display the correct background, question and distance prompt.
     */
    private fun initViews() {
        getPresenter()?.apply {
            viewBinding.adaptiveOnboardingDistanceBackgroundImageView.setImageResource(backgroundImageResId)
            // Inside apply the presenter is the innermost receiver, so `question` is the
            // presenter's text, not the activity's question field.
            viewBinding.adaptiveOnboardingDistanceQuestionTextview.text = question
            viewBinding.adaptiveOnboardingDistanceUnit.text = distanceUnits.getUiString(applicationContext)
            viewBinding.adaptiveOnboardingDistanceInput.setText(String.format("%d", defaultDistance))
            // Caps typed input at distanceMaxDigits. afterTextChanged relies on this cap to detect
            // a full field.
            viewBinding.adaptiveOnboardingDistanceInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(distanceMaxDigits))
        }

        // Listeners are attached after the default distance is set, so that initial setText is
        // never reported to onDistanceChanged.
        setViewListeners()
    }

    private fun setViewListeners() {
        viewBinding.adaptiveOnboardingDistanceInput.onFocusChangeListener = EditTextClearOnFocusListener()
        viewBinding.adaptiveOnboardingDistanceInput.addTextChangedListener(distanceInputTextChangedListener)
        viewBinding.adaptiveOnboardingDistanceButtonContinue.setOnClickListener(continueButtonOnClickListener)
    }

    /**
     * Initialised during construction, so it already exists when setViewListeners() runs from
     * onCreate.
     */
    private val distanceInputTextChangedListener: TextWatcher = object : TextWatcher() {
        override fun afterTextChanged(s: Editable) {
            presenter?.onDistanceChanged(s)
            // The length filter keeps input at or below the maximum, so equality means the field
            // is full. With a null presenter this is never true.
            if (s.length == presenter?.distanceMaxDigits) {
                hideKeyboard()
            }
        }
    }

    private val continueButtonOnClickListener =
            View.OnClickListener { getPresenter()?.onContinuePressed() }

}
