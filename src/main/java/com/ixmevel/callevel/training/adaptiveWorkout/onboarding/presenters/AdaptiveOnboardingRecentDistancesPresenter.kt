/*
 * Runs a multi-choice onboarding screen about recent distances, keeping the view's checkboxes, the
 * selectedAnswers set and the navigator's stored user response in step. onViewCreated first adds a
 * rule that keeps NONE and every other answer apart, then replays saved answers through
 * onAnswerSelected. Each selection goes from the checkbox manager to selectedAnswers, then to
 * continue-button visibility, then to analytics. On continue, the selection is written back to the
 * user response and the view moves on. Checkbox positions are indexes into getPossibleAnswers(),
 * so the checkbox order must match that sorted list.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingCheckboxMvpContract
import com.ixmevel.callevel.training.onboarding.model.RecentPerformanceDistanceAnswer
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.trips.util.OpposingAnswersCheckBoxStateRule
import com.google.common.base.Optional

class AdaptiveOnboardingRecentDistancesPresenter(
    private val view: IAdaptiveOnboardingRecentDistancesView,
    private val navigator: AdaptiveOnboardingNavigator?,
    private val eventLogger: EventLogger
) : AdaptiveOnboardingCheckboxMvpContract.Presenter {

    companion object {
        private const val ANALYTICS_PAGE_NAME = "app.training.adaptive-workout.onboarding.recent-distances"

        /**
         * A single lazy logger is shared by every presenter built through instance(). The first
         * access calls the factory.
         */
        private val eventLogger: EventLogger by lazy {
            EventLoggerFactory.getEventLogger()
        }
        /**
         * This path always passes a non-null navigator and the shared logger. The constructor
         * itself also accepts a null navigator and any logger.
         */
        fun instance(
            view: IAdaptiveOnboardingRecentDistancesView,
            navigator: AdaptiveOnboardingNavigator
        ): AdaptiveOnboardingRecentDistancesPresenter {
            return AdaptiveOnboardingRecentDistancesPresenter(view, navigator, eventLogger)
        }
    }
    /**
     * Last snapshot of the checked answers. It is replaced as a whole from the checkbox manager
     * and is empty until the first read.
     */
    var selectedAnswers: MutableSet<RecentPerformanceDistanceAnswer> = mutableSetOf()

    /**
     * Maps each checked box to the answer at the same index of getPossibleAnswers(). For example,
     * boxes [unchecked, checked, checked] give answers 1 and 2. Returns null when there is no
     * manager or state.
     */
    private fun getSelectedAnswersFromCheckBoxManager(): MutableSet<RecentPerformanceDistanceAnswer>? {
        val checkBoxManager = view.checkBoxManager
        val checkBoxState = checkBoxManager?.getState()
        if (checkBoxState != null) {
            return checkBoxState
                .withIndex()
                .filter { it ->
                    it.value.isChecked == true
                }
                .map { getPossibleAnswers()[it.index] }
                .toMutableSet()
        }
        return null
    }
    /**
     * Server names joined with the default ", " separator. The result is an empty string when
     * nothing is selected.
     */
    private fun getSelectedAnswersString() =
        selectedAnswers.joinToString { it.serverName }

    /**
     * Sorting by value fixes the order that checkbox indexes rely on. A new list is built on every
     * call.
     */
    override fun getPossibleAnswers(): List<RecentPerformanceDistanceAnswer> {
        return RecentPerformanceDistanceAnswer.values().sortedBy { it.value }
    }

    override fun getQuestion() = view.getString(R.string.rxWorkouts_onboarding_recent_distances)

    private fun loadAnswers() {
        // Returns early if there is no navigator or no stored distances. Each stored key goes
        // through the normal selection path, so it is also logged.
        val userAnswers = navigator?.userResponse?.recentPerformances ?: return
        userAnswers.entries.forEach {
            onAnswerSelected(it.key)
        }
    }

    /**
     * Answers of other types are ignored. The box is selected before the state is re-read so the
     * new set includes it. Logging comes last because it reads that refreshed set.
     */
    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        if (answer is RecentPerformanceDistanceAnswer) {
            view.checkBoxManager?.selectAnswer(getPossibleAnswers().indexOf(answer))
            updateSelectedAnswers()
            updateContinueButton()
            logAnswerSelected(answer)
        }
    }

    fun logAnswerSelected(answer: MultiChoiceAnswer) {
        val contains = selectedAnswers.contains(answer)
        val valueSelected = answer.serverName

        // The intent is "select" when the refreshed set contains the answer and "deselect"
        // otherwise.
        val eventName = "$ANALYTICS_PAGE_NAME.$valueSelected"
        val eventPropery = mapOf<EventProperty, String>(
            EventProperty.CLICKED_THING to valueSelected,
            EventProperty.CLICK_INTENT to if (contains) "select" else "deselect"
        )

        logClickEvent(eventName, eventPropery)
        logViewEvent(valueSelected = getSelectedAnswersString())
    }

    override fun onBackPressed() {
        logClickEvent(
            "$ANALYTICS_PAGE_NAME.back",
            mapOf(
                EventProperty.CLICKED_THING to "back",
                EventProperty.CLICK_INTENT to "go-back"
            )
        )
        logViewEvent(valueSelected = getSelectedAnswersString())
    }

    /**
     * NONE is dropped, and each other answer keeps its stored value, or -1 if none was stored. For
     * example, {NONE} gives an empty map. With no navigator, only the view event is logged.
     */
    override fun onContinuePressed() {
        logViewEvent(valueSelected = getSelectedAnswersString())
        navigator?.let { navigator ->
            val recentDistanceResult = selectedAnswers
                .filter { it != RecentPerformanceDistanceAnswer.NONE }
                .associateWith {
                    navigator.userResponse.recentPerformances[it] ?: -1L
                }
                .toMutableMap()
            navigator.userResponse.setRecentPerformanceDistances(recentDistanceResult)
            view.goToNextQuestion(navigator)
        }
    }

    override fun onViewCreated() {
        val answerRules = view.checkBoxManager?.getStateRules()
        if (answerRules != null) {
            // "None" and every other answer exclude each other
            val rightRuleIndexes = listOf(RecentPerformanceDistanceAnswer.NONE).map(getPossibleAnswers()::indexOf)
            val leftRuleIndexes = (getPossibleAnswers() - RecentPerformanceDistanceAnswer.NONE).map(getPossibleAnswers()::indexOf)
            answerRules.add(
                OpposingAnswersCheckBoxStateRule(
                    listOf(
                        rightRuleIndexes,
                        leftRuleIndexes
                    )
                )
            )
        }
        // This runs after the rule is added, so the replayed answers obey it.
        loadAnswers()
    }

    /**
     * Continue shows once any answer is selected, including NONE.
     */
    fun updateContinueButton() {
        view.isContinueButtonVisible = selectedAnswers.isNotEmpty()
    }

    private fun updateSelectedAnswers() {
        // A null read leaves the previous set in place.
        getSelectedAnswersFromCheckBoxManager()?.let { selectedAnswers = it }
    }

    private fun logClickEvent(
        eventName: String,
        clickAttributes: Map<EventProperty, String>
    ) {
        // Sends the loggable type and click attributes, and leaves the string-map slot empty.
        eventLogger.logClickEvent(
            eventName,
            ANALYTICS_PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.absent<Map<String, String>>(),
            Optional.of(clickAttributes)
        )
    }

    private fun logViewEvent(valueSelected: String) {
        // Sends the selected server names under "values-selected" and no click attributes.
        eventLogger.logViewEvent(
            ANALYTICS_PAGE_NAME,
            Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE),
            Optional.of(mapOf("values-selected" to valueSelected)),
            Optional.absent<Map<EventProperty, String>>()
        )
    }
}
