/*
 * Collects a current weight and a target weight for a lose-weight goal, checks them, and builds a
 * new LoseWeightGoal or updates an existing one. onCreateView connects two text cells and two unit
 * spinners. The spinners are kept in step, and the shared selection is held in
 * weightUnitsFromPreferences. isValidFormData parses both cells through setWeight, which fills
 * currentWeight, weightTarget and the raw values, and may write the selected unit back to
 * preferences and push it to user settings. generateGoal and updateGoal read those fields, so they
 * expect validation to have run and returned true first.
 */
package com.ixmevel.callevel.goals.type.loseWeight

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.RKUserSettings
import com.ixmevel.callevel.ui.BaseEditText
import java.text.NumberFormat
import java.text.ParseException

/**
 * Subclass of BaseGoalTypeFragment that supplies the layout, the form checks and the goal object
 * for a weight-loss goal.
 */
class LoseWeightFragment : BaseGoalTypeFragment() {
    private lateinit var currentWeightCell: BaseEditText
    private lateinit var targetWeightCell: BaseEditText

    private lateinit var currentWeightUnits: Spinner
    private lateinit var targetWeightUnits: Spinner

    /**
     * Numbers exactly as parsed, in whatever unit was selected at the time, and not converted.
     * isValidFormData compares them against the weight limit.
     */
    private var currentWeightValue: Double = 0.0
    private var targetWeightValue: Double = 0.0

    /**
     * Starts from the stored preference but is overwritten whenever either spinner changes. Every
     * parsed number is read in this unit, and it is also the unit used to format the prefilled
     * text.
     */
    private lateinit var weightUnitsFromPreferences: Weight.WeightUnits
    /**
     * Set to null at the start of each setWeight call, so a cell that fails to parse leaves this
     * null.
     */
    private var weightTarget: Weight? = null
    private var currentWeight: Weight? = null

    /**
     * Any stored unit other than kilograms selects pounds. This must run after both spinners have
     * been set up, because it touches their lateinit fields.
     */
    private fun setDefaultSpinnerUnits() {
        weightUnitsFromPreferences = if (RKPreferenceManager.getInstance(activity).getWeightUnits() == Weight.WeightUnits.KILOGRAMS) {
            currentWeightUnits.setSelection(kilogramsPosition)
            targetWeightUnits.setSelection(kilogramsPosition)
            Weight.WeightUnits.KILOGRAMS
        } else {
            currentWeightUnits.setSelection(poundsPosition)
            targetWeightUnits.setSelection(poundsPosition)
            Weight.WeightUnits.POUNDS
        }
    }

    /**
     * Clearing the field first means a blank or unparseable cell reaches isValidFormData as null,
     * which then shows the "empty weight" error after the toast shown here.
     */
    private fun setWeight(inputCell: BaseEditText, thisIsCurrent: Boolean) {
        val userText = inputCell.text.toString()
        if (thisIsCurrent) currentWeight = null else weightTarget = null
        if (userText.trim().isEmpty()) {
            Toast.makeText(requireActivity(), R.string.goals_invalidWeightMessage, Toast.LENGTH_LONG).show()
            return
        }
        // -1.0 marks "not parsed", so an entry that parses to exactly -1.0 is handled like a
        // failed parse and the fields stay null.
        var weightAmount = -1.0

        //Since some locales use periods (.) and others use commas (,) we need to make sure that either can be parsed here
        try {
            weightAmount = userText.toDouble()
        } catch (e: NumberFormatException) {
            try {
                val nf = NumberFormat.getInstance(LocaleFactory.provider(requireContext()).systemLocale)
                weightAmount = nf.parse(userText).toDouble()
            } catch (pe: ParseException) {
                LogUtil.w(TAG, "Invalid number format", e)
                Toast.makeText(requireActivity(), R.string.goals_invalidWeightMessage, Toast.LENGTH_LONG).show()
            }
        }
        // The unit preference is saved only when the value does not exceed the 1000-pound limit,
        // expressed in the selected unit, and the spinner disagrees with the stored preference. An
        // out-of-range entry therefore never changes the stored unit.
        if (weightAmount != -1.0) {
            if (weightAmount <= MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences)
                && shouldUpdateWeightUnits()
            ) {
                updateWeightUnits()
            }
            if (thisIsCurrent) {
                // The Weight is tagged with the spinner's current unit, so switching the spinner
                // changes how the same typed number is read.
                currentWeight = Weight(weightAmount, weightUnitsFromPreferences)
                currentWeightValue = weightAmount
            } else {
                weightTarget = Weight(weightAmount, weightUnitsFromPreferences)
                targetWeightValue = weightAmount
            }
        }
    }

    /**
     * Appends to the cell's existing filters instead of replacing them. Returning null keeps the
     * edit and returning "" drops it, which allows one separator and at most MAX_DECIMALS digits
     * after it. Example: with dest "72.5", the separator is at index 2 and 4 - 2 = 2 exceeds 1, so
     * typing after the separator is rejected. With dest "72.", 3 - 2 = 1, so one digit is still
     * accepted.
     */
    private fun setWeightInputFilter(weightInputCell: BaseEditText) {
        val filters = weightInputCell.filters.toMutableList()

        filters.add(InputFilter { source, start, end, dest, dstart, dend ->
            var index = -1
            //Check to see if the current input already has a period or comma
            for (i in 0 until dest.length) {
                val checkChar = dest[i]
                if (checkChar == '.' || checkChar == ',') {
                    index = i
                    break
                }
            }
            //If we've found a period or comma, then make sure that only 1 decimal spot is allowed
            if (index >= 0) {
                if (source == "." || source == ",") {
                    //Don't allow another period or comma if one exists
                    ""
                } else if (dend <= index) {
                    //Current cursor location is to the left of the decimal place
                    null
                } else if (dest.length - index <= MAX_DECIMALS) {
                    //Current cursor location is right of decimal and the single allowed decimal space is still free
                    null
                } else {
                    //We've already used our single allowed decimal space
                    ""
                }
            } else {
                //No period or comma present yet so carry on
                null
            }
        })

        weightInputCell.filters = filters.toTypedArray()
    }

    /**
     * The list order, kilograms then pounds, must match kilogramsPosition and poundsPosition in
     * the companion object.
     */
    private fun setupCurrentWeightUnitsSpinner(v: View) {
        currentWeightUnits = v.findViewById(R.id.current_weight_units)

        val units = listOf(
            getString(R.string.global_kilogramsAbbrev),
            getString(R.string.global_poundsAbbrev)
        )
        val unitsAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, units)
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currentWeightUnits.adapter = unitsAdapter
    }

    /**
     * Same list and order as the current-weight spinner, so a given position means the same unit
     * in both.
     */
    private fun setupTargetWeightUnitsSpinner(v: View) {
        targetWeightUnits = v.findViewById(R.id.target_weight_units)

        val units = listOf(
            getString(R.string.global_kilogramsAbbrev),
            getString(R.string.global_poundsAbbrev)
        )
        val unitsAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item, units)
        unitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        targetWeightUnits.adapter = unitsAdapter
    }

    /**
     * True when the current-weight spinner disagrees with the stored unit preference. Only that
     * spinner is checked, because syncSpinners keeps the target spinner at the same position.
     */
    private fun shouldUpdateWeightUnits(): Boolean {
        return (currentWeightUnits.selectedItemPosition == kilogramsPosition
            && RKPreferenceManager.getInstance(activity).getWeightUnits() == Weight.WeightUnits.POUNDS)
            || (currentWeightUnits.selectedItemPosition == poundsPosition
            && RKPreferenceManager.getInstance(activity).getWeightUnits() == Weight.WeightUnits.KILOGRAMS)
    }

    /**
     * Each listener copies its position to the other spinner and sets weightUnitsFromPreferences.
     * The copied selection leads the other listener to set the first spinner to the position it
     * already holds, so both end on the same unit.
     */
    private fun syncSpinners() {
        currentWeightUnits.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                targetWeightUnits.setSelection(currentWeightUnits.selectedItemPosition)

                weightUnitsFromPreferences = if (currentWeightUnits.selectedItemPosition == kilogramsPosition) {
                    Weight.WeightUnits.KILOGRAMS
                } else {
                    Weight.WeightUnits.POUNDS
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        targetWeightUnits.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                currentWeightUnits.setSelection(targetWeightUnits.selectedItemPosition)
                weightUnitsFromPreferences = if (targetWeightUnits.selectedItemPosition == kilogramsPosition) {
                    Weight.WeightUnits.KILOGRAMS
                } else {
                    Weight.WeightUnits.POUNDS
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Stores the unit locally and also pushes it as the "weightUnits" user setting, so the choice
     * reaches settings beyond this form.
     */
    private fun updateWeightUnits() {
        RKPreferenceManager.getInstance(activity).setWeightUnits(weightUnitsFromPreferences)

        val userSettings = RKUserSettings.getUserSettings(activity)
        userSettings.addProperty("weightUnits", weightUnitsFromPreferences.serialize())
        PreferencesModule.userSettingsApi.pushUserSettings(userSettings, requireContext())
    }

    // BaseGoalTypeFragment


    override val isRaceGoal: Boolean = false

    override fun isRecurringGoal(): Boolean = false

    override fun isTargetDateMandatory(): Boolean = false

    override fun getLayoutResourceId(): Int = LAYOUT_RESOURCE_ID

    /**
     * The order matters. Spinners are created before setDefaultSpinnerUnits sets
     * weightUnitsFromPreferences, and that unit is needed to format the prefilled weights further
     * down.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // Fixed at exactly MAX_DECIMALS fraction digits, so a stored 72 is shown as 72.0 or 72,0
        // depending on the locale's separator, which matches what the input filter allows.
        val nf = NumberFormat.getInstance(LocaleFactory.provider(requireContext()).systemLocale)
        nf.maximumFractionDigits = MAX_DECIMALS
        nf.minimumFractionDigits = MAX_DECIMALS

        currentWeightCell = view.findViewById(R.id.current_weight_input_cell)
        currentWeightCell.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.START_WEIGHT)
            }
        }

        targetWeightCell = view.findViewById(R.id.target_weight_input_cell)
        targetWeightCell.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                logger.logGoalsDetailsPageButtonPressed(ButtonType.TARGET_WEIGHT)
            }
        }

        setupCurrentWeightUnitsSpinner(view)
        setupTargetWeightUnitsSpinner(view)
        setDefaultSpinnerUnits()
        syncSpinners()

        setWeightInputFilter(currentWeightCell)
        setWeightInputFilter(targetWeightCell)

        // Prefills the current weight from the stored user weight, converted to the selected unit.
        currentWeight = RKPreferenceManager.getInstance(activity).getUserWeight()
        if (null != currentWeight) {
            currentWeightCell.setText(nf.format(currentWeight!!.getWeightMagnitude(weightUnitsFromPreferences)))
        }

        // When editing, assumes existingGoal is a LoseWeightGoal and prefills its target weight in
        // the selected unit.
        if (null != existingGoal) {
            weightTarget = (existingGoal as LoseWeightGoal).targetWeight
            targetWeightCell.setText(nf.format(weightTarget?.getWeightMagnitude(weightUnitsFromPreferences)))
        }

        return view
    }

    /**
     * Checks run in this order: current weight, then target weight, then the limit, and only the
     * first failure is shown. `?.isZero != false` rejects both a null weight and one reported as
     * zero.
     */
    override fun isValidFormData(): Boolean {
        //The user can update their unit in the bottom spinners: currentWeightUnits, targetWeightUnits
        setWeight(currentWeightCell, true)
        setWeight(targetWeightCell, false)

        if (currentWeight?.isZero != false) {
            val errorMessage = getString(R.string.goals_emptyCurrentWeightErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }
        if (weightTarget?.isZero != false) {
            val errorMessage = getString(R.string.goals_emptyTargetWeightErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }
        // Uses the raw typed values against the limit in the selected unit. A value equal to the
        // limit fails here, even though setWeight's unit update accepts it.
        if (currentWeightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences)
            || targetWeightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences)
        ) {
            val errorMessage = getString(R.string.weight_invalidWeightValue,
                MAX_WEIGHT.getWeightMagnitude(weightUnitsFromPreferences),
                weightUnitsFromPreferences.getUiString(context))
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }

        return true
    }

    /**
     * Uses currentWeight!!, so this is only valid after isValidFormData has returned true.
     * Weight.getDifference derives the amount to lose from the two parsed weights.
     */
    override fun generateGoal(): Goal {
        val loseWeightGoal = LoseWeightGoal()
        loseWeightGoal.startWeight = currentWeight!!
        loseWeightGoal.amountToLose = Weight.getDifference(currentWeight, weightTarget)

        return loseWeightGoal
    }

    /**
     * Changes the existing goal in place rather than building a new one, recomputing the amount to
     * lose and the start weight from the current fields.
     */
    override fun updateGoal(): Goal {
        val loseWeightGoal = existingGoal as LoseWeightGoal
        loseWeightGoal.targetWeight
        loseWeightGoal.amountToLose = Weight.getDifference(currentWeight, weightTarget)
        loseWeightGoal.startWeight = currentWeight!!

        return loseWeightGoal
    }

    /**
     * The amount is always reported in kilograms, whatever unit the user selected.
     */
    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        goal as LoseWeightGoal
        return ActionEventNameAndProperties.LoseWeightGoalSet(
            goal.uuid.toString(),
            goal.amountToLose.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS),
            goal.targetDate
        )
    }

    /**
     * Set on every resume, so the title is restored when the screen comes back into view.
     */
    override fun onResume() {
        super.onResume()
        //Set title to the weight goal name
        requireActivity().setTitle(R.string.goalInsights_WeightGoal)
    }

    companion object {
        private const val TAG = "LOSE_WEIGHT_FRAGMENT"
        private val LAYOUT_RESOURCE_ID = R.layout.lose_weight_goal
        /**
         * Defined in pounds and converted to the selected unit wherever it is compared or shown in
         * an error message.
         */
        private val MAX_WEIGHT = Weight(1000.0, Weight.WeightUnits.POUNDS)

        /**
         * Shared by the input filter and the display format, so changing it changes both the
         * allowed digits and the prefilled text.
         */
        private const val MAX_DECIMALS = 1

        //These position numbers must match the order of the spinner population code
        private const val kilogramsPosition = 0
        private const val poundsPosition = 1
    }
}
