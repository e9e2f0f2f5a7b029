/*
 * Runs a goal-creation flow: it starts on a goal-type list and leads to a separate creation screen
 * for each goal type. When the activity first opens, SelectGoalFragment goes into the container.
 * Each `on*GoalSelected` callback swaps in the matching fragment, pushes it onto the back stack,
 * and records the choice for analytics. The fragment back stack decides what back and up do: with
 * entries, they return to the list; with none, they set result 50 and leave. `onGoalCreated` ends
 * the flow with RESULT_OK and opens GoalCreationCelebrationActivity.
 */
package com.ixmevel.callevel.goals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.BaseGoalFragment
import com.ixmevel.callevel.goals.type.WeeklyFrequencyFragment
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceFragment
import com.ixmevel.callevel.goals.type.longestDistance.LongestDistanceFragment
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightFragment
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding

/**
 * A single-activity that hosts the various goal building components
 */
class SelectGoalActivity : BaseFragmentActivity(), SelectGoalFragment.CallbackListener, BaseGoalFragment.CallbackListener {

    /**
     * Assigned in onCreate before setContentView uses its root, so it is null only before
     * onCreate.
     */
    private var binding: FragmentContainerWithToolbarBinding? = null

    /**
     * Analytics key whose value starts as "None" in onCreate and becomes "Set Goal" only when a
     * goal is created.
     */
    private val goalViewButtonPressed = "Goal View Button Pressed"

    /**
     * Analytics key overwritten by each goal-type selection, so it holds the most recent pick.
     */
    private val selectGoalTypePressed = "Select Goal Type Pressed"

    private val goalTypeAnalyticsAttr = "Goal Type"

    private val referringSourceAnalytics = "Referring Source"

    override fun onResume() {
        super.onResume()
        // Read on every resume; if the launch intent has no such extra, no attribute is set.
        val referringSource = intent.getStringExtra(REFERRING_SOURCE)
        if (referringSource != null) {
            putAnalyticsAttribute(referringSourceAnalytics, referringSource)
        }
        // Logged on every resume, so returning to the activity from elsewhere logs the view again.
        val eventNameAndProperties = ViewEventNameAndProperties.GoalTypesViewed()
        EventLoggerFactory.getEventLogger().logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    override fun customOnBackPressed() {
        // The count is read before super runs, so it reflects the screen at the moment back was
        // pressed; zero means only the list is showing.
        if (numFragmentsInBackStack == 0) {
            // user has not selected a goal, set the result to indicate this.
            setResultOnNoGoalSelected()
        }
        super.customOnBackPressed()
        // Logged on every back press, whether it leaves a type fragment or the whole activity.
        logGoalTypeBackButtonPressedEvent()
    }

    /**
     * SelectGoalFragment is added without addToBackStack, so it is never counted; each goal-type
     * fragment adds one entry.
     */
    protected val numFragmentsInBackStack: Int
        get() = supportFragmentManager.backStackEntryCount

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GoalsModule.goalsModuleDependenciesProvider.facebookApi.passThroughActivityResult(
            this,
            requestCode,
            resultCode,
            data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults are set before any user action, so a session with no goal created reports
        // "None".
        val newAttributes = HashMap<String?, String?>()
        newAttributes[goalViewButtonPressed] = "None"
        setDefaultAttributesWithMap(newAttributes)

        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // After recreation the fragment manager restores the tagged fragment, and this check stops
        // a second list from being stacked on it.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    SelectGoalFragment(),
                    FRAGMENT_TAG
                ).commit()
        }
    }

    override fun onFinishRaceGoalSelected() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The four animations are used for enter, exit, pop-enter and pop-exit, so going back
        // slides the list in from the other side.
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        // Replacing rather than adding lets back pop this fragment and restore the list.
        fragmentTransaction.replace(R.id.fragmentContainer, FinishRaceFragment()).addToBackStack(null)
        fragmentTransaction.commit()
        // The attribute and the event both use the same logging value for the chosen type.
        putAnalyticsAttribute(selectGoalTypePressed, GoalType.FINISH_RACE.loggingAttribute)
        logGoalTypePressedEvent(GoalType.FINISH_RACE.loggingAttribute)
    }

    override fun onGoalCreated(goal: Goal) {
        // Set before finish so the caller receives RESULT_OK with no data Intent.
        setResult(Activity.RESULT_OK)
        putAnalyticsAttribute(goalTypeAnalyticsAttr, goal.type.loggingAttribute)
        putAnalyticsAttribute(goalViewButtonPressed, "Set Goal")

        val launchGoalCelebrationIntent = Intent(
            this,
            GoalCreationCelebrationActivity::class.java
        )
        // The goal travels as an Intent extra, so Goal must be one of the types putExtra accepts.
        launchGoalCelebrationIntent.putExtra("goal_created_extra", goal)
        startActivity(launchGoalCelebrationIntent)
        // Swaps the default launch transition for a fade into the celebration screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing here means back from the celebration screen skips this flow.
        finish()
    }

    override fun onLongestDistanceGoalSelected() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        fragmentTransaction.replace(R.id.fragmentContainer, LongestDistanceFragment()).addToBackStack(null)
        fragmentTransaction.commit()
        // Longest distance is recorded under the RACE_DISTANCE type.
        putAnalyticsAttribute(selectGoalTypePressed, GoalType.RACE_DISTANCE.loggingAttribute)
        logGoalTypePressedEvent(GoalType.RACE_DISTANCE.loggingAttribute)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // The up button mirrors back: it pops one type fragment if any is open, otherwise it
            // reports no goal and closes.
            if (numFragmentsInBackStack > 0) {
                //we have attached fragments, let's go back to the previous one instead of closing the activity.
                supportFragmentManager.popBackStackImmediate()
            } else {
                setResultOnNoGoalSelected()
                logGoalTypeBackButtonPressedEvent()
                finish()
            }
            // Returning true marks the home item as handled.
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onTotalDistanceGoalSelected() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        fragmentTransaction.replace(R.id.fragmentContainer, TotalDistanceFragment()).addToBackStack(null)
        fragmentTransaction.commit()
        // Total distance is recorded under TOTAL_DISTANCE.
        putAnalyticsAttribute(selectGoalTypePressed, GoalType.TOTAL_DISTANCE.loggingAttribute)
        logGoalTypePressedEvent(GoalType.TOTAL_DISTANCE.loggingAttribute)
    }

    override fun onWeeklyFrequencyGoalSelected() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        fragmentTransaction.replace(R.id.fragmentContainer, WeeklyFrequencyFragment()).addToBackStack(null)
        fragmentTransaction.commit()
        // Weekly frequency is recorded under ACTIVITY_FREQUENCY.
        putAnalyticsAttribute(selectGoalTypePressed, GoalType.ACTIVITY_FREQUENCY.loggingAttribute)
        logGoalTypePressedEvent(GoalType.ACTIVITY_FREQUENCY.loggingAttribute)
    }

    override fun onWeightLossGoalSelected() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_left, R.anim.slide_out_left,
            R.anim.slide_in_right, R.anim.slide_out_right
        )
        fragmentTransaction.replace(R.id.fragmentContainer, LoseWeightFragment()).addToBackStack(null)
        fragmentTransaction.commit()
        // Weight loss is recorded under WEIGHT_LOSS.
        putAnalyticsAttribute(selectGoalTypePressed, GoalType.WEIGHT_LOSS.loggingAttribute)
        logGoalTypePressedEvent(GoalType.WEIGHT_LOSS.loggingAttribute)
    }

    /**
     * Logs the amplitude event for when the user goes back to select a goal type,
     * clicks on the back button.
     */
    private fun logGoalTypeBackButtonPressedEvent() {
        val eventNameAndProperties = ActionEventNameAndProperties.GoalTypeBackButtonPressed()
        EventLoggerFactory.getEventLogger().logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * Sets the "goal_set" extra to a "no_goal_set" value and sets the
     * result to status code 50.
     */
    private fun setResultOnNoGoalSelected() {
        val result = Intent()
        result.putExtra("goal_set", "no_goal_set")
        // 50 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell this exit
        // apart from the others.
        setResult(50, result)
    }

    /**
     * Logs the amplitude data for when a user selects a goal.
     */
    private fun logGoalTypePressedEvent(goalType: String?) {
        // goalType may be null and is passed to the event as it is.
        val eventNameAndProperties = ActionEventNameAndProperties.GoalTypePressed(goalType)
        EventLoggerFactory.getEventLogger().logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    companion object {
        /**
         * Public so launching code can put a String extra under this key; onResume reads it.
         */
        const val REFERRING_SOURCE = "referringSource"

        /**
         * Tag to identify the fragment added in code
         */
        private const val FRAGMENT_TAG = "SELECT_GOAL_FRAGMENT_TAG"
    }
}
