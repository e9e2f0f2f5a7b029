package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingMultiChoiceMvpContract
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.google.common.base.Optional

/**
 * Presenter for the race distance question in Adaptive Training Onboarding
 **/
class AdaptiveOnboardingRaceDistancePresenter(
    private val view: IAdaptiveOnboardingRaceDistanceView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val eventLogger: EventLogger
) : AdaptiveOnboardingMultiChoiceMvpContract.Presenter {

    /**
     * Static Factory Method
     * @return AdaptiveOnboardingRaceDistancePresenter: a new instance of the AdaptiveOnboardingRaceDistancePresenter
     */
    companion object {
        /**
         * Created on first use and shared by every presenter built through instance().
         */
        private val eventLogger by lazy { EventLoggerFactory.getEventLogger() }

        /**
         * Static factory method for the AdaptiveOnboardingRaceDistancePresenter
         * @param view The view that this presenter will interface with.
         * @param navigator A valid AdaptiveOnboardingNavigator instance.
         * @return An instance of AdaptiveOnboardingRaceDistancePresenter.
         */
        fun instance(view: IAdaptiveOnboardingRaceDistanceView, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceDistancePresenter =
            AdaptiveOnboardingRaceDistancePresenter(
                view,
                navigator,
                eventLogger
            )
    }

    /**
     * Selection and back share this view name and differ only in the selected value.
     */
    private fun logViewEvent(selectedValueString: String) {
        eventLogger.logViewEvent(
            "app.training.adaptive-workout.onboarding.distance",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf("values-selected" to selectedValueString)),
            Optional.absent()
        )
    }

    /**
     * Returns a list of all possible MultiChoiceAnswers to be displayed as options for a given question.
     * @return A list of MultiChoiceAnswers.
     */
    override fun getPossibleAnswers(): List<MultiChoiceAnswer> {
        // Options follow the enum's declaration order.
        return AdaptiveTrainingRaceDistanceAnswer.values().toList()
    }

    /**
     * Returns the string that represents the question being presented.
     * @return String: the question.
     */
    override fun getQuestion(): String {
        return view.getString(R.string.rxWorkouts_onboarding_race_distance)
    }

    /**
     * Updates the onboarding user response with the selection of the user.
     * @property answer The MultiChoiceAnswer that the user selected
     */
    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        (answer as? AdaptiveTrainingRaceDistanceAnswer)?.let {
            // Only AdaptiveTrainingRaceDistanceAnswer values get here; any other answer is
            // ignored, with nothing stored, logged or navigated. serverName feeds the event name
            // suffix, the clicked-thing property and the view event's selected value.
            val analyticsProperty = it.serverName
            val analyticsEvent = "app.training.adaptive-workout.onboarding.distance.$analyticsProperty"
            // With a null navigator or userResponse the choice is not stored, yet every event
            // below is still logged.
            navigator?.userResponse?.let { userResponse ->
                userResponse.raceDistanceAnswer = it
            }
            eventLogger.logClickEvent(
                analyticsEvent,
                "app.training.adaptive-workout.onboarding.distance",
                Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
                Optional.absent(),
                Optional.of(
                    mapOf(
                        EventProperty.CLICKED_THING to analyticsProperty,
                        EventProperty.CLICK_INTENT to "select"
                    )
                )
            )

            // The external event uses analyticsName, not the serverName used by the click and view
            // events.
            val selectionEvent = ActionEventNameAndProperties.RacePlanSelected(it.analyticsName)
            eventLogger.logEventExternal(selectionEvent.name, selectionEvent.properties)

            logViewEvent(analyticsProperty)

            // Navigation comes last, so all events are logged before the next question shows.
            // Without a navigator the view stays on this question.
            navigator?.let { nav -> view.goToNextQuestion(nav) }
        }
    }

    /**
     * Invoked when the back button is pressed.
     */
    override fun onBackPressed() {
        eventLogger.logClickEvent(
            "app.training.adaptive-workout.onboarding.distance.back",
            "app.training.adaptive-workout.onboarding.distance",
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(
                mapOf(
                    EventProperty.CLICKED_THING to "back",
                    EventProperty.CLICK_INTENT to "go-back"
                )
            )
        )

        // An empty string marks a view event with no selection, sent on the way back.
        logViewEvent("")
    }
}
