/*
 * Drives the onboarding screen where the user picks which weekdays to run, keeping its picks in
 * step with the view's checkbox manager and with the runs-per-week count answered earlier. On view
 * creation a rule built from that count is added to the checkbox manager. Each tap goes through
 * the checkbox manager, after which the presenter rebuilds its selection from the checkbox states,
 * shows Continue only on an exact count match, and logs a click event. Continue stores the
 * selection on the navigator's user response and advances; both back and continue log a view event
 * listing the chosen days.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.presenters

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingAnalyticsUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.adaptiveWorkout.onboarding.interfaces.mvpContracts.AdaptiveOnboardingCheckboxMvpContract
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer
import com.ixmevel.callevel.trips.util.NumAnswersRequiredCheckBoxStateRule
import com.google.common.base.Optional

import java.util.Locale

class AdaptiveOnboardingDaysToRunPresenter
    (private val view: IAdaptiveOnboardingDaysToRunView,
     private val navigator: AdaptiveOnboardingNavigator?,
     private val eventLogger: EventLogger) :
    AdaptiveOnboardingCheckboxMvpContract.Presenter {

    // Replaced wholesale from checkbox state after every tap rather than toggled in place, so its
    // order follows the displayed answer order.
    private var selectedDays: MutableList<WhichDaysToRunAnswer> = arrayListOf()

    companion object {
        fun instance(view: IAdaptiveOnboardingDaysToRunView, navigator: AdaptiveOnboardingNavigator): AdaptiveOnboardingDaysToRunPresenter {
            return AdaptiveOnboardingDaysToRunPresenter(view, navigator, EventLoggerFactory.getEventLogger())
        }
    }

    override fun onViewCreated() {
        // With no navigator or no earlier runs-per-week answer, no rule is added.
        getNumAnswersRequired()?.let {
            view.checkBoxManager?.stateRules?.add(NumAnswersRequiredCheckBoxStateRule(it))
        }
    }

    private fun getNumAnswersRequired(): Int? {
        return navigator?.userResponse?.numberOfRunsPerWeek
    }

    private fun getEnoughAnswersSelected(): Boolean {
        val numberSelected = selectedDays.size
        val numRequired = getNumAnswersRequired()
        // Requires an exact match: with 3 runs per week, 2 or 4 checked days keep Continue hidden,
        // and a missing count always hides it.
        return numRequired != null && numberSelected == numRequired
    }

    override fun getPossibleAnswers(): List<WhichDaysToRunAnswer> {
        // Sorted by value, then the first entry is rotated to the end, so values ordered A..G
        // display as B..G then A. Checkbox indexes are positions in this list, so it must stay the
        // same on every call.
        val possibleAnswers = WhichDaysToRunAnswer.values().sortedBy { it.value }.toMutableList()
        // Move the first day to the end of the list
        possibleAnswers.add(possibleAnswers.removeAt(0))
        return possibleAnswers
    }

    override fun getQuestion(): String {
        // Falls back to an empty string when the runs-per-week answer is missing.
        val runsPerWeek = navigator?.userResponse?.getRunsPerWeekAnswer()?.value?.toString() ?: ""
        return view.getString(R.string.rxWorkouts_onboarding_which_days_run, runsPerWeek)
    }

    fun updateContinueButton() {
        view.setContinueButtonVisible(getEnoughAnswersSelected())
    }

    fun logAnswerSelected(answer: MultiChoiceAnswer) {
        // Runs after the selection has been rebuilt, so a day that is now checked logs "select"
        // and one just unchecked logs "deselect".
        val isSelected = selectedDays.contains(answer)
        val answerName = answer.serverName.lowercase(Locale.US)
        val navEvent = "app.training.adaptive-workout.onboarding.days-of-week.$answerName"
        val context = Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE)
        val screenName = "app.training.adaptive-workout.onboarding.days-of-week"
        val properties = Optional.absent<Map<String, String>>()
        val clickIntent = if (isSelected) "select" else "deselect"
        val clickProperties = Optional.of(mapOf(
            EventProperty.CLICKED_THING to answerName,
            EventProperty.CLICK_INTENT to clickIntent
        ))
        eventLogger.logClickEvent(navEvent, screenName, context, properties, clickProperties)
    }

    private fun getSelectedAnswersFromCheckBoxManager(): MutableList<WhichDaysToRunAnswer>? {
        // Turns the indexes of checked boxes back into answers through the display order; yields
        // null when the view has no checkbox manager or state.
        return view.checkBoxManager?.state?.withIndex()?.filter { (_, state) -> state.isChecked == true }?.map { (index, _) -> getPossibleAnswers()[index] }?.toMutableList()
    }

    private fun updateSelectedAnswers() {
        // A null result leaves the previous selection untouched.
        selectedDays = getSelectedAnswersFromCheckBoxManager() ?: return
    }

    override fun onAnswerSelected(answer: MultiChoiceAnswer) {
        // Answers of any other type are ignored entirely.
        val singleChoiceAnswer = answer as? WhichDaysToRunAnswer ?: return
        // Order matters: the checkbox state must change before the selection, button and log read
        // it.
        view.checkBoxManager?.selectAnswer(getPossibleAnswers().indexOf(singleChoiceAnswer))
        updateSelectedAnswers()
        updateContinueButton()
        logAnswerSelected(singleChoiceAnswer)
    }

    private fun logViewEvent(valuesSelected: String) {
        val context = Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE)
        val properties = Optional.of(mapOf("values-selected" to valuesSelected))
        val eventProperties = Optional.absent<Map<EventProperty, String>>()
        eventLogger.logViewEvent("app.training.adaptive-workout.onboarding.days-of-week", context, properties, eventProperties)
    }

    override fun onBackPressed() {
        val navEvent = "app.training.adaptive-workout.onboarding.days-of-week.back"
        val context = Optional.of(AdaptiveOnboardingAnalyticsUtils.ANALYTICS_LOGGABLE_TYPE)
        val screenName = "app.training.adaptive-workout.onboarding.days-of-week"
        val properties = Optional.absent<Map<String, String>>()
        val clickIntent = "go-back"
        val clickProperties = Optional.of(mapOf(
            EventProperty.CLICKED_THING to "back",
            EventProperty.CLICK_INTENT to clickIntent
        ))
        eventLogger.logClickEvent(navEvent, screenName, context, properties, clickProperties)
        // Days are joined with the default ", " separator, using their server names.
        logViewEvent(selectedDays.joinToString{it.serverName})
    }

    override fun onContinuePressed() {
        navigator?.userResponse?.whichDaysToRunAnswer = selectedDays
        logViewEvent(selectedDays.joinToString{it.serverName})
        // Without a navigator nothing is stored and the screen does not advance.
        navigator?.let { view.goToNextQuestion(it) }
    }

}
