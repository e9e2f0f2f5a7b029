package com.ixmevel.callevel.goals.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.asInt
import com.ixmevel.callevel.util.GoalProgressCalculationUtil
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BaseEditText
import com.ixmevel.callevel.ui.BaseTextView
import java.util.ArrayList

/**
 * Contains the common logic/fields/functionality used across all goals that involve distance.
 */
abstract class DistanceFragment : BaseGoalTypeFragment() {
    companion object {
         val GOAL_ACTIVITY_TYPES = arrayOf(ActivityType.RUN, ActivityType.WALK, ActivityType.BIKE,
                                     ActivityType.SWIMMING, ActivityType.WHEELCHAIR)
    }

    /**
     * Index of miles in the units spinner. It must match the order of items built in
     * setupUnitsSpinner, where kilometers come first (0) and miles second (1).
     */
    private val milesPosition = 1
    private var kilometersPosition = 0
    protected lateinit var timeFrameVal: TimeFrame
    protected var distanceVal: Distance? = null
    protected var goal: Goal? = null
    protected abstract var goalType: GoalType

    private lateinit var longestActivityUnitsSpinner: Spinner
    private lateinit var timeFrameSpinner: Spinner
    private lateinit var timeFrameLabel: BaseTextView
    private lateinit var distanceUnits: Distance.DistanceUnits
    private lateinit var distanceInput: BaseEditText

    /**
     * Preselected position before any goal is loaded, and the fallback when a saved time frame
     * can't be found.
     */
    private var timeFrameIndex = TimeFrame.WEEK.asInt

    private val statsSettings by lazy { PreferencesModule.statsSettings(requireContext()) }

    override fun isValidFormData(): Boolean {
        // Validation has side effects. It updates distanceVal and also saves the metric setting
        // from the units spinner.
        setDistanceAndUnits()

        val distance = distanceVal?.getDistanceMagnitude(Distance.DistanceUnits.METERS) ?: 0.0
        // Rejects both a missing value and a magnitude of zero or less. The comparison uses
        // meters, so the units the user picked don't matter.
        if (distanceVal == null || distance <= 0) {
            val errorMessage = getString(R.string.goals_emptyDistErrorMessage, getErrorMessage())
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }

        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = super.onCreateView(inflater, container, savedInstanceState)

        (existingGoal ?: suggestedGoal)?.let { goal = it }

        layout?.let { parentLayout ->
            setupDistanceEditText(parentLayout)
            setupUnitsSpinner(parentLayout)
            setupTimeFrameSpinner(parentLayout)

            // Runs after the setup calls because it writes to timeFrameSpinner, timeFrameLabel and
            // distanceInput, which are assigned there.
            goal?.let { populateViewsWithExistingGoal(it) }
        }

        return layout
    }

    private val listener = object : AdapterView.OnItemSelectedListener {
        /**Callback method to be invoked when an item in this view has been
         * selected. This callback is invoked only when the newly selected
         * position is different from the previously selected position or if
         * there was no selected item.
         *
         *
         * Implementers can call getItemAtPosition(position) if they need to access
         * the data associated with the selected item.
         *
         * @param parent The AdapterView where the selection happened
         * @param view The view within the AdapterView that was clicked
         * @param position The position of the view in the adapter
         * @param id The row id of the item that is selected
         */
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            parent?.let {
                // Only the time-frame selection is tracked here. Units are read from the spinner
                // position when validating.
                if (it == timeFrameSpinner) {
                    timeFrameVal = it.getItemAtPosition(position) as TimeFrame
                }
            }
        }

        /**
         * Callback method to be invoked when the selection disappears from this
         * view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         *
         * @param parent The AdapterView that now contains no selected item.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    /**
     * Returns a term describing the current goal type, used in the empty distance error message.
     */
    protected open fun getErrorMessage(): String {
        return getString(R.string.goals_totalDistanceGoal)
    }

    protected fun updatedDistanceGoal(goal: DistanceGoal) : Goal {
        val updatedGoal = goal

        // Expects isValidFormData to have returned true first, since a null distanceVal throws
        // here.
        updatedGoal.distance = distanceVal!!
        // updatedGoal and goal are the same object, so the percent is computed with the new
        // distance already assigned.
        updatedGoal.completionPercent = GoalProgressCalculationUtil.getDistanceGoalCompletionPercent(goal, statsSettings.isMetric())
        updatedGoal.timeFrame = timeFrameVal

        return updatedGoal
    }

    /**
     * Populates the fields that are shared to all goal types that acknowledge distance
     * within this fragment.
     */
    private fun populateViewsWithExistingGoal(goal: Goal) {

        // A goal made without a time frame has it stored as null (generateGoal's NONE).
        timeFrameVal = goal.timeFrame ?: TimeFrame.NONE

        // Goals without a time frame hide both the spinner and its label, so the user cannot pick
        // one.
        if (goal.timeFrame == null || goal.timeFrame == TimeFrame.NONE) {
            timeFrameSpinner.visibility = View.GONE
            timeFrameLabel.visibility = View.GONE
        } else {
            val supportedTimeFrames = TimeFrame.supportedTimeFrames()
            val savedTimeFrame = supportedTimeFrames.find {
                // Assumes every goal shown here is a DistanceGoal. Any other Goal type throws
                // ClassCastException.
                it == (goal as DistanceGoal).timeFrame
            }
            // If the saved time frame is not in the supported list, find gives null and indexOf
            // returns -1. The fallback below handles that case.
            val definedTimeFrameIndex = supportedTimeFrames.indexOf(savedTimeFrame)

            // Fall back to the week position when the saved time frame isn't supported
            timeFrameIndex = (definedTimeFrameIndex.takeIf { position -> position != -1 }
                    ?: TimeFrame.WEEK.asInt).orElse { TimeFrame.WEEK.asInt }

            timeFrameSpinner.setSelection(timeFrameIndex)

            // Read-only goals get a dimmed spinner that ignores touches but still shows the saved
            // time frame.
            timeFrameSpinner.alpha = if (isEditable) 1.0f else .5f
            timeFrameSpinner.isEnabled = isEditable
            timeFrameSpinner.isClickable = isEditable
        }

        val userSettingUnits = preferenceManager.getDistanceUnits()
        distanceVal = (goal as DistanceGoal).distance
        // Stored distances are shown in the user's preferred units. For example, 5000 meters has a
        // kilometer magnitude of 5.0.
        distanceInput.setText(distanceVal?.getDistanceMagnitude(userSettingUnits)?.toStringWithAtMostOneDecimalPlace())
    }

    private fun setDefaultSpinnerUnits() {
        val userSettingStatSystem = statsSettings.isMetric()

        if (userSettingStatSystem) {
            longestActivityUnitsSpinner.setSelection(kilometersPosition)
        } else {
            longestActivityUnitsSpinner.setSelection(milesPosition)
        }
    }

    private fun setDistanceAndUnits() {
        setDistanceUnits()
        // Cleared first so that any failed parse or rejected value leaves distanceVal null.
        // isValidFormData then reports the empty-distance error instead of keeping a stale value.
        distanceVal = null
        val rawDist = distanceInput.text.toString()

        if (rawDist.trim().isNotEmpty()) {
            val userSettingUnits = distanceUnits

            // Parsed with the system locale, so a decimal comma is accepted where that locale uses
            // one. A null result means the text was not a number.
            val distanceMagnitude = LocalizedNumberParser.parseDouble(
                    rawDist,
                    LocaleFactory.provider(requireContext()).systemLocale
            )
            if(distanceMagnitude != null) {
                // The candidate is kept only if the validator accepts it as persistable. Otherwise
                // the toast is shown and distanceVal stays null.
                Distance(distanceMagnitude, userSettingUnits).let { candidate ->
                    if (DistanceInputValidator.isSupportedPersistedDistance(candidate)) {
                        distanceVal = candidate
                    } else {
                        LogUtil.d("DISTANCE_FRAGMENT", "Distance exceeds persisted meter limit")
                        Toast.makeText(requireActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                LogUtil.d("DISTANCE_FRAGMENT", "Invalid number format")
                Toast.makeText(requireActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show()
            }

        } else {
            // Blank or whitespace-only input shows this toast. Because distanceVal stays null,
            // isValidFormData also shows its error message.
            Toast.makeText(requireActivity(), R.string.goals_invalidDistanceMessage, Toast.LENGTH_LONG).show()
        }
    }

    private fun setDistanceUnits() {
        // Reading the spinner also saves the metric setting. Each validation therefore changes the
        // user's stats preference, and setDefaultSpinnerUnits will preselect the same units next
        // time.
        distanceUnits = if (longestActivityUnitsSpinner.selectedItemPosition == kilometersPosition) {
            RKPreferenceManager.getInstance(requireContext()).metricUnits = true
            Distance.DistanceUnits.KILOMETERS
        } else {
            RKPreferenceManager.getInstance(requireContext()).metricUnits = false
            Distance.DistanceUnits.MILES
        }
    }

    /**
     * Sets an [View.OnFocusChangeListener] on the EditText where the goal distance is
     * entered, which logs the matching analytics button event when it gains focus.
     */
    private fun setupDistanceEditText(parentLayout: View) {
        distanceInput = parentLayout.findViewById(R.id.distanceEditText)

        distanceInput.onFocusChangeListener = View.OnFocusChangeListener { view: View, hasFocus: Boolean ->

            if (hasFocus) {
                when (goalType) {
                    GoalType.TOTAL_DISTANCE -> {
                        logger.logGoalsDetailsPageButtonPressed(ButtonType.TOTAL_DISTANCE, goal?.timeFrame)
                    }
                    GoalType.RACE_DISTANCE -> {
                        logger.logGoalsDetailsPageButtonPressed(ButtonType.RACE_DISTANCE, goal?.timeFrame)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Displays a spinner where the user can choose what time frame they want their goal to be.
     */
    private fun setupTimeFrameSpinner(v: View) {
        timeFrameSpinner = v.findViewById(R.id.time_frame_picker)
        timeFrameSpinner.adapter = TimeFrameAdapter(requireContext())
        timeFrameSpinner.setSelection(timeFrameIndex)
        timeFrameSpinner.onItemSelectedListener = listener
        timeFrameLabel = v.findViewById(R.id.time_frame_header)
    }

    /**
     * Displays a spinner where the user will be able to choose what units of measurement they want for their goal.
     */
    private fun setupUnitsSpinner(v: View) {
        longestActivityUnitsSpinner = v.findViewById(R.id.longest_activity_units_spinner)

        // The order must match kilometersPosition (0) and milesPosition (1).
        val items = ArrayList(listOf<String>(
                getString(R.string.global_kilometersAbbrev),
                getString(R.string.global_milesAbbrev)
        ))

        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        longestActivityUnitsSpinner.adapter = adapter

        setDefaultSpinnerUnits()
    }
}
