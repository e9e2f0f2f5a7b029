/*
 * Builds the form for a race distance goal from two spinners, one for activity type and one for
 * race type, plus a custom distance section that is shown only while the race type is Other.
 * onCreateView seeds defaults (run, 5K and its distance), and onViewCreated then wires both
 * spinners. The activity list is filled from the stream of current goals, with types already taken
 * by other goals removed, and an edited goal's own values replace the defaults. Spinner picks
 * reach the local fields through onItemSelected, and generateGoal or updateGoal copy those fields
 * into a RaceDistanceGoal.
 */
package com.ixmevel.callevel.goals.type.raceDistance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.type.totalTime.displayLabel
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceFragment
import com.ixmevel.callevel.goals.type.finishRace.RaceActivityType
import com.ixmevel.callevel.goals.type.finishRace.toActivityType
import com.ixmevel.callevel.goals.type.finishRace.RaceType
import com.ixmevel.callevel.goals.type.finishRace.RunningRaceType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.analytics
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Listens to both spinners; onItemSelected tells them apart by comparing the parent view with the
 * stored spinner references.
 */
class RaceDistanceFragment : DistanceFragment(), AdapterView.OnItemSelectedListener {

    /**
     * Starts as recurring; the init block switches it to RACE_DISTANCE only when the goal's time
     * frame is NONE.
     */
    override var goalType: GoalType = GoalType.RECURRING_RACE_DISTANCE
    private var raceActivityTypeVal: RaceActivityType? = null
    private var activityTypeVal: ActivityType? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var raceTypeVal: RunningRaceType
    private var activityTypeSpinner: Spinner? = null
    /**
     * Filled by the goals-stream callback and reapplied to the activity spinner in onResume.
     */
    private var startActivityTypeIndex: Int = 0
    /**
     * Stays 0 unless an existing goal's race type sets it.
     */
    private var startRaceTypeIndex: Int = 0
    private var raceTypeSpinner: Spinner? = null

    /**
     * The activity adapter shows a filtered copy of this list, while the race-type adapter always
     * shows every entry of raceTypes.
     */
    private val supportedRaceActivityTypes = RaceActivityType.supportedRaceActivityTypes
    private val raceTypes = RunningRaceType.supportedRaceTypes

    init {
        // A null goal or a null time frame falls to the else branch, so it is treated as
        // recurring.
        goalType = when (goal?.timeFrame) {
            TimeFrame.NONE -> GoalType.RACE_DISTANCE
            else -> GoalType.RECURRING_RACE_DISTANCE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Defaults are set after the view is inflated and before onViewCreated, which reads
        // raceTypeVal in setupCustomInput.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        activityTypeVal = ActivityType.RUN
        raceActivityTypeVal = RaceActivityType.RUNNING
        raceTypeVal = RunningRaceType.FiveK
        distanceVal = RunningRaceType.FiveK.getRaceDistance()

        return view
    }

    override fun getLayoutResourceId(): Int = R.layout.fragment_race_distance_goal

    override val isRaceGoal: Boolean = false

    /**
     * Uses the same time-frame rule as the init block: only NONE counts as one-off.
     */
    override fun isRecurringGoal(): Boolean =
        when (goal?.timeFrame) {
            TimeFrame.NONE -> false
            else -> true
        }

    override fun isValidFormData(): Boolean {
        // For Other, the distance comes from the custom input, so the parent's validation handles
        // it.
        if (raceTypeVal == RunningRaceType.Other) return super.isValidFormData()

        // For a preset race, the distance is taken from the race type, so the only check needed is
        // that it exists.
        if (distanceVal == null) {
            val errorMessage = getString(R.string.goals_emptyDistErrorMessage, getErrorMessage())
            GoalsModule.errorMessageDisplayer.showErrorMessage(errorMessage, childFragmentManager)
            return false
        }

        return true
    }

    override fun getErrorMessage(): String = getString(R.string.goals_race_distance)

    /**
     * The cast needs a RaceDistanceGoal; any other Goal subtype throws ClassCastException. The
     * distance is reported in meters, and the sixth argument is always false.
     */
    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        val raceDistanceGoal = goal as RaceDistanceGoal
        val metersDistance = raceDistanceGoal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        return ActionEventNameAndProperties.LongestDistanceGoalSet(
            raceDistanceGoal.uuid.toString(),
            metersDistance,
            raceDistanceGoal.activityType?.name,
            raceDistanceGoal.targetDate,
            raceDistanceGoal.timeFrame?.analytics,
            false,
            raceDistanceGoal.raceType
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Spinners are set up before the custom section's visibility is applied.
        setupSpinners(view)
        setupCustomInput(view)
    }

    private fun setupCustomInput(view: View) {
        val customInputSection = view.findViewById<ConstraintLayout>(R.id.custom_input_section)
        // Run again on each race-type pick, so the section follows the current selection.
        customInputSection.visibility = if (RunningRaceType.Other == raceTypeVal) View.VISIBLE else View.GONE
    }

    private fun setupSpinners(parent: View?) {
        val goalsDatabaseManager = GoalsRepositoryImpl.getInstance(requireContext())
        // The subscription is added to autoDisposable; results are handled on the main thread
        // because they touch views.
        goalsDatabaseManager.currentGoalsAscTargetDate
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                    val availableRaceActivityTypes =
                        getAvailableRaceActivityTypes(supportedRaceActivityTypes.toTypedArray(), it, goal)
                    // A null goal stays null and gives index 0; a goal of another type would make
                    // the cast throw.
                    val startingRaceActivityTypeIndex =
                        getStartingRaceActivityTypeIndex(availableRaceActivityTypes, goal as RaceDistanceGoal?)
                    activityTypeSpinner = parent?.findViewById(R.id.inputTypeSpinner)
                    activityTypeSpinner?.apply {
                        adapter = RaceActivityTypeAdapter(
                            requireContext(),
                            availableRaceActivityTypes
                        )
                        // Selection changes are reported through onItemSelected, which updates
                        // raceActivityTypeVal and activityTypeVal.
                        onItemSelectedListener = this@RaceDistanceFragment
                        setSelection(startingRaceActivityTypeIndex)
                        // Returning false leaves the touch unconsumed, so the spinner still opens;
                        // logging happens only on ACTION_UP.
                        setOnTouchListener { _, motionEvent ->
                            if (motionEvent.action == MotionEvent.ACTION_UP) {
                                val buttonType = ButtonType.ACTIVITY_TYPE
                                logger.logGoalsDetailsPageButtonPressed(buttonType, goal?.timeFrame)
                            }
                            false
                        }
                    }

                    // Runs after activityTypeSpinner is found, so the dimming and disabling for
                    // read-only goals reach that spinner.
                    goal?.let { populateLocalPropertiesFromExistingGoal(it) }

                    // Stores the position of the chosen type for onResume; if it is not in the
                    // list, the earlier value is kept.
                    for (i in availableRaceActivityTypes.indices) {
                        val type = availableRaceActivityTypes[i]
                        if (raceActivityTypeVal == type) {
                            startActivityTypeIndex = i
                            break
                        }
                    }
            }, {
                // On error the failure is only logged, and the activity spinner gets no adapter.
                logE("Error getting current goals")
            }).addTo(autoDisposable)

        // The race-type spinner does not depend on the goals stream and uses the fixed list of
        // race types.
        raceTypeSpinner = parent?.findViewById(R.id.raceTypeSpinner)
        raceTypeSpinner?.apply {
            adapter = RaceTypeAdapter(requireContext())
            onItemSelectedListener = this@RaceDistanceFragment
            setSelection(startRaceTypeIndex)
            setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    val buttonType = ButtonType.RACE_TYPE
                    logger.logGoalsDetailsPageButtonPressed(buttonType, goal?.timeFrame)
                }
                false
            }
        }
    }

    private fun populateLocalPropertiesFromExistingGoal(existingGoal: Goal) {
        val existingRaceDistanceGoal = existingGoal as RaceDistanceGoal

        // A goal without an activity type leaves raceActivityTypeVal null.
        raceActivityTypeVal = existingGoal.activityType?.let { RaceActivityType.fromActivityType(it) }
        activityTypeVal = existingGoal.activityType

        // Read-only goals are drawn at half opacity and cannot be changed.
        val alpha = if (isEditable) 1.0f else 0.5f
        activityTypeSpinner?.apply {
            this.alpha = alpha
            isEnabled = isEditable
            isClickable = isEditable
        }

        // A goal without a race type is shown as Other.
        raceTypeVal = existingRaceDistanceGoal.raceType.orElse { RunningRaceType.Other }
        startRaceTypeIndex = RunningRaceType.supportedRaceTypes.indexOf(raceTypeVal)

        raceTypeSpinner?.setSelection(startRaceTypeIndex)
    }

    /**
     * Removes the race activity types that other goals already use. For example, when editing a
     * running goal, another goal on running does not remove RUNNING, but a recurring goal on a
     * different activity removes its type. Goals of other types are dropped by the filter and
     * never remove anything.
     */
    private fun getAvailableRaceActivityTypes(
        availableActivityTypes: Array<RaceActivityType>,
        currentGoals: List<Goal>,
        existingGoal: Goal?
    ): Array<RaceActivityType> {
        val availableActivityTypesList: MutableList<RaceActivityType> = availableActivityTypes.toMutableList()

        val filteredGoals = currentGoals.filter { goal ->
            // Recurring race distance goals, and race distance goals not matching the edited goal's activity type, restrict the choice
            (goal.type == GoalType.RECURRING_RACE_DISTANCE) ||
                    (goal.type == GoalType.RACE_DISTANCE &&
                            (existingGoal == null || existingGoal.activityType != goal.activityType))
        }

        // When an existing goal is being edited, its own activity type stays selectable while
        // types taken by other goals are removed.
        filteredGoals.forEach { goal ->
            if (existingGoal == null || existingGoal.activityType != goal.activityType) {
                // remove taken Race Activity Types
                val existingActivityType = (goal as RaceDistanceGoal).raceActivityType
                // remove drops only the first match and does nothing for null or absent values.
                availableActivityTypesList.remove(existingActivityType)
            }
        }
        return availableActivityTypesList.toTypedArray()
    }

    /**
     * distanceVal!! throws if the distance is null, so isValidFormData must pass first. Progress
     * starts at 0 meters.
     */
    override fun generateGoal(): Goal {
        val goal = RaceDistanceGoal()
        goal.activityType = activityTypeVal
        goal.raceActivityType = raceActivityTypeVal
        goal.distance = distanceVal!!
        goal.raceType = raceTypeVal
        goal.timeFrame = timeFrameVal
        goal.progressDistance = Distance(0.0, Distance.DistanceUnits.METERS)

        return goal
    }

    /**
     * Needs an existing goal; the distance and shared fields are applied by updatedDistanceGoal.
     */
    override fun updateGoal(): Goal {
        val raceDistanceGoal = goal as RaceDistanceGoal?
        raceDistanceGoal!!.apply {
            raceType = raceTypeVal
            raceActivityType = raceActivityTypeVal
            activityType = activityTypeVal
        }
        return updatedDistanceGoal(raceDistanceGoal)
    }

    private fun getStartingRaceActivityTypeIndex(
        raceActivityTypes: Array<RaceActivityType>,
        existingGoal: RaceDistanceGoal?
    ): Int {
        if (existingGoal == null) {
            return 0
        }

        // Returns -1 when no entry matches the goal's race activity type.
        return raceActivityTypes.indexOfFirst { raceActivityType ->
            raceActivityType == existingGoal.raceActivityType
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, selectedView: View?, position: Int, id: Long) {
        when (parent) {
            activityTypeSpinner -> {
                // The chosen RaceActivityType is mapped to the ActivityType that is stored on the
                // goal.
                raceActivityTypeVal = (parent as Spinner).getItemAtPosition(position) as RaceActivityType
                raceActivityTypeVal?.let {
                    activityTypeVal = it.toActivityType
                }
            }
            raceTypeSpinner -> {
                raceTypeVal = (parent as Spinner).getItemAtPosition(position) as RunningRaceType
                // Choosing Other clears the distance so the custom input must supply it; any
                // preset fills in its race distance and hides the section.
                distanceVal = if (RunningRaceType.Other != raceTypeVal) raceTypeVal.getRaceDistance() else null
                view?.let { setupCustomInput(it) }
            }
        }
    }

    /**
     * Nothing is reset when the selection is cleared; the fields keep their last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onResume() {
        super.onResume()
        // Reapplies the index found from the goals stream each time the fragment resumes.
        activityTypeSpinner?.setSelection(startActivityTypeIndex, true)
        requireActivity().setTitle(R.string.goals_race_distance)
    }

    /**
     * Shows displayLabel in both the closed spinner and the drop-down; the casts need both layouts
     * to have a TextView as their root.
     */
    private inner class RaceActivityTypeAdapter constructor(
        context: Context,
        activityTypes: Array<RaceActivityType>,
    ) :
        ArrayAdapter<RaceActivityType>(
            context,
            R.layout.spinner_left_justified,
            activityTypes
        ) {

        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent) as TextView
            view.text =
                getItem(position)?.displayLabel

            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView
            view.text =
                getItem(position)?.displayLabel

            return view
        }
    }

    /**
     * Backed by the shared raceTypes list; each label is read through getLabel with the fragment's
     * context.
     */
    private inner class RaceTypeAdapter constructor(
        context: Context,
    ) :
        ArrayAdapter<RaceType>(
            context,
            R.layout.spinner_left_justified,
            raceTypes
        ) {

        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent) as TextView

            view.text = getItem(position)?.getLabel(requireContext())

            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView

            view.text = getItem(position)?.getLabel(requireContext())

            return view
        }
    }
}
