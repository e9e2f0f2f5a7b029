/*
 * Builds or edits a recurring activity-frequency goal from an activity-type spinner, a frequency
 * text field and a time-frame spinner. onViewCreated picks the existing goal, or else the
 * suggested one, wires the three inputs and then fills them from that goal. Activity types arrive
 * asynchronously from the repository's current goals, minus types already taken by other frequency
 * goals. Before saving, isValidFormData re-parses the text into frequencyVal, and generateGoal or
 * updateGoal then copies UI state onto a fresh or existing goal; a null frequencyVal throws at
 * that copy, so validation has to pass first.
 */
package com.ixmevel.callevel.goals.type.frequencyRecurring

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.Spinner
import android.widget.Toast
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.type.TimeFrameAdapter
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.analytics
import com.ixmevel.callevel.goals.type.totalTime.asInt
import com.ixmevel.callevel.goals.component.ActivityTypeAdapter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.BaseEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Objects

class ActivityFrequencyRecurringFragment : BaseGoalTypeFragment() {

    /**
     * Fixed order from GOAL_ACTIVITY_TYPES; getAvailableActivityTypes filters a copy of it, so
     * this list itself is never changed.
     */
    private val supportedActivityTypes: List<ActivityType> = GOAL_ACTIVITY_TYPES.asList()
    private lateinit var activityTypeSpinner: Spinner
    private lateinit var timeFrameSpinner: Spinner
    private lateinit var frequencyInput: BaseEditText
    /**
     * Null means the field was blank or unparsable at the last read; a non-null value is only
     * trusted after isValidFormData re-reads it.
     */
    private var frequencyVal: Int? = null
    private var timeFrameVal: TimeFrame? = TimeFrame.WEEK
    /**
     * Spinner position; it starts at WEEK and is replaced when a goal is loaded.
     */
    private var timeFrameIndex: Int = TimeFrame.WEEK.asInt
    /**
     * Holds the existing goal, or the suggested one when there is no existing goal; null for a
     * blank form.
     */
    private var goal: Goal? = null

    override fun generateGoal(): Goal {
        return setGoalDataFromUi(ActivityFrequencyGoal())
    }

    override fun updateGoal(): Goal {
        // Requires existingGoal to be an ActivityFrequencyGoal, otherwise the cast throws.
        return setGoalDataFromUi(existingGoal as ActivityFrequencyGoal)
    }

    /*
    Goal data like current progress and uuid will not be impacted here, only fields editable by the user.
     */
    private fun setGoalDataFromUi(goal: ActivityFrequencyGoal): ActivityFrequencyGoal {
        goal.activityType = activityTypeSpinner.selectedItem as ActivityType
        goal.frequency = frequencyVal!!
        // A stored goal never holds NONE; populateViewsWithExistingGoal maps a null time frame
        // back to NONE.
        goal.timeFrame = if (timeFrameVal != TimeFrame.NONE) timeFrameVal else null
        return goal
    }

    override fun isValidFormData(): Boolean {
        // On blank or unparseable text, frequencyVal is cleared, so the check below fails even
        // when a value was loaded from an existing or suggested goal.
        setFrequencyVal()
        // Accepts 1 to 999, the same range the input filter allows.
        if (frequencyVal == null || frequencyVal!! <= 0 || frequencyVal!! > 999) {
            GoalsModule.errorMessageDisplayer.showErrorMessage(getString(R.string.goals_invalidFrequencyMessage), childFragmentManager)
            return false
        }
        return true
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        goal as ActivityFrequencyGoal
        // Either name can be null when the goal has no activity type or time frame.
        val typeName = goal.activityType?.getName()
        val timeFrameName = goal.timeFrame?.analytics
        return ActionEventNameAndProperties.FrequencyGoalSet(goal.uuid.toString(), goal.frequency, typeName, goal.targetDate, timeFrameName, false)
    }

    override fun isRecurringGoal(): Boolean = true
    override val isRaceGoal: Boolean = false
    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_activity_frequency_recurring_goal
    }

    private fun initializeActivityTypePicker(view: View) {
        // The subscription is added to autoDisposable; activityTypeSpinner is only assigned when
        // this emits, so setGoalDataFromUi needs that first emission.
        GoalsRepositoryImpl.getInstance(requireActivity())
            .currentGoalsAscTargetDate
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ goals: List<Goal> ->
                val activityTypes: Array<ActivityType> = getAvailableActivityTypes(supportedActivityTypes, goals, existingGoal).toTypedArray<ActivityType>()
                val activityTypeIndex: Int = BaseGoalTypeFragment.getStartingActivityTypeIndex(activityTypes, existingGoal)
                activityTypeSpinner = view.findViewById(R.id.inputTypeSpinner)
                val activityTypeAdapter = ActivityTypeAdapter(Objects.requireNonNull<Context>(requireContext()), activityTypes)
                activityTypeSpinner.setAdapter(activityTypeAdapter)
                activityTypeSpinner.setSelection(activityTypeIndex)
                activityTypeSpinner.setOnTouchListener(OnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        logger.logGoalsDetailsPageButtonPressed(ButtonType.ACTIVITY_TYPE, existingGoal?.timeFrame)
                    }
                    // Returning false leaves the touch to the spinner, so it still opens; logging
                    // happens once per tap on ACTION_UP.
                    return@OnTouchListener false
                })
            }, { e: Throwable -> logE(this@ActivityFrequencyRecurringFragment, "error getting current goals") })
            .addTo(autoDisposable)
    }

    /**
     * Initialize goal frequency input
     */
    private fun initializeFrequencyInput(view: View) {
        frequencyInput = view.findViewById(R.id.frequencyInput)
        frequencyInput.setFilters(arrayOf<InputFilter>(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                try {
                    // The edit is checked on the text it would produce. Returning
                    // null accepts it and "" rejects it: "99" plus "9" gives 999 and is kept,
                    // "999" plus "9" gives 9999 and is dropped, and "0" is dropped.
                    return if (isInRange(Integer.parseInt(dest.toString().replaceRange(dstart, dend, source?.subSequence(start, end) ?: "").toString()))) null else ""
                } catch (e: NumberFormatException) {
                    // Text that does not parse lands here, including an empty result after
                    // deleting the last digit, and the edit is rejected.
                    logE(this, "Number outside of range")
                }
                return ""
            }

            private fun isInRange(input: Int): Boolean {
                // Same as 1..999.
                return input in 1 until 1000
            }
        }))
        frequencyInput.setOnFocusChangeListener { _, hasFocus: Boolean ->
            if(hasFocus) {
                // Logged on each focus gain, not once per screen.
                logger.logGoalsDetailsPageButtonPressed(ButtonType.WORKOUTS_PER_WEEK, existingGoal?.timeFrame)
            }
        }
    }

    private fun setFrequencyVal() {
        val freqString = frequencyInput.text.toString()
        // Cleared first so an earlier value cannot survive a blank or bad entry.
        frequencyVal = null
        // Trims every character up to the space code, not only spaces.
        if (freqString.trim { it <= ' ' }.isEmpty()) {
            // The Toast is shown in addition to the error message from isValidFormData.
            Toast.makeText(requireActivity(), R.string.goals_invalidFrequencyMessage, Toast.LENGTH_LONG).show()
            return
        }
        try {
            frequencyVal = freqString.toInt()
        } catch (nfe: NumberFormatException) {
            logD(this, "Invalid number format", nfe)
            Toast.makeText(requireActivity(), R.string.goals_invalidFrequencyMessage, Toast.LENGTH_LONG).show()
        }
    }

    private fun initializeTimeFramePicker(v: View) {
        timeFrameSpinner = v.findViewById(R.id.time_frame_picker)
        timeFrameSpinner.setAdapter(TimeFrameAdapter(requireContext()))
        timeFrameSpinner.setSelection(timeFrameIndex)
        timeFrameSpinner.setOnItemSelectedListener(listener)
    }

    private val listener: OnItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Identity check so only the time-frame spinner updates timeFrameVal.
            if (parent === timeFrameSpinner) {
                timeFrameVal = parent!!.getItemAtPosition(position) as TimeFrame
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun populateViewsWithExistingGoal() {
        frequencyVal = (goal as ActivityFrequencyGoal).frequency
        // A null goal time frame is treated as NONE; since that value is itself an entry, the
        // search always finds it, so matchingIndex is null only when goal is null.
        val matchingIndex = goal?.let { TimeFrame.entries.indexOf(TimeFrame.entries.firstOrNull { timeFrame -> timeFrame == ((goal as ActivityFrequencyGoal).timeFrame ?: TimeFrame.NONE) }) }
        timeFrameIndex = matchingIndex.orElse { TimeFrame.WEEK.asInt }
        timeFrameSpinner.setSelection(timeFrameIndex)
        // Read-only goals show the spinner at half opacity and block changes.
        timeFrameSpinner.alpha = if (isEditable) 1.0f else 0.5f
        timeFrameSpinner.isEnabled = isEditable
        timeFrameSpinner.isClickable = isEditable
        // Only fills the field; isValidFormData re-parses this text on save.
        frequencyInput.setText(frequencyVal.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An existing goal takes precedence over a suggested one.
        if (existingGoal != null) {
            goal = existingGoal
        } else if (suggestedGoal != null) {
            goal = suggestedGoal
        }
        // The time-frame spinner and frequency field must be initialized before
        // populateViewsWithExistingGoal, which uses both lateinit views; the activity spinner is
        // set later, when goals arrive.
        initializeActivityTypePicker(view)
        initializeTimeFramePicker(view)
        initializeFrequencyInput(view)
        if (goal != null) {
            populateViewsWithExistingGoal()
        }
    }

    private fun getAvailableActivityTypes(activityTypes: List<ActivityType>, currentGoals: List<Goal>, existingGoal: Goal?): List<ActivityType> {
        val availableActivityTypes = ArrayList(activityTypes)
        val goals: MutableList<Goal> = ArrayList()
        for (goal in currentGoals) {
            // Other goals sharing the edited goal's activity type are skipped, so editing a goal
            // keeps its own type available.
            if ((goal.type === GoalType.RECURRING_ACTIVITY_FREQUENCY || goal.type === GoalType.ACTIVITY_FREQUENCY) && (existingGoal == null || existingGoal.activityType !== goal.activityType)) {
                goals.add(goal)
            }
        }
        for (goal in goals) {
            // Removes the first match; several goals with one type remove it only once, which is
            // enough.
            availableActivityTypes.remove(goal.activityType)
        }
        return availableActivityTypes
    }

    companion object {
        /**
         * This order is the spinner's order before filtering.
         */
        private val GOAL_ACTIVITY_TYPES = arrayOf<ActivityType>(ActivityType.RUN, ActivityType.WALK, ActivityType.BIKE, ActivityType.SWIMMING, ActivityType.WHEELCHAIR)
    }
}
