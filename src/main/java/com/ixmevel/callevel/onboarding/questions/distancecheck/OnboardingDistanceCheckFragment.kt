/*
 * Onboarding screen that asks for the user's recent longest run, marks them as a beginner or
 * experienced runner on the shared OnboardingViewModel, and signals that the question is done.
 * onCreateView inflates the binding, fills the unit spinner and the default input, wires three
 * buttons, then hands an OnboardingDistanceCheckNavState built on the viewEvent stream to the view
 * model. Each button handler marks the runner type before pushing OnboardingDistanceSaved through
 * viewEmitter, and two of them also log the answer through OnboardingDistanceCheckLogUtil. All
 * view access goes through the nullable binding, so after onDestroyView the getters fall back to
 * null, 0.0 or an empty string.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.fragment.app.activityViewModels

import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.onboarding.R
import com.ixmevel.callevel.onboarding.databinding.OnboardingDistanceCheckLayoutBinding
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Emitter
import io.reactivex.Observable

class OnboardingDistanceCheckFragment : BaseFragment() {

    private var binding: OnboardingDistanceCheckLayoutBinding? = null
    private val logUtil: OnboardingDistanceCheckLogUtil by lazy {
        OnboardingDistanceCheckLogUtil(EventLoggerFactory.getEventLogger())
    }
    /**
     * Scoped to the activity, so the runner type marked here is visible to other fragments of that
     * activity that use the same view model.
     */
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    private var viewEmitter: Emitter<OnboardingDistanceCheckViewEvent>? = null
    /**
     * viewEmitter is set only once something subscribes to this Observable; until then the safe
     * calls on viewEmitter drop every event, and a later subscription replaces the stored emitter.
     */
    private val viewEvent: Observable<OnboardingDistanceCheckViewEvent> = Observable.create { emitter ->
        viewEmitter = emitter
    }
    /**
     * Built lazily on first use in onCreateView, by which point the activity-scoped view model can
     * be reached.
     */
    private val navState: OnboardingDistanceCheckNavState by lazy {
        OnboardingDistanceCheckNavState(onboardingViewModel, viewEvent)
    }

    private fun isEditTextEmpty(editText: EditText?): Boolean {
        // Characters at or below the space character are trimmed, so input made only of spaces or
        // tabs counts as empty.
        return editText?.text.toString().trim { it <= ' ' }.isEmpty()
    }

    private fun isExperiencedRunner(): Boolean {
        // A run counts as experienced only above 2.0 in miles or above 4.0 in kilometers, both
        // strictly: the default 3 miles gives true, 2 miles gives false, 5 km gives true and 4 km
        // gives false.
        val greaterThanOneMile = distanceUnitsSelected == DistanceUnits.MILES && distanceInputted > 2.0
        val greaterThanTwoKilometers = distanceUnitsSelected == DistanceUnits.KILOMETERS && distanceInputted > 4.0

        return (greaterThanOneMile || greaterThanTwoKilometers)
    }

    private val distanceEditText: EditText?
        get() = binding?.onboardingDistanceInput

    private val distanceInputted: Double
        get() = distanceEditText?.text?.toString()?.toDoubleOrNull() ?: 0.0

    private fun newRunnerButtonPressed() {
        onboardingViewModel.markIsBeginnerRunner()
        viewEmitter?.onNext(OnboardingDistanceSaved)
        // The answer is logged as 0.0 whatever is typed in the field.
        logUtil.logButtonPressed(0.0, distanceUnitsSelected)
    }

    private fun setDefaultInputValues() {
        // The metric preference picks both the default number and the spinner position together,
        // so the shown value and unit stay paired; positions 0 and 1 index into units_array.
        if (RKPreferenceManager.getInstance(context).metricUnits) {
            distanceEditText?.setText("5")
            distanceUnitsSpinner?.setSelection(1)
        } else {
            distanceEditText?.setText("3")
            distanceUnitsSpinner?.setSelection(0)
        }
    }

    /**
     * Reached only after the click handler found non-blank input, yet text such as a lone "."
     * still parses as 0.0 and marks a beginner.
     */
    private fun setDistanceButtonPressed() {
        if (isExperiencedRunner()) {
            onboardingViewModel.markIsExperiencedRunner()
        } else {
            onboardingViewModel.markIsBeginnerRunner()
        }
        viewEmitter?.onNext(OnboardingDistanceSaved)
        logUtil.logButtonPressed(distanceInputted, distanceUnitsSelected)
    }

    private fun setupButtons() {
        binding?.onboardingSetDistanceButton?.let {
            RxView.clicks(it)
                    .map(AnyToUnit)
                    .subscribe(
                            {
                                // Blank input only shows a dialog: no runner type is marked and no
                                // event is emitted.
                                if (isEditTextEmpty(distanceEditText)) {
                                    showEmptyInputDialog()
                                } else {
                                    setDistanceButtonPressed()
                                }
                            },
                            { throwable -> LogUtil.e("OnboardingDistanceCheckFragment", "Error in Set Distance click") }
                    )
        }

        binding?.onboardingNewRunnerButton?.let {
            RxView.clicks(it)
                    .map(AnyToUnit)
                    .subscribe(
                            { newRunnerButtonPressed() },
                            { throwable -> LogUtil.e("OnboardingDistanceCheckFragment", "Error in New Runner click") }
                    )
        }

        binding?.onboardingSkipButton?.let {
            RxView.clicks(it)
                    .map(AnyToUnit)
                    .subscribe(
                            { skipButtonPressed() },
                            { throwable -> LogUtil.e("OnboardingDistanceCheckFragment", "Error in Skip click") }
                    )
        }
    }

    private fun setupUI() {
        // The adapter must be set before setDefaultInputValues selects a spinner position, or the
        // position has no entry to point at.
        styleSpinner()
        setDefaultInputValues()
        setupButtons()
    }

    private fun showEmptyInputDialog() {
        RKAlertDialogBuilder(context)
                .setTitle(R.string.global_defaultErrorDialogTitle)
                .setMessage(R.string.onboarding_distance_missing_message)
                .setPositiveButton(R.string.global_ok) { dialogInterface, _ -> dialogInterface.cancel() }
                .create()
                .show()
    }

    private fun skipButtonPressed() {
        // Skipping counts as experienced and logs no answer.
        onboardingViewModel.markIsExperiencedRunner()
        viewEmitter?.onNext(OnboardingDistanceSaved)
    }

    private fun styleSpinner() {
        var arrayAdapter: ArrayAdapter<CharSequence?>? = null
        // Without a context the adapter stays null, and the spinner is then given a null adapter.
        context?.let {
            arrayAdapter = ArrayAdapter.createFromResource(
                    it, R.array.units_array, R.layout.spinner_item_onboarding)
        }
        arrayAdapter?.setDropDownViewResource(R.layout.spinner_dropdown_item_onboarding)
        distanceUnitsSpinner?.adapter = arrayAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingDistanceCheckLayoutBinding.inflate(inflater)
        setupUI()

        // Runs on every view creation, so a recreated view registers a new navState together with
        // its viewEvent stream.
        onboardingViewModel.markCurrentOnboardingState(navState)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; the nullable getters then return
        // defaults instead of touching destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to this screen logs another page view.
        logUtil.logPageViewed()
    }

    private val distanceUnitsSpinner: Spinner?
        get() = binding?.onboardingUnitsSpinner

    private val distanceUnitsSelectedDisplayValue: String
        get() = distanceUnitsSpinner?.selectedItem?.toString() ?: ""

    /**
     * Any selection other than the localized miles label, including the empty string when the
     * spinner is gone, maps to KILOMETERS.
     */
    private val distanceUnitsSelected: DistanceUnits
        get() = if (distanceUnitsSelectedDisplayValue != DistanceUnits.MILES.getUiString(context)) {
            DistanceUnits.KILOMETERS
        } else {
            DistanceUnits.MILES
        }

    companion object
}
