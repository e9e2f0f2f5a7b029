/*
 * Lets the user create or edit a total-distance goal by adding an activity-type spinner to the
 * distance and time-frame form that DistanceFragment provides. The chosen type is held in
 * activityTypeVal. It defaults to RUN in onCreateView, takes an existing goal's type once the
 * current-goals stream emits, and is overwritten by onItemSelected whenever the spinner reports a
 * selection. isValidFormData rejects a missing type before deferring to the parent checks, and
 * generateGoal or updateGoal copy the type into a TotalDistanceGoal. The spinner's starting index
 * is computed inside the subscription and reapplied in onResume.
 */
package com.ixmevel.callevel.goals.type.totalDistance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.METERS
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.type.DistanceFragment
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.analytics
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * UI support for goal of type: TotalDistance
 */
class TotalDistanceFragment : DistanceFragment(), AdapterView.OnItemSelectedListener {
    override fun getLayoutResourceId(): Int = R.layout.fragment_total_distance_goal
    /**
     * Null until onCreateView sets a default; it is read by validation, generateGoal and
     * updateGoal.
     */
    private var activityTypeVal: ActivityType? = null
    private var activityTypeSpinner: Spinner? = null
    /**
     * Position of activityTypeVal within the spinner's list, found after the list loads; it stays
     * 0 until then.
     */
    private var startActivityTypeIndex = 0
    /**
     * Evaluated once, when the property initializes, from goal's time frame at that moment. A null
     * goal or null time frame gives RECURRING_TOTAL_DISTANCE, because only NONE maps to the
     * one-off type.
     */
    override var goalType: GoalType = when(goal?.timeFrame){
        TimeFrame.NONE -> GoalType.TOTAL_DISTANCE
        else -> GoalType.RECURRING_TOTAL_DISTANCE
    }

    override val isRaceGoal: Boolean = false
    /**
     * A null goal or null time frame counts as recurring, since null != NONE.
     */
    override fun isRecurringGoal(): Boolean = goal?.timeFrame != TimeFrame.NONE

    // This needs to be set prior to calling getAvailableActivityTypes
    private val supportedActivityTypes = GOAL_ACTIVITY_TYPES.toList()

    /**
     * Shows the error through GoalsModule's displayer and returns at the first failure, so the
     * parent checks run only once an activity type is set.
     */
    override fun isValidFormData(): Boolean {
        if (activityTypeVal == null) {
            val errMsg = getString(R.string.goals_emptyActivityTypeErrorMessage)
            GoalsModule.errorMessageDisplayer.showErrorMessage(errMsg, childFragmentManager)
            return false
        }
        return super.isValidFormData()
    }

    /**
     * For a non-editable goal, the spinner is dimmed to half opacity and disabled. If the spinner
     * has not been found yet, only the value is copied.
     */
    private fun populateLocalPropertiesFromExistingGoal(existingGoal: Goal) {
        // Set the activity type value independent of where the UI lives
        activityTypeVal = existingGoal.activityType
        val viewAlphaLevel: Float = if (isEditable) 1f else 0.5f
        activityTypeSpinner?.let {
            it.alpha = viewAlphaLevel
            it.isEnabled = isEditable
            it.isClickable = isEditable
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Default for new goals, set here so that a value exists before the asynchronous spinner
        // setup finishes.
        activityTypeVal = ActivityType.RUN
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSpinners(view)
    }

    private fun setupSpinners(parent: View) {
        // The spinner is filled only when the goals stream emits on the main thread. The offered
        // types depend on the user's current goals and on this goal, as computed by
        // BaseGoalTypeFragment.
        GoalsRepositoryImpl.getInstance(requireActivity()).currentGoalsAscTargetDate
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ goalList ->
                    val availableActivityTypes = BaseGoalTypeFragment.getAvailableActivityTypes(supportedActivityTypes.toTypedArray(),
                            goalList, goal)
                    val startingActivityTypeIndex = BaseGoalTypeFragment.getStartingActivityTypeIndex(availableActivityTypes, goal)

                    activityTypeSpinner = parent.findViewById(R.id.inputTypeSpinner)
                    activityTypeSpinner?.apply {
                        adapter = ActivityTypeAdapter(requireActivity(), availableActivityTypes)
                        onItemSelectedListener = this@TotalDistanceFragment
                        setSelection(startingActivityTypeIndex)
                        // Returning false leaves the touch unconsumed, so the spinner still opens;
                        // analytics fire once per finger lift.
                        setOnTouchListener { _, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                //user just selected this spinner. Register analytics
                                logger.logGoalsDetailsPageButtonPressed(ButtonType.ACTIVITY_TYPE, goal?.timeFrame)
                            }
                            false
                        }
                    }
                    // Runs after setSelection, so for an existing goal activityTypeVal is taken
                    // from the goal rather than from the spinner's start position.
                    goal?.let {
                        populateLocalPropertiesFromExistingGoal(it)
                    }

                    // Records where activityTypeVal sits in the list for use in onResume; if the
                    // type is absent, the earlier index is kept.
                    for (i in availableActivityTypes.indices) {
                        if (activityTypeVal == availableActivityTypes[i]) {
                            startActivityTypeIndex = i
                            break
                        }
                    }
                }, {
                    // On error the spinner is left unset and activityTypeVal keeps its default or
                    // earlier value.
                    logE(this, "Error getting current goals")
                })
                .addTo(autoDisposable)
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The adapter is built from ActivityType values, so this cast matches its items.
        this.activityTypeVal = parent.getItemAtPosition(position) as ActivityType
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Requires goal to be an existing TotalDistanceGoal, since the cast throws otherwise. Only the
     * activity type is set here; updatedDistanceGoal applies the rest.
     */
    override fun updateGoal(): Goal {
        val totalDistanceGoal = goal as TotalDistanceGoal
        totalDistanceGoal.activityType = activityTypeVal
        return updatedDistanceGoal(totalDistanceGoal)
    }

    override fun generateGoal(): Goal {
        val goal = TotalDistanceGoal()
        goal.activityType = activityTypeVal
        // Throws if distanceVal is null, so this must be called only once the form holds a
        // distance.
        goal.distance = distanceVal!!
        // A new goal starts with zero progress.
        goal.progressDistance = Distance(0.0, METERS)
        // A NONE time frame is kept as NONE on the new goal, so it reads as one-off.
        val nullTimeFrame: TimeFrame? = when(timeFrameVal){
            TimeFrame.NONE -> TimeFrame.NONE
            else -> timeFrameVal
        }
        goal.timeFrame = nullTimeFrame
        return goal
    }

    /**
     * Distance is reported in meters, so a 5 km goal reports 5000.0. A null activity type or time
     * frame is passed on as null.
     */
    override fun getExternalLoggingData(savedGoal: Goal): EventNameAndProperties {
        val totalDurationGoal = savedGoal as TotalDistanceGoal
        val activityTypeText = totalDurationGoal.activityType?.getName()
        val timeFrame = totalDurationGoal.timeFrame
        return ActionEventNameAndProperties.TotalDistanceGoalSet(totalDurationGoal.uuid.toString(),
                totalDurationGoal.distance.getDistanceMagnitude(METERS),
                activityTypeText, totalDurationGoal.targetDate,
                false, timeFrame?.analytics)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the computed start index, with animation, each time the fragment resumes.
        activityTypeSpinner?.setSelection(startActivityTypeIndex, true)
        requireActivity().setTitle(R.string.goals_totalDistanceGoal)
    }
}
