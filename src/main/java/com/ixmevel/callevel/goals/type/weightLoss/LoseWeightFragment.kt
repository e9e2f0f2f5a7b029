/*
 * Lets the user enter a current and a target weight for a weight-loss goal, checks them and turns
 * them into a WeightLossGoal. onCreateView wires two text cells and two unit spinners, picks the
 * spinner position from the stored unit preference, keeps both spinners on the same unit and
 * prefills the cells from the stored user weight and any existing goal's target.
 * weightUnitsFromPreferences is shared state: the spinner listeners rewrite it, and every parse,
 * display and limit check uses it as the unit of the typed numbers. generateGoal and updateGoal
 * dereference currentWeight with !!, so they need the non-null weight that a passing
 * isValidFormData leaves behind.
 */
package com.ixmevel.callevel.goals.type.weightLoss

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.measurement.Weight.WeightUnits
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.ui.BaseEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.text.ParseException

/**
 * Fragment containing the details and settings of the LoseWeightGoal.
 * It provides functionality to transmit data back ands forth between the Goals page and itself
 */
class LoseWeightFragment : BaseGoalTypeFragment() {
    /**
     * Unit tells which system of Units we will use to display Weight
     */
    private lateinit var weightUnitsFromPreferences: WeightUnits
    /**
     * Parsed current weight; onCreateView seeds it with the stored user weight, and setWeight
     * clears it and sets it again only when the cell parses.
     */
    private var currentWeight: Weight? = null
    private lateinit var currentWeightCell: BaseEditText
    /**
     * Position 0 means kilograms and position 1 means pounds, matching kilogramsPosition,
     * poundsPosition and the list order built in the setup methods.
     */
    private lateinit var currentWeightUnits: Spinner
    /**
     * Parsed target weight; onCreateView seeds it from an existing goal's targetWeight.
     */
    private var weightTarget: Weight? = null
    private lateinit var targetWeightCell: BaseEditText
    private lateinit var targetWeightUnits: Spinner
    /**
     * [currentWeightValue] represents the last number the user entered for the current weight if valid number.
     * it is not overridden if user tries to type a character that is not a number
     */
    private var currentWeightValue = 0.0

    /**
     *[targetWeightValue] represents the last number the user entered for the target weight if valid number.
     * it is not overridden if user tries to type a character that is not a number.
     */
    private var targetWeightValue = 0.0

    /**
     * Maps the stored preference to spinner positions: KILOGRAMS selects 0 and any other value
     * selects 1 and is treated as POUNDS. Both spinners must already be assigned, since this
     * touches their lateinit fields.
     */
    private fun setDefaultSpinnerUnits() {
        weightUnitsFromPreferences = if (RKPreferenceManager.getInstance(activity).weightUnits == WeightUnits.KILOGRAMS) {
            currentWeightUnits.setSelection(0)
            targetWeightUnits.setSelection(0)
            WeightUnits.KILOGRAMS
        } else {
            currentWeightUnits.setSelection(1)
            targetWeightUnits.setSelection(1)
            WeightUnits.POUNDS
        }
    }

    /**
     * Parses one cell into a Weight in weightUnitsFromPreferences and stores it in currentWeight
     * or weightTarget depending on thisIsCurrent. It first tries the text with commas turned into
     * dots and then falls back to the system locale's NumberFormat, using -1.0 to mark a failure.
     */
    private fun setWeight(inputCell: BaseEditText, thisIsCurrent: Boolean) {
        // Stays 0.0 only when parsing succeeds with zero; an empty cell returns before it is used,
        // and a failed parse sets -1.0. Either way the stored weight of this cell is cleared.
        var weightMagnitude = 0.0
        val weightText = inputCell.text.toString()
        // Clearing first means an empty or unparsable cell leaves the field null, which
        // isValidFormData then reports as an error.
        if (thisIsCurrent) currentWeight = null else weightTarget = null
        if (weightText.trim().isEmpty()) {
            Toast.makeText(requireActivity(), R.string.goals_invalidWeightMessage, Toast.LENGTH_LONG).show()
            return
        } else {
            try {
                // Example: "72,5" becomes "72.5" and parses to 72.5; text that still throws goes
                // on to the locale parser.
                weightMagnitude = weightText.replace(',', '.').toDouble()
            } catch (e: NumberFormatException) {
                try {
                    val format = NumberFormat.getInstance(
                        LocaleFactory
                            .provider(requireContext())
                            .systemLocale
                    )
                    // NumberFormat.parse reads the longest valid number at the start of the text,
                    // so "72abc" yields 72 here; only text with no leading number throws
                    // ParseException.
                    val number: Number = format.parse(weightText)
                    weightMagnitude = number.toDouble()
                } catch (e1: ParseException) {
                    LogUtil.w("LOSE_WEIGHT_FRAGMENT", "Invalid number format", e)
                    Toast.makeText(requireActivity(), R.string.goals_invalidWeightMessage, Toast.LENGTH_LONG).show()
                    weightMagnitude = -1.0
                }
            }
        }

        if (weightMagnitude != -1.0) {
            // The unit preference is pushed only for a value no larger than MAX_WEIGHT in the
            // selected unit, and only when the spinner disagrees with the stored preference.
            if (weightMagnitude <= MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences) &&
                shouldUpdateWeightUnits()
            ) {
                updateWeightUnits()
            }
            // The raw magnitude is also kept in currentWeightValue or targetWeightValue for the
            // upper-limit check in isValidFormData.
            if (thisIsCurrent) {
                currentWeight = Weight(weightMagnitude, weightUnitsFromPreferences)
                currentWeightValue = weightMagnitude
            } else {
                weightTarget = Weight(weightMagnitude, weightUnitsFromPreferences)
                targetWeightValue = weightMagnitude
            }
        }
    }

    /**
     * Appends a filter after any existing ones to cap the digits that follow the first '.' or ','.
     * Returning "" rejects the edit and returning null accepts the source unchanged.
     */
    private fun setWeightInputFilter(weightInputCell: BaseEditText) {
        val inputFilters: MutableList<InputFilter> = weightInputCell.filters.toMutableList()

        inputFilters.add(
            InputFilter { source, _, _, dest, dstart, dend ->
                var indexOfDecimal = -1
                for (i in 0 until dest.length) {
                    if (dest[i] == '.' || dest[i] == ',') {
                        indexOfDecimal = i
                        break
                    }
                }

                // Example with MAX_DECIMALS 1: dest "72.5" has its separator at 2 and 4 - 2 = 2 >
                // 1, so an edit ending after the separator (dend > 2) is rejected, while typing
                // before it is allowed; with "72." the result is 3 - 2 = 1, so one decimal digit
                // is still accepted.
                if (indexOfDecimal >= 0 && (source == "." || source == "," ||
                        (dend > indexOfDecimal && dest.length - indexOfDecimal > MAX_DECIMALS))
                ) {
                    ""
                } else {
                    null
                }
            }
        )

        weightInputCell.filters = inputFilters.toTypedArray()
    }

    private fun setupCurrentWeightUnitsSpinner(v: View) {
        currentWeightUnits = v.findViewById<View>(R.id.current_weight_units) as Spinner
        // Kilograms first, pounds second; the target spinner uses the same order so positions can
        // be copied between them.
        val weightUnitList: List<String?> = listOf(
            getString(R.string.global_kilogramsAbbrev),
            getString(R.string.global_poundsAbbrev)
        )
        val dataAdapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_item,
            weightUnitList
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        currentWeightUnits.setAdapter(dataAdapter)
    }

    private fun setupTargetWeightUnitsSpinner(v: View) {
        targetWeightUnits = v.findViewById<View>(R.id.target_weight_units) as Spinner
        val weightUnitList: List<String?> = listOf(
            getString(R.string.global_kilogramsAbbrev),
            getString(R.string.global_poundsAbbrev)
        )
        val dataAdapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_spinner_item,
            weightUnitList
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        targetWeightUnits.setAdapter(dataAdapter)
    }

    /**
     * True when the spinner's unit differs from the stored preference, e.g. position 0 (kilograms)
     * while the preference is POUNDS. Only the current-weight spinner is read, which syncSpinners
     * keeps at the same position as the target one.
     */
    private fun shouldUpdateWeightUnits(): Boolean {
        return (currentWeightUnits.getSelectedItemPosition() == kilogramsPosition && RKPreferenceManager.getInstance(activity).weightUnits == WeightUnits.POUNDS) ||
            (currentWeightUnits.getSelectedItemPosition() == poundsPosition && RKPreferenceManager.getInstance(activity).weightUnits == WeightUnits.KILOGRAMS)
    }

    /**
     * Each listener copies its position to the other spinner and rewrites
     * weightUnitsFromPreferences, so both cells are parsed and shown in one unit.
     */
    private fun syncSpinners() {
        currentWeightUnits.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                adapter: AdapterView<*>?,
                c: View?,
                index: Int,
                id: Long
            ) {
                targetWeightUnits.setSelection(currentWeightUnits.getSelectedItemPosition())
                weightUnitsFromPreferences = if (currentWeightUnits.getSelectedItemPosition() == kilogramsPosition) {
                    WeightUnits.KILOGRAMS
                } else {
                    WeightUnits.POUNDS
                }
            }

            override fun onNothingSelected(adapter: AdapterView<*>?) {
                // not used
            }
        }
        targetWeightUnits.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                adapter: AdapterView<*>?,
                c: View?,
                index: Int,
                id: Long
            ) {
                currentWeightUnits.setSelection(targetWeightUnits.getSelectedItemPosition())
                weightUnitsFromPreferences = if (targetWeightUnits.getSelectedItemPosition() == kilogramsPosition) {
                    WeightUnits.KILOGRAMS
                } else {
                    WeightUnits.POUNDS
                }
            }

            override fun onNothingSelected(adapter: AdapterView<*>?) {
                // not used
            }
        }
    }

    /**
     * Pushes the selected unit to the user settings off the main thread, ignores success and logs
     * failures; adding the subscription to autoDisposable ties it to that container's disposal.
     */
    private fun updateWeightUnits() {
        autoDisposable.add(
            GoalsModule.goalsModuleDependenciesProvider.syncSettings
                .pushUserSettings(mapOf("weightUnits" to weightUnitsFromPreferences.serialize()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {},
                    { throwable: Throwable -> logE(this, throwable) }
                )
        )
    }

    /**
     * Creates a new goal.
     * @return returns the newly generated goal
     */
    override fun generateGoal(): Goal {
        // amountToLose comes from Weight.getDifference on the current and target weights last
        // stored by setWeight.
        val goal = WeightLossGoal()
        goal.startWeight = currentWeight!!
        val diff = Weight.getDifference(currentWeight, weightTarget)
        goal.amountToLose = diff
        return goal
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        // The cast expects a goal built by this fragment; the amount is always reported in
        // kilograms, whatever unit is shown.
        val loseWeightGoal = goal as WeightLossGoal
        return ActionEventNameAndProperties.LoseWeightGoalSet(
            loseWeightGoal.uuid.toString(),
            loseWeightGoal.amountToLose.getWeightMagnitude(WeightUnits.KILOGRAMS),
            loseWeightGoal.targetDate
        )
    }

    /**
     * Get access to the fragment's layout resource
     * @return layout resource Id for the fragment
     */
    override fun getLayoutResourceId(): Int {
        return LAYOUT_RESOURCE_ID
    }

    /**
     * Checks if the goal type of the associated goals page is a RaceGoal.
     * @return false.
     */
    override val isRaceGoal: Boolean
        get() = false

    /**
     * Checks if the goal type of the associated goals page is a RecurringGoal.
     * @return true if it is, false otherwise.
     */
    override fun isRecurringGoal(): Boolean = false

    /**
     * Re-parses both cells on every call, so it also refreshes the weights that generateGoal and
     * updateGoal read. Checks run in order (current weight, target weight, upper limit) and only
     * the first failure is shown.
     */
    override fun isValidFormData(): Boolean {
        // sets currentWeight and target and automatically switches the units if needed
        setWeight(currentWeightCell, true)
        setWeight(targetWeightCell, false)
        if (currentWeight == null || currentWeight!!.isZero) {
            val errorMessage = getString(R.string.goals_emptyCurrentWeightErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }
        if (weightTarget == null || weightTarget!!.isZero) {
            val errorMessage = getString(R.string.goals_emptyTargetWeightErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }

        // The limit is MAX_WEIGHT converted to the selected unit, and a value equal to it fails,
        // e.g. 1000.0 with pounds selected; the message shows that limit and the unit's display
        // name.
        if (currentWeightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences) ||
            targetWeightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences)
        ) {
            val errorMessage = getString(
                R.string.weight_invalidWeightValue,
                MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences),
                weightUnitsFromPreferences.getUiString(context)
            )
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }
        return true
    }

    /**
     * Order matters here: setDefaultSpinnerUnits needs both spinners assigned and sets
     * weightUnitsFromPreferences, which the prefill below uses to convert stored weights into the
     * displayed unit.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        val format = NumberFormat.getInstance(
            LocaleFactory
                .provider(requireContext())
                .systemLocale
        )
        // Prefilled values show exactly one decimal in the system locale, e.g. 72 becomes "72.0"
        // or "72,0"; setWeight accepts either separator when reading them back.
        format.maximumFractionDigits = MAX_DECIMALS
        format.minimumFractionDigits = MAX_DECIMALS
        currentWeightCell = rootView.findViewById(R.id.current_weight_input_cell)
        // Gaining focus logs a press of the matching field together with the existing goal's time
        // frame, or null when there is no existing goal.
        currentWeightCell.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.START_WEIGHT, existingGoal?.timeFrame)
            }
        }
        targetWeightCell = rootView.findViewById(R.id.target_weight_input_cell)
        targetWeightCell.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.TARGET_WEIGHT, existingGoal?.timeFrame)
            }
        }
        setupCurrentWeightUnitsSpinner(rootView)
        setupTargetWeightUnitsSpinner(rootView)
        setDefaultSpinnerUnits()
        syncSpinners()
        setWeightInputFilter(currentWeightCell)
        setWeightInputFilter(targetWeightCell)
        currentWeight =
            RKPreferenceManager.getInstance(activity).userWeight
        if (currentWeight != null) {
            currentWeightCell.setText(
                format.format(
                    currentWeight!!.getWeightMagnitude(weightUnitsFromPreferences)
                )
            )
        }
        if (existingGoal != null) {
            // The cast needs existingGoal to be a WeightLossGoal whenever this fragment edits one.
            val loseWeightGoal = existingGoal as WeightLossGoal
            weightTarget = loseWeightGoal.targetWeight
            targetWeightCell.setText(
                format.format(
                    if (weightTarget == null) {
                        null
                    } else {
                        weightTarget!!.getWeightMagnitude(weightUnitsFromPreferences)
                    }
                )
            )
        }

        return rootView
    }
    override fun onResume() {
        super.onResume()
        // The title is set on each resume, so it is restored after returning from another screen.
        requireActivity().setTitle(R.string.goals_weight_loss)
    }

    /**
     * Updates an existing goal.
     * @return returns the updated goal
     */
    override fun updateGoal(): Goal {
        // Changes the existing goal in place from the latest parsed weights; like generateGoal it
        // needs currentWeight to be non-null.
        val goal = existingGoal as WeightLossGoal
        goal.targetWeight
        val diff = Weight.getDifference(currentWeight, weightTarget)
        goal.amountToLose = diff
        goal.startWeight = currentWeight!!
        return goal
    }

    companion object {
        /**
         * Used both by the input filter and by the prefill format, so typed and prefilled values
         * carry the same number of decimals.
         */
        private const val MAX_DECIMALS = 1

        // order of positions in Spinners
        private const val kilogramsPosition = 0
        private const val poundsPosition = 1
        private val LAYOUT_RESOURCE_ID = R.layout.fragment_weight_loss_goal
        /**
         * The limit is held in pounds and converted to the selected unit wherever it is compared
         * or shown.
         */
        private val MAX_WEIGHT = Weight(1000.0, WeightUnits.POUNDS)
    }
}
