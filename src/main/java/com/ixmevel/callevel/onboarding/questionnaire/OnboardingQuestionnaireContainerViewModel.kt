/*
 * Keeps the onboarding questionnaire state for a container screen and turns view events and
 * answers into progress and navigation events. Question screens report answers, back presses and
 * the shown question through the state-holder and navigator interfaces. Each answer goes through
 * OnboardingQuestionnaireHelper, which returns the updated questionnaire and an optional next
 * step. Every questionnaire change is stored and pushed into a BehaviorSubject, while commands for
 * the view flow through one PublishRelay returned by bindToViewEvents. An A/B test assignment,
 * fetched asynchronously at creation, sets a flag passed to the helper, so answers given before it
 * arrives use false.
 */
package com.ixmevel.callevel.onboarding.questionnaire

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.onboarding.abtest.YourFirstWorkoutTestHolder
import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType
import com.ixmevel.callevel.onboarding.questionnaire.goal.OnboardingQuestionnaireRunningGoal
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivation
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Built only through create, which takes the server uploader and the A/B test from the context.
 */
internal class OnboardingQuestionnaireContainerViewModel private constructor(
    private val serverUtil: OnboardingQuestionnaireServerUploader,
    private val yourFirstWeekAbTest: ABTest
    ) : ViewModel(), OnboardingQuestionnaireStateHolder, OnboardingQuestionnaireNavigator {

    private val tagLog: String = OnboardingQuestionnaireContainerViewModel::class.java.simpleName

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from disposables so a new view binding can drop the old view subscription without
     * cancelling the A/B test fetch.
     */
    private val viewDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * A PublishRelay keeps no past events and cannot terminate, so events emitted while no view is
     * subscribed are lost, and an error never ends the stream.
     */
    private val eventRelay: PublishRelay<OnboardingQuestionnaireContainerEvent.ViewModel> = PublishRelay.create()
    /**
     * Replays the latest questionnaire to new subscribers; seeded in init.
     */
    private val questionnaireSubject: BehaviorSubject<OnboardingQuestionnaire> = BehaviorSubject.create()
    /**
     * Set from the A/B test result; stays false until that result arrives, or for good if it
     * errors.
     */
    private var isInYourFirstWeekTestGroup: Boolean = false

    private var questionnaire: OnboardingQuestionnaire = OnboardingQuestionnaireHelper.initialQuestionnaire()
    /**
     * Stays RUNNING_PURPOSE until markCurrentQuestion stores another question.
     */
    private var currentStep: OnboardingQuestionnaireQuestion = OnboardingQuestionnaireQuestion.RUNNING_PURPOSE
    private var purposes: List<OnboardingQuestionnairePurposeActivityType> = OnboardingQuestionnaireHelper.initPurposes()
    private var fitnessMotivations: List<OnboardingQuestionnaireFitnessMotivation> = OnboardingQuestionnaireHelper.initFitnessMotivations()
    private var goals: List<OnboardingQuestionnaireRunningGoal> = OnboardingQuestionnaireHelper.initGoals()

    companion object {
        fun create(context: Context): OnboardingQuestionnaireContainerViewModel {
            val uploader = OnboardingQuestionnaireServerUploaderImpl.newInstance(context)
            return OnboardingQuestionnaireContainerViewModel(uploader, YourFirstWorkoutTestHolder.getTest(context))
        }
    }

    init {
        questionnaireSubject.onNext(getQuestionnaire())
        // doOnEvent logs exposure on success or error, before the group is checked; only
        // EXPERIMENT turns the flag on.
        disposables.add(yourFirstWeekAbTest.assignmentGroupInfo
                .doOnEvent { _, _ -> yourFirstWeekAbTest.logExposure() }
                .subscribeOn(Schedulers.io())
                .subscribe({ assignmentGroupInfo ->
                    isInYourFirstWeekTestGroup = assignmentGroupInfo === ABTest.AssignmentGroupInfo.EXPERIMENT
                },  { e ->
                    logE(this, e)
                }))

    }

    override fun onQuestionAnswered(question: OnboardingQuestionnaireQuestion, answer: OnboardingQuestionnaireAnswer) {
        val update = OnboardingQuestionnaireHelper.onQuestionAnswered(getQuestionnaire(), question, answer, isInYourFirstWeekTestGroup)
        setQuestionnaire(update.questionnaire)

        val nextStep = update.nextStep
        // A null next step means the questionnaire is finished: the answers are uploaded and
        // Completed is emitted at once, without waiting for the upload.
        if (nextStep != null) {
            eventRelay.accept(OnboardingQuestionnaireContainerEvent.ViewModel.Navigation.GoToNextStep(nextStep.navDirections))
        } else {
            serverUtil.saveAnswersOnServer(getQuestionnaire().answers)
                    .subscribeOn(Schedulers.io())
                    .subscribe(RxUtils.LogErrorObserver<Any>(tagLog, "Error saving answers"))
            eventRelay.accept(OnboardingQuestionnaireContainerEvent.ViewModel.Navigation.Completed)
        }
    }

    override fun getQuestionnaire() = this.questionnaire
    fun setQuestionnaire(questionnaire: OnboardingQuestionnaire) {
        this.questionnaire = questionnaire
        questionnaireSubject.onNext(questionnaire)
    }

    override fun onBackPressed(currentStep: OnboardingQuestionnaireQuestion) {
        // Only the questionnaire from the helper's result is used, and Back is emitted after the
        // state is updated.
        setQuestionnaire(OnboardingQuestionnaireHelper.onBackPressed(getQuestionnaire(), currentStep).questionnaire)

        eventRelay.accept(OnboardingQuestionnaireContainerEvent.ViewModel.Navigation.Back)
    }

    /**
     * Each call replaces any earlier view subscription, so after a view is recreated only the
     * newest view's events are handled; the same relay is returned every time.
     */
    fun bindToViewEvents(viewEvents: Observable<OnboardingQuestionnaireContainerEvent.View>): Observable<OnboardingQuestionnaireContainerEvent.ViewModel> {
        viewDisposables.clear()
        viewDisposables.add(viewEvents
                .subscribe(
                        this::processViewEvent,
                        { throwable -> LogUtil.e(tagLog, "Error in view event subscription", throwable) }
                ))
        return eventRelay
    }

    private fun processViewEvent(event: OnboardingQuestionnaireContainerEvent.View) {
        when (event) {
            is OnboardingQuestionnaireContainerEvent.View.InitProgressBar -> updateProgressBar(getCurrentStep())
        }
    }

    private fun updateProgressBar(step: OnboardingQuestionnaireQuestion) {
        val progress = getQuestionnaire().calculateProgressPercent(step)
        eventRelay.accept(OnboardingQuestionnaireContainerEvent.ViewModel.UpdateProgressBar(progress))
    }

    /**
     * Stores the step first so a later InitProgressBar reports the same progress as this update.
     */
    override fun markCurrentQuestion(question: OnboardingQuestionnaireQuestion) {
        setCurrentStep(question)
        updateProgressBar(question)
    }

    override fun getCurrentStep(): OnboardingQuestionnaireQuestion {
        return currentStep
    }

    fun setCurrentStep(currentStep: OnboardingQuestionnaireQuestion) {
        this.currentStep = currentStep
    }

    /**
     * Disposes the A/B fetch and the view subscription; the relay itself is not completed.
     */
    override fun onCleared() {
        disposables.clear()
        viewDisposables.clear()
        super.onCleared()
    }

    override fun getPurposes(): List<OnboardingQuestionnairePurposeActivityType> {
        return this.purposes
    }

    /**
     * The setters replace the whole list and emit no event.
     */
    fun setPurposes(purposes: List<OnboardingQuestionnairePurposeActivityType>) {
        this.purposes = purposes
    }

    override fun getFitnessMotivations(): List<OnboardingQuestionnaireFitnessMotivation> {
        return this.fitnessMotivations
    }

    fun setFitnessMotivations(fitnessMotivations: List<OnboardingQuestionnaireFitnessMotivation>) {
        this.fitnessMotivations = fitnessMotivations
    }

    override fun getGoals(): List<OnboardingQuestionnaireRunningGoal> {
        return this.goals
    }

    fun setGoals(goals: List<OnboardingQuestionnaireRunningGoal>) {
        this.goals = goals
    }
}
