/*
 * Drives the screen shown after a goal is created. It logs screen and button events, decides
 * whether a training section appears, and builds the goal's description text. "Learn More" is
 * routed to adaptive onboarding, Rx onboarding or a training screen, depending on the goal type
 * and its distance. Close and "Maybe Later" look up where the goal sits in the current goals list
 * in the background, then hand that position to the view. The only state the presenter holds is a
 * CompositeDisposable that collects those lookups.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.database.managers.GoalsProvider
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal as WeeklyFrequencyGoal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.finishRace.RaceActivityType
import com.ixmevel.callevel.goals.type.longestDistance.LongestDistanceGoal
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.DateFormat
import java.util.Collections
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToLong

class GoalCreationCelebrationPresenter(
    private val view: IGoalCreationCelebrationView,
    private val goal: Goal,
    private val preferenceManager: RKPreferenceManager,
    private val rxPreference: RxWorkoutPreferences,
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger,
    private val goalsProvider: GoalsProvider
) {
    /**
     * Collects the subscriptions made by goToGoals.
     */
    private val disposable = CompositeDisposable()

    companion object {
        private val tag = GoalCreationCelebrationPresenter::class.java.simpleName
    }

    fun closePressed() {
        // The label passed here is the only thing that tells this event apart from the ones sent
        // by the other two buttons.
        val event: EventNameAndProperties = ActionEventNameAndProperties.TrainingPlanRedirectCtaPressed("Close")
        eventLogger.logEventExternal(event.name, event.properties)
        goToGoals()
    }

    fun learnMorePressed() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.TrainingPlanRedirectCtaPressed("Learn More")
        eventLogger.logEventExternal(event.name, event.properties)
        // Race goals are checked first, then longest-distance goals, and every other goal type
        // goes to Rx onboarding.
        if (goal is FinishRaceGoal) {
            handleRaceGoalTraining()
        } else if (goal is LongestDistanceGoal) {
            handleLongestDistanceGoal()
        } else {
            showRxOnboarding()
        }
    }

    /**
     * Logs the same event type as closePressed with a different label, then navigates the same
     * way.
     */
    fun maybeLaterPressed() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.TrainingPlanRedirectCtaPressed("Maybe Later")
        eventLogger.logEventExternal(event.name, event.properties)
        goToGoals()
    }

    fun onScreenViewed() {
        // The logged property is the same Boolean that decides whether the training section is
        // shown, so the event matches what the user sees.
        val event: EventNameAndProperties = ViewEventNameAndProperties.GoalCreationCelebrationPageViewed(getShowTrainingSection())
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Elite users with a stored adaptive plan id or a non-empty Rx workout response never see the
     * section, whatever the goal is. For everyone else the goal type decides, so a non-elite user
     * with a cycling race goal gets false.
     */
    fun getShowTrainingSection(): Boolean {
        // The empty default means a missing key counts as having no adaptive plan.
        val adaptivePlanId: CharSequence = userSettings.getString("_adaptive-plan-id_", "")
        val hasElite = preferenceManager.hasElite()
        // Elite users that already have an adaptive or Rx plan do not see the training section
        if (hasElite && (adaptivePlanId.isNotEmpty() || rxPreference.rxWorkoutResponse.isNotEmpty())) {
            return false
        }
        return if (goal is FinishRaceGoal) {
            // Always show for running races and hide for any other activity type
            if (goal.raceActivityType == RaceActivityType.RUNNING) {
                true
            } else {
                false
            }
        } else if (goal is LoseWeightGoal) {
            // LoseWeightGoal always shows
            true
        } else {
            // Only show for running goals
            if (goal.activityType == ActivityType.RUN){
                true
            } else
            {
                false
            }
        }
    }

    private fun goToGoals() {
        // If the source ends without a value, an empty list is used instead. indexOfFirst returns
        // -1 when the goal's uuid is missing, and max turns that into 0, so the first goal is
        // shown.
        val index = goalsProvider.currentGoalsSingle
            .switchIfEmpty(Single.just(Collections.emptyList()))
            .map { goals -> max(goals.indexOfFirst { it.uuid == goal.uuid }, 0) }
            .observeOn(AndroidSchedulers.mainThread())

        // The index is delivered on the main thread. On error the failure is only logged, and the
        // view is not asked to show the goals screen.
        disposable.add(index.subscribe(
            { goalIndex -> view.showGoalsScreen(goalIndex) },
            { LogUtil.e(tag, "Error getting new goal index") })
        )
    }

    private fun handleRaceGoalTraining() {
        if (goal is FinishRaceGoal) {
            // Distances are compared in miles, rounded to the tenths place
            val miles = (goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES) * 10.0)
                .roundToLong() / 10.0
            // Known distances are tried in order and the first equal one wins. A race distance
            // that matches none of them opens the generic training screen.
            if (miles == (GoalsRaceDistance.FIVE_K.magnitudeMeters / 1609.344 * 10.0).roundToLong() / 10.0) {
                showAdaptiveOnboarding(GoalsRaceDistance.FIVE_K)
            } else if (miles == (GoalsRaceDistance.TEN_K.magnitudeMeters / 1609.344 * 10.0)
                    .roundToLong() / 10.0
            ) {
                showAdaptiveOnboarding(GoalsRaceDistance.TEN_K)
            } else if (miles == (GoalsRaceDistance.HALF_MARATHON.magnitudeMeters / 1609.344 * 10.0)
                    .roundToLong() / 10.0
            ) {
                showAdaptiveOnboarding(GoalsRaceDistance.HALF_MARATHON)
            } else if (miles == (GoalsRaceDistance.MARATHON.magnitudeMeters / 1609.344 * 10.0)
                    .roundToLong() / 10.0
            ) {
                showAdaptiveOnboarding(GoalsRaceDistance.MARATHON)
            } else if (miles == (GoalsRaceDistance.FIVE_MILES.magnitudeMeters / 1609.344 * 10.0)
                    .roundToLong() / 10.0
            ) {
                showAdaptiveOnboarding(GoalsRaceDistance.FIVE_MILES)
            } else if (miles == (GoalsRaceDistance.TEN_MILES.magnitudeMeters / 1609.344 * 10.0)
                    .roundToLong() / 10.0
            ) {
                showAdaptiveOnboarding(GoalsRaceDistance.TEN_MILES)
            } else {
                view.showTrainingScreen()
            }
        }
    }

    private fun handleLongestDistanceGoal() {
        if (goal is LongestDistanceGoal) {
            // Only the marathon match uses the rounded miles. The 13.0 threshold below uses the
            // unrounded value, so 13.05 miles goes to the training screen while exactly 13.0 goes
            // to Rx onboarding.
            val miles = (goal.distance.getDistanceMagnitude(Distance.DistanceUnits.MILES) * 10.0).roundToLong() / 10.0
            if (miles == (GoalsRaceDistance.MARATHON.magnitudeMeters / 1609.344 * 10.0).roundToLong() / 10.0) {
                showAdaptiveOnboarding(GoalsRaceDistance.MARATHON)
            } else if (goal.distance.getDistanceMagnitude(Distance.DistanceUnits.MILES) > 13.0) {
                view.showTrainingScreen()
            } else {
                showRxOnboarding()
            }
        }
    }

    private fun showAdaptiveOnboarding(race: GoalsRaceDistance) {
        // Onboarding is needed unless the user is both elite and has already finished the adaptive
        // flow.
        val needsFte =
            !preferenceManager.hasElite() || !preferenceManager.hasCompletedAdaptiveFteFlow()
        view.showAdaptiveOnboarding(race, needsFte)
    }

    private fun showRxOnboarding() {
        // Same rule as the adaptive case, checked against the Rx flow instead.
        val needsFte = !preferenceManager.hasElite() || !preferenceManager.hasCompletedRxFteFlow()
        view.showRxOnboarding(needsFte)
    }

    /**
     * A null targetDate always yields the no-date string. Otherwise the date is formatted in the
     * default locale's medium style. Weekly frequency goals use the "until" wording. Race goals
     * with a zero pace or a zero distance use the plain by-date wording, and every other goal type
     * uses it too.
     */
    fun getGoalDescriptionText(context: Context): String {
        return goal.targetDate?.let {
            val date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(it)
            when (goal) {
                is WeeklyFrequencyGoal -> {
                    context.getString(R.string.goals_creationCelebrationDescriptionWithUntilDate,
                        goal.getSummary(context), date)
                }
                is FinishRaceGoal -> {
                    // A zero in either value would make the computed finish time zero, so those
                    // races get no time in the text.
                    if (goal.targetPace == 0.0 || goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS) == 0.0) {
                        context.getString(R.string.goals_creationCelebrationDescriptionWithByDate,
                            goal.getSummary(context), date)
                    } else {
                        val timeRepresentation = getHoursMinSecForRaceGoal(goal)
                        // Finish times under one hour use the string without an hours field.
                        if (timeRepresentation.first == 0) {
                            context.getString(
                                R.string.goals_creationCelebrationDescriptionRaceWithByDate,
                                goal.getSummary(context),
                                timeRepresentation.second,
                                timeRepresentation.third,
                                date
                            )
                        } else {
                            context.getString(
                                R.string.goals_creationCelebrationDescriptionRaceWithByDateWithHours,
                                goal.getSummary(context),
                                timeRepresentation.first,
                                timeRepresentation.second,
                                timeRepresentation.third,
                                date
                            )
                        }
                    }
                }
                else -> {
                    context.getString(R.string.goals_creationCelebrationDescriptionWithByDate,
                        goal.getSummary(context), date)
                }
            }
        } ?: run {
            context.getString(R.string.goals_creationCelebrationDescriptionNoDate, goal.getSummary(context))
        }
    }

    /**
     * Splits targetPace times the race distance into whole hours, minutes and seconds, dropping
     * fractions at each step. Example: 3725.9 seconds gives 1 hour, then floor(125.9 / 60) = 2
     * minutes, then floor(5.9) = 5 seconds. A pace of 300 over 10 units gives 3000 seconds, which
     * is 0 hours, 50 minutes and 0 seconds.
     */
    private fun getHoursMinSecForRaceGoal(goal: FinishRaceGoal): Triple<Int, Int, Int> {
        // The distance is read in kilometers or miles according to the metric setting before it is
        // multiplied by targetPace.
        val distanceUnit = if (preferenceManager.metricUnits) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
        val raceDistance = goal.raceDistance.getDistanceMagnitude(distanceUnit)
        // The product is treated as seconds, which is what the divisions by 3600 and 60 below rely
        // on.
        val totalSeconds = goal.targetPace * raceDistance
        val hours = floor(totalSeconds / 3600).toInt()
        val minutes = floor((totalSeconds - (hours * 3600.0)) / 60).toInt()
        val seconds = floor(totalSeconds - (hours * 3600.0) - (minutes * 60)).toInt()
        return Triple(hours, minutes, seconds)
    }
}
