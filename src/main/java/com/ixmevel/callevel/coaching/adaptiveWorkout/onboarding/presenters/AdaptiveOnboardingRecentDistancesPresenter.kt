/*
 * Backs an onboarding checkbox question about recent distances, keeping the chosen answers in step
 * with the view's checkbox manager and logging analytics for each interaction. A selection goes
 * from onAnswerSelected to the checkbox manager by index. The checked states are then read back
 * into selectedAnswers, which drives the continue button and the logged events. Checkbox positions
 * map to answers through getPossibleAnswers, so the view's checkbox order must follow that sorted
 * list.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingCheckboxMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RecentPerformanceDistanceAnswer
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.trips.util.OpposingAnswersCheckBoxStateRule
import com.google.common.base.Optional

class AdaptiveOnboardingRecentDistancesPresenter(
    private val view: IAdaptiveOnboardingRecentDistancesView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val eventLogger: EventLogger
) : AdaptiveOnboardingCheckboxMvpContract.Presenter {

    //Private Properties
    private var selectedAnswers: MutableSet<RecentPerformanceDistanceAnswer> = mutableSetOf()

    //Mvp Contract properties
    override fun getPossibleAnswers(): List<RecentPerformanceDistanceAnswer> =
        RecentPerformanceDistanceAnswer.values().sortedBy { it.value }
    override fun getQuestion(): String = view.getString(R.string.rxWorkouts_onboarding_recent_distances)

    //Helper functions
    fun logAnswerSelected(answer: MultiChoiceAnswer) {
        // Runs after updateSelectedAnswers, so membership shows the new state: an answer that is
        // now checked logs "select" and one just unchecked logs "deselect".
        val isAnswerInSelectedSet = selectedAnswers.contains(answer)
        val clickEventName = answer.serverName

        logClickEvent(
            eventName = "$BASE_SCREEN_NAME.$clickEventName",
            clickAttributes = mapOf(
                EventProperty.CLICKED_THING to clickEventName,
                EventProperty.CLICK_INTENT to if (isAnswerInSelectedSet) "select" else "deselect"
            )
        )

        logViewEvent(getSelectedAnswersString())
    }

    private fun getSelectedAnswersFromCheckBoxManager(): MutableSet<RecentPerformanceDistanceAnswer>? {
        // Pairs each checkbox state with its position and takes the answer at the same position in
        // the sorted list; a null manager or state yields null.
        return view.checkBoxManager?.state
            ?.withIndex()
            ?.filter { it.value.isChecked == true }
            ?.map { getPossibleAnswers()[it.index] }
            ?.toMutableSet()
    }

    private fun getSelectedAnswersString(): String {
        return selectedAnswers.joinToString { it.serverName }
    }

    private fun logClickEvent(eventName: String, clickAttributes: Map<EventProperty, String>){
        eventLogger.logClickEvent(
            eventName,
            BASE_SCREEN_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent(),
            Optional.of(clickAttributes)
        )
    }

    private fun logViewEvent(selectedAnswersString: String) {
        eventLogger.logViewEvent(
            BASE_SCREEN_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf("values-selected" to selectedAnswersString)),
            Optional.absent()
        )
    }

    private fun updateSelectedAnswers(){
        // When the manager can't report state, the previous selection is kept instead of being
        // cleared.
        selectedAnswers = (getSelectedAnswersFromCheckBoxManager() ?: selectedAnswers)
    }

    //Mvp contract functions
    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        if (answer is RecentPerformanceDistanceAnswer) {
            // indexOf gives the answer's checkbox position in the same order used when reading
            // state back.
            view.checkBoxManager?.selectAnswer(getPossibleAnswers().indexOf(answer))
            updateSelectedAnswers()
            updateContinueButton()
            logAnswerSelected(answer)
        }
    }

    override fun onBackPressed() {
        logClickEvent(
            "$BASE_SCREEN_NAME.back",
             mapOf(
                 EventProperty.CLICKED_THING to "back",
                 EventProperty.CLICK_INTENT to "go-back"
             )
        )

        logViewEvent(getSelectedAnswersString())
    }

    override fun onContinuePressed() {
        logViewEvent(getSelectedAnswersString())

        // With no navigator, only the view event is logged and nothing moves to the next question.
        navigator?.let { navigator ->
            view.checkBoxManager?.state
            // NONE is left out of the stored answers, so choosing only NONE stores an empty set.
            navigator.userResponse.recentPerformanceDistances = selectedAnswers.minus(RecentPerformanceDistanceAnswer.NONE)
            view.goToNextQuestion(navigator)
        }
    }

    override fun onViewCreated() {
        view.checkBoxManager?.apply {
            // Gives the rule two index groups: NONE's position alone, and the positions of every
            // other answer.
            stateRules?.add(
                OpposingAnswersCheckBoxStateRule(
                    listOf(
                        listOf(getPossibleAnswers().indexOf(RecentPerformanceDistanceAnswer.NONE)),
                        getPossibleAnswers().minus(RecentPerformanceDistanceAnswer.NONE).map { getPossibleAnswers().indexOf(it) }
                    )
                )
            )
        }
    }

    fun updateContinueButton() {
        // The button shows once any box is checked, NONE included.
        view.setContinueButtonVisible(selectedAnswers.isNotEmpty())
    }

    //Factory companion object
    companion object{
        private const val BASE_SCREEN_NAME = "app.training.adaptive-workout.onboarding.recent-distances"
        /**
         * Created on first use and shared by every presenter built through instance.
         */
        private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
        fun instance(view: IAdaptiveOnboardingRecentDistancesView, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingRecentDistancesPresenter {
            return AdaptiveOnboardingRecentDistancesPresenter(view, navigator, eventLogger)
        }
    }
}
