/*
 * Decides where the screen shown after a goal's creation leads, and what it says about the goal.
 * The view forwards its button presses here; the presenter logs an event through the event logger
 * and then asks the view for the goals screen, the training screen, or an adaptive or Rx
 * onboarding. That choice depends on the goal's subclass, its distance, and the elite and plan
 * flags read from the settings provider on each call. It also builds the description text from the
 * goal's target date and, for race goals with a pace, from the projected finish time.
 */
package com.ixmevel.callevel.goals.celebration

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.GoalsRaceDistance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.finishRace.RaceActivityType
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.type.longestDistance.LongestDistanceGoal
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.trips.model.ActivityType
import java.text.DateFormat
import kotlin.math.floor
import kotlin.math.roundToLong

/**
 * Each CTA handler logs its analytics event before navigating, so the event is sent even if
 * navigation then fails. (Ported from the older goals.GoalCreationCelebrationPresenter.)
 */
class GoalCreationCelebrationPresenter(
    private val view: IGoalCreationCelebrationView,
    private val goal: Goal,
    private val eventLogger: EventLogger,
    private val settingsProvider: GoalCreationCelebrationSettingsProvider
) {

    /**
     * Elite users that already follow an adaptive or Rx plan do not see the training section;
     * otherwise it shows for running race goals, weight goals and running goals.
     */
    val showTrainingSection: Boolean
        get() {
            // This check runs before the goal's type is looked at, so an elite user with a plan
            // sees no training section, even for a running race goal.
            if (settingsProvider.hasElite && settingsProvider.hasTrainingPlan) {
                return false
            }
            // A race goal is judged by its race activity type. Any other goal, including a longest
            // distance goal, shows the section only when its activityType is RUN.
            return when (goal) {
                is FinishRaceGoal -> goal.raceActivityType == RaceActivityType.RUNNING
                is LoseWeightGoal -> true
                else -> goal.activityType == ActivityType.RUN
            }
        }

    fun closePressed() {
        logCta("Close")
        view.showGoalsScreen(goal)
    }

    fun learnMorePressed() {
        logCta("Learn More")
        // Race goals are matched against the known race distances and longest distance goals are
        // sent on by their distance. Every other goal type goes to Rx onboarding.
        when (goal) {
            is FinishRaceGoal -> handleRaceGoalTraining(goal)
            is LongestDistanceGoal -> handleLongestDistanceGoal(goal)
            else -> showRxOnboarding()
        }
    }

    fun maybeLaterPressed() {
        logCta("Maybe Later")
        view.showGoalsScreen(goal)
    }

    fun onScreenViewed() {
        // The page view event records whether the training section is shown, as
        // showTrainingSection reads at this moment.
        val event: EventNameAndProperties = ViewEventNameAndProperties.GoalCreationCelebrationPageViewed(showTrainingSection)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    fun getGoalDescriptionText(context: Context): String {
        // Without a target date the description carries only the goal's summary.
        val targetDate = goal.targetDate
            ?: return context.getString(R.string.goals_creationCelebrationDescriptionNoDate, goal.getSummary(context))
        val date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(targetDate)
        return when (goal) {
            is ActivityFrequencyLegacyGoal ->
                context.getString(R.string.goals_creationCelebrationDescriptionWithUntilDate, goal.getSummary(context), date)
            is FinishRaceGoal -> {
                // A zero pace or a zero race distance would give a zero finish time, so the plain
                // by-date text is used instead.
                if (goal.targetPace == 0.0 || goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS) == 0.0) {
                    context.getString(R.string.goals_creationCelebrationDescriptionWithByDate, goal.getSummary(context), date)
                } else {
                    val (hours, minutes, seconds) = getHoursMinSecForRaceGoal(goal)
                    // Below one hour the finish time is written as minutes and seconds only; for
                    // example, 1500 s is written as 25 min 0 s.
                    if (hours == 0) {
                        context.getString(R.string.goals_creationCelebrationDescriptionRaceWithByDate,
                            goal.getSummary(context), minutes, seconds, date)
                    } else {
                        context.getString(R.string.goals_creationCelebrationDescriptionRaceWithByDateWithHours,
                            goal.getSummary(context), hours, minutes, seconds, date)
                    }
                }
            }
            else -> context.getString(R.string.goals_creationCelebrationDescriptionWithByDate, goal.getSummary(context), date)
        }
    }

    private fun logCta(label: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.TrainingPlanRedirectCtaPressed(label)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Distances are compared in miles rounded to the tenths place; the first matching race wins,
     * and a distance that matches none opens the general training screen.
     */
    private fun handleRaceGoalTraining(goal: FinishRaceGoal) {
        // Both sides are rounded to tenths of a mile, so small conversion differences still match.
        // A goal of 5000 m is about 3.107 mi, which rounds to 3.1, and it matches any race whose
        // magnitude also rounds to 3.1.
        val miles = toTenthsOfMiles(goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES))
        // 1609.344 is meters per international mile; it puts each race's meter magnitude into
        // miles, the unit of the goal's distance.
        val race = listOf(
            GoalsRaceDistance.FIVE_K,
            GoalsRaceDistance.TEN_K,
            GoalsRaceDistance.HALF_MARATHON,
            GoalsRaceDistance.MARATHON,
            GoalsRaceDistance.FIVE_MILES,
            GoalsRaceDistance.TEN_MILES
        ).firstOrNull { miles == toTenthsOfMiles(it.magnitudeMeters / 1609.344) }
        if (race != null) {
            showAdaptiveOnboarding(race)
        } else {
            view.showTrainingScreen()
        }
    }

    private fun handleLongestDistanceGoal(goal: LongestDistanceGoal) {
        val unroundedMiles = goal.distance.getDistanceMagnitude(Distance.DistanceUnits.MILES)
        // Only a distance equal to the marathon's, to a tenth of a mile, opens adaptive
        // onboarding. Any other distance is compared unrounded: above 13.0 miles it opens the
        // training screen, and 13.0 or less opens Rx onboarding.
        if (toTenthsOfMiles(unroundedMiles) == toTenthsOfMiles(GoalsRaceDistance.MARATHON.magnitudeMeters / 1609.344)) {
            showAdaptiveOnboarding(GoalsRaceDistance.MARATHON)
        } else if (unroundedMiles > 13.0) {
            view.showTrainingScreen()
        } else {
            showRxOnboarding()
        }
    }

    /**
     * Rounds half up through roundToLong; for example, 3.16 becomes 31.6, then 32, then 3.2.
     */
    private fun toTenthsOfMiles(miles: Double): Double = (miles * 10.0).roundToLong() / 10.0

    private fun showAdaptiveOnboarding(race: GoalsRaceDistance) {
        // The FTE is shown to any user without elite. An elite user skips it only after completing
        // the adaptive FTE flow.
        val needsFte = !settingsProvider.hasElite || !settingsProvider.hasCompletedAdaptiveFteFlow
        view.showAdaptiveOnboarding(race, needsFte)
    }

    private fun showRxOnboarding() {
        // Same rule as for adaptive onboarding, but it uses the Rx FTE flag.
        val needsFte = !settingsProvider.hasElite || !settingsProvider.hasCompletedRxFteFlow
        view.showRxOnboarding(needsFte)
    }

    /**
     * targetPace is per km when metric units are set and per mile otherwise. For example, 300 s
     * over 5.0 units gives 1500 s, which is (0, 25, 0).
     */
    private fun getHoursMinSecForRaceGoal(goal: FinishRaceGoal): Triple<Int, Int, Int> {
        // The distance is read in the same unit as the pace, so their product is seconds.
        val distanceUnit = if (settingsProvider.isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val totalSeconds = goal.targetPace * goal.raceDistance.getDistanceMagnitude(distanceUnit)
        // Each part is floored from what remains, so fractional seconds are dropped. For example,
        // 3725.6 s gives 1 h, then 125.6 s leaves 2 min, then 5.6 s becomes 5 s.
        val hours = floor(totalSeconds / 3600).toInt()
        val minutes = floor((totalSeconds - (hours * 3600.0)) / 60).toInt()
        val seconds = floor(totalSeconds - (hours * 3600.0) - (minutes * 60)).toInt()
        return Triple(hours, minutes, seconds)
    }
}
