/*
 * Runs the goal-creation flow. If the intent carries a suggested goal, it opens the matching
 * editor fragment directly; otherwise it shows the goal-type list and swaps in an editor when the
 * list calls one of its selection callbacks. Editors chosen from the list go on the back stack
 * with slide animations, so the toolbar up button and back return to the list before the activity
 * closes. When an editor reports a created goal, the activity sets RESULT_OK, records analytics
 * attributes, opens the celebration screen with the goal and finishes.
 */
package com.ixmevel.callevel.goals.selection

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.celebration.GoalCreationCelebrationActivity
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.BaseGoalTypeFragment
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysFragment
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceFragment
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyFragment
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyRecurringFragment
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceFragment
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceFragment
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeFragment
import com.ixmevel.callevel.goals.type.weightLoss.LoseWeightFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding

class SelectGoalActivity : BaseFragmentActivity(), SelectGoalFragment.CallbackListener, BaseGoalTypeFragment.CallbackListener {
    /**
     * Set in onCreate before setContentView. It stays nullable, so its root is read through a safe
     * call.
     */
    private var binding: FragmentContainerWithToolbarBinding? = null
    /**
     * Analytics attribute key. onCreate gives it the default "None", and onGoalCreated overwrites
     * it with "Set Goal".
     */
    private val goalViewButtonPressed = "Goal View Button Pressed"
    private val selectGoalTypePressed = "Select Goal Type Pressed"
    private val goalTypeAnalyticsAttr = "Goal Type"
    private val referringSourceAnalytics = "Referring Source"

    /**
     * Counts only transactions added with addToBackStack. The first list fragment and a
     * suggested-goal editor are not counted, so zero means nothing is left to pop.
     */
    private val numFragmentsInBackStack: Int
        get() = supportFragmentManager.backStackEntryCount

    /**
     * Maps the goal's type to its editor, hands the goal to it and shows it. The `when` is an
     * expression with no else, so it must cover every GoalType, and a new type will not compile
     * until it gets a branch. The replace is not added to the back stack, so up or back from here
     * closes the activity.
     */
    private fun loadSuggestedGoal() {
        val suggestedGoal: Goal? = intent.getParcelableExtra(SUGGESTED_GOAL)
        suggestedGoal?.let { goal ->
            val fragment: BaseGoalTypeFragment = when (goal.type) {
                GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING  -> TotalTimeFragment()
                GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> RaceDistanceFragment()
                GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> TotalDistanceFragment()
                GoalType.WEIGHT_LOSS -> LoseWeightFragment()
                GoalType.FINISH_RACE -> FinishRaceFragment()
                GoalType.ACTIVITY_FREQUENCY -> ActivityFrequencyLegacyFragment()
                GoalType.RECURRING_ACTIVITY_FREQUENCY -> ActivityFrequencyRecurringFragment()
                GoalType.RECURRING_ACTIVE_DAYS -> ActiveDaysFragment()
            }
            // Set before the commit, so the fragment already holds the goal when its own lifecycle
            // starts.
            fragment.suggestedGoal = goal
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any fragment is shown, so "None" stays the value unless onGoalCreated
        // runs.
        val defaultMap: MutableMap<String, String> = HashMap()
        defaultMap[goalViewButtonPressed] = "None"
        setDefaultAttributesWithMap(defaultMap)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // A suggested goal skips the type list entirely, and the early return keeps
        // SelectGoalFragment from also being added.
        if (intent.getParcelableExtra<Goal?>(SUGGESTED_GOAL) != null) {
            loadSuggestedGoal()
            return
        }
        // After recreation the fragment manager restores the tagged list fragment itself, so a
        // second copy is added only when none exists.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, SelectGoalFragment(), FRAGMENT_TAG).commit()
        }
    }

    override fun onTotalTimeGoalSelected() {
        val fragment = supportFragmentManager.beginTransaction()
        // The four animations are enter, exit, pop-enter and pop-exit, so popping the stack slides
        // back the other way. The same pattern is repeated in the other three selection callbacks.
        fragment.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        val totalTimeFragment = TotalTimeFragment()
        fragment.replace(R.id.fragmentContainer, totalTimeFragment)
            .addToBackStack(null)
        fragment.commit()
        // The logged type is fixed to the recurring variant here, whatever the editor later saves.
        // onGoalCreated records the type of the goal that was actually created.
        val goalType: GoalType = GoalType.TOTAL_TIME_RECURRING
        putAnalyticsAttribute(selectGoalTypePressed, goalType.loggingAttribute)
        logGoalTypePressedEvent(goalType.loggingAttribute)
    }

    override fun onRecurringFrequencyGoalSelected() {
        val fragment = supportFragmentManager.beginTransaction()
        fragment.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        val goal = ActivityFrequencyRecurringFragment()
        fragment.replace(R.id.fragmentContainer, goal)
            .addToBackStack(null)
        fragment.commit()
        val goalType: GoalType = GoalType.RECURRING_ACTIVITY_FREQUENCY
        putAnalyticsAttribute(selectGoalTypePressed, goalType.loggingAttribute)
        logGoalTypePressedEvent(goalType.loggingAttribute)
    }

    override fun onTotalDistanceGoalSelected() {
        val fragment = supportFragmentManager.beginTransaction()
        fragment.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        val goalFragment = TotalDistanceFragment()
        fragment.replace(R.id.fragmentContainer, goalFragment)
            .addToBackStack(null)
        fragment.commit()
        // The non-recurring TOTAL_DISTANCE value is logged, while onTotalTimeGoalSelected logs a
        // recurring one.
        val goalType = GoalType.TOTAL_DISTANCE
        putAnalyticsAttribute(selectGoalTypePressed, goalType.loggingAttribute)
        logGoalTypePressedEvent(goalType.loggingAttribute)
    }

    override fun onLongestDistanceGoalSelected() {
        val fragment = supportFragmentManager.beginTransaction()
        fragment.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        val raceFragment = RaceDistanceFragment()
        fragment.replace(R.id.fragmentContainer, raceFragment)
            .addToBackStack(null)
        fragment.commit()
        val goalType = GoalType.RACE_DISTANCE
        putAnalyticsAttribute(selectGoalTypePressed, goalType.loggingAttribute)
        logGoalTypePressedEvent(goalType.loggingAttribute)
    }

    override fun onGoalCreated(goal: Goal) {
        // Set before finish so the calling activity receives RESULT_OK along with the finish.
        setResult(RESULT_OK)
        putAnalyticsAttribute(goalTypeAnalyticsAttr, goal.type.loggingAttribute)
        putAnalyticsAttribute(goalViewButtonPressed, "Set Goal")
        val intent = Intent(this, GoalCreationCelebrationActivity::class.java)
        // Passes the goal under this literal key to GoalCreationCelebrationActivity.
        intent.putExtra("goal_created_extra", goal)
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing replaces this screen with the celebration screen, so back from there does not
        // return to the editor.
        finish()
    }

    /**
     * Runs on every resume, so coming back from the background logs GoalTypesViewed again and
     * re-applies the referring source.
     */
    override fun onResume() {
        super.onResume()
        val referringSource = intent.getStringExtra(REFERRING_SOURCE)
        if (referringSource != null) {
            putAnalyticsAttribute(referringSourceAnalytics, referringSource)
        }
        val property = ViewEventNameAndProperties.GoalTypesViewed()
        EventLoggerFactory.getEventLogger().logEventExternal(property.name, property.properties)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Pops an editor synchronously back to the list when one was pushed. Otherwise it logs
            // the back event and closes. Returning true in both cases consumes the home press.
            if (numFragmentsInBackStack > 0) {
                supportFragmentManager.popBackStackImmediate()
            } else {
                logGoalTypeBackButtonPressedEvent()
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun logGoalTypePressedEvent(goalType: String) {
        val property = ActionEventNameAndProperties.GoalTypePressed(goalType)
        EventLoggerFactory.getEventLogger().logEventExternal(property.name, property.properties)
    }

    private fun logGoalTypeBackButtonPressedEvent() {
        val property = ActionEventNameAndProperties.GoalTypeBackButtonPressed()
        EventLoggerFactory.getEventLogger().logEventExternal(property.name, property.properties)
    }

    override fun customOnBackPressed() {
        super.customOnBackPressed()
        // Checked after the superclass handling, so the count reflects whatever that call already
        // popped. The back event is logged whether or not the activity finishes.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
        logGoalTypeBackButtonPressedEvent()
    }

    companion object {
        /**
         * Public intent-extra keys that callers set. SUGGESTED_GOAL holds a Goal, and
         * REFERRING_SOURCE holds a string.
         */
        const val SUGGESTED_GOAL = "SUGGESTED_GOAL"
        const val REFERRING_SOURCE = "referringSource"
        private const val FRAGMENT_TAG = "SELECT_GOAL_FRAGMENT_TAG"
    }
}
