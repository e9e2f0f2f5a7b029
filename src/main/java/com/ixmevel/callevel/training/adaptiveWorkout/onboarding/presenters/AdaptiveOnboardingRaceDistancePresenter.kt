/*
 * Runs the single-choice race distance question in adaptive onboarding. Each pick is stored
 * locally, shown in the check boxes, used to toggle the continue button, and logged. The pick is
 * copied into the navigator's shared user response only when the user goes back or continues. When
 * the view is created, a rule makes one check box clear the others, and any answer already in the
 * navigator is replayed through the normal selection path.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingSingleSelectionContract
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.trips.util.UnselectOtherAnswersCheckBoxStateRule
import com.google.common.base.Optional
import kotlin.enums.EnumEntries

/**
 * With a null navigator, answers can still be picked and logged, but back and continue neither
 * store the answer nor navigate.
 */
class AdaptiveOnboardingRaceDistancePresenter(private val view: IAdaptiveOnboardingRaceDistanceView, private val navigator: AdaptiveOnboardingNavigator?, private val eventLogger: EventLogger) : AdaptiveOnboardingSingleSelectionContract.Presenter {
    companion object {
        private const val ANALYTICS_PAGE_NAME = "app.training.adaptive-workout.onboarding.distance"
        /**
         * This logger is created lazily, once for all instances, and `instance` passes it in;
         * inside the class, `eventLogger` resolves to the constructor property.
         */
        private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
        fun instance(view: IAdaptiveOnboardingRaceDistanceView, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRaceDistancePresenter {
            return AdaptiveOnboardingRaceDistancePresenter(view, navigator, eventLogger)
        }
    }
    private var selectedAnswer: AdaptiveTrainingRaceDistanceAnswer? = null

    /**
     * The answer is never cleared in this class, so once the button is shown it stays shown.
     */
    private val enoughAnswersSelected get() = selectedAnswer != null

    private fun logAnswerSelected(answer: AdaptiveTrainingRaceDistanceAnswer){
        val valueSelected = answer.serverName
        // The event name is the page name, a dot, then the answer's server name.
        val eventName = "$ANALYTICS_PAGE_NAME.$valueSelected"
        eventLogger.logClickEvent(eventName, ANALYTICS_PAGE_NAME, Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE), Optional.absent(), Optional.of(mapOf(EventProperty.CLICKED_THING to valueSelected, EventProperty.CLICK_INTENT to "select")))

        val properties: EventNameAndProperties = ActionEventNameAndProperties.RacePlanSelected(answer.analyticsName)
        this.eventLogger.logEventExternal(properties.name, properties.properties)

        // Each selection also logs a view event carrying the chosen value.
        logViewEvent(valueSelected)
    }

    private fun logViewEvent(valueSelected: String){
        eventLogger.logViewEvent(ANALYTICS_PAGE_NAME, Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE), Optional.of(mapOf("values-selected" to valueSelected)), Optional.absent())
    }

    private fun updateContinueButton() {
        view.setContinueButtonVisible(enoughAnswersSelected)
    }

    private fun updateNavigator() {
        navigator?.let {
            // Picking the same answer again leaves `raceTypeChanged` untouched, and this method
            // never sets it back to false.
            if (it.userResponse.raceDistanceAnswer != selectedAnswer) {
                it.userResponse.raceTypeChanged = true
                it.userResponse.raceDistanceAnswer = selectedAnswer
            }
        }
    }

    private fun updateSelectedAnswers(answer: AdaptiveTrainingRaceDistanceAnswer) {
        selectedAnswer = answer
    }

    override val possibleAnswers: EnumEntries<AdaptiveTrainingRaceDistanceAnswer> get() = AdaptiveTrainingRaceDistanceAnswer.entries

    override val question: String get() = view.getString(R.string.rxWorkouts_onboarding_race_distance)

    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        // An answer of any other type is ignored: nothing is selected or logged.
        val raceDistanceAnswer = answer as? AdaptiveTrainingRaceDistanceAnswer
        raceDistanceAnswer?.let {
            // The check box index is the answer's position in the enum entries, so the boxes must
            // be built in that same order.
            view.checkBoxManager?.selectAnswer(possibleAnswers.indexOf(it))
            updateSelectedAnswers(it)
            updateContinueButton()
            logAnswerSelected(it)
        }
    }

    override fun onBackPressed() {
        eventLogger.logClickEvent("$ANALYTICS_PAGE_NAME.back", ANALYTICS_PAGE_NAME, Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE), Optional.absent(), Optional.of(mapOf(EventProperty.CLICKED_THING to "back", EventProperty.CLICK_INTENT to "go-back")))
        // Going back logs a view event with an empty selected value.
        logViewEvent("")
        // The current answer is written to the navigator before the view moves back a stage.
        navigator?.let {
            updateNavigator()
            view.updateUserResponseStage(it)
        }
    }

    override fun onContinuePressed() {
        navigator?.let {
            updateNavigator()
            view.goToNextQuestion(it)
        }
    }

    override fun onViewCreated() {
        // Add a check box state rule which unselects the other answers when one is selected
        view.checkBoxManager?.stateRules?.add(UnselectOtherAnswersCheckBoxStateRule())

        // Restore the previously selected answer
        navigator?.let{
            // Replaying through `onAnswerSelected` also logs click, external and view events, just
            // as a user tap would.
            it.userResponse?.raceDistanceAnswer?.let { answer ->
                onAnswerSelected(answer)
            }
        }
    }
}
