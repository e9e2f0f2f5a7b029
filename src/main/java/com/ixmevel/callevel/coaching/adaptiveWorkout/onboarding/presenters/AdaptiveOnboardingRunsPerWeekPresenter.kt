/*
 * Drives the multiple-choice onboarding question about how many runs per week the user wants,
 * reading its options from and writing the choice into the navigator's shared user response. The
 * options offered depend on the race distance answer already stored there, falling back to every
 * RunsPerWeekAnswer value when the navigator, its response or that answer is null. Choosing an
 * answer stores it, logs a click event and a view event, then asks the view to advance, while back
 * only logs.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingMultiChoiceMvpContract
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer
import com.google.common.base.Optional

class AdaptiveOnboardingRunsPerWeekPresenter internal constructor(private val view: IAdaptiveOnboardingRunsPerWeekView,
                                                                  private val navigator: AdaptiveOnboardingNavigator?,
                                                                  private val eventLogger: EventLogger): AdaptiveOnboardingMultiChoiceMvpContract.Presenter {

    companion object {
        /**
         * Built lazily on first access and then shared by every presenter made through instance();
         * inside the class, eventLogger refers to the constructor property instead.
         */
        private val eventLogger: EventLogger by lazy {
            EventLoggerFactory.getEventLogger()
        }

        /**
         * The internal constructor lets callers supply another logger or a null navigator; this
         * factory always passes the shared one.
         */
        fun instance(view: IAdaptiveOnboardingRunsPerWeekView,
                     navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRunsPerWeekPresenter {
            return AdaptiveOnboardingRunsPerWeekPresenter(view, navigator, eventLogger)
        }
    }

    /**
     * valuesSelected carries the chosen answer's serverName, or an empty string when leaving via
     * back.
     */
    private fun logViewEvent(valuesSelected: String) {
        eventLogger.logViewEvent(
                "app.training.adaptive-workout.onboarding.day-count",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.of(mapOf(
                        "values-selected" to valuesSelected
                )),
                Optional.absent()
        )
    }

    override fun getPossibleAnswers(): List<RunsPerWeekAnswer> {
        return navigator?.userResponse?.raceDistanceAnswer?.getRunsPerWeekOptions() ?: RunsPerWeekAnswer.values().toList()
    }

    override fun getQuestion(): String {
        return view.getString(R.string.adaptiveWorkouts_question_workouts_per_week)
    }

    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        // Answers of any other MultiChoiceAnswer type are ignored entirely: nothing is stored,
        // logged or navigated.
        val selectedAnswer = answer as? RunsPerWeekAnswer
        if (selectedAnswer != null) {
            navigator?.userResponse?.runsPerWeekAnswer = selectedAnswer
            val clickedThing = selectedAnswer.serverName
            // The click property name is the screen's event name with the server name appended
            // after a dot.
            val selectionPropertyValue =
                    "app.training.adaptive-workout.onboarding.day-count.$clickedThing"
            eventLogger.logClickEvent(selectionPropertyValue,
                "app.training.adaptive-workout.onboarding.day-count",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.absent(),
                Optional.of(mapOf(
                    EventProperty.CLICKED_THING to clickedThing,
                    EventProperty.CLICK_INTENT to "select"
                )
            ))
            logViewEvent(clickedThing)
            // With a null navigator the choice is still logged, but the view never advances.
            navigator?.let {
                view.goToNextQuestion(it)
            }
        }
    }

    override fun onBackPressed() {
        eventLogger.logClickEvent(
            "app.training.adaptive-workout.onboarding.day-count.back",
            "app.training.adaptive-workout.onboarding.day-count",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(mapOf(
                EventProperty.CLICKED_THING to "back",
                EventProperty.CLICK_INTENT to "go-back"
            )
        ))
        // An empty selection marks a view logged on leaving this screen without choosing.
        logViewEvent("")
    }

}
