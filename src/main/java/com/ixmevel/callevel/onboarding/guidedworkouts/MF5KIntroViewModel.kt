/*
 * Drives an onboarding screen that offers a guided workout plan, turning view events into data
 * loads, enrollment calls, analytics events and navigation. init subscribes to the view's event
 * stream. A foreground event tells the navigator and loads the plan from acProvider.mf5k, maps it
 * to MF5KViewData and pushes it out through events. Accept enrolls through planEnroller and
 * navigates by the outcome, while discard logs the choice and dismisses. Every subscription lives
 * in one CompositeDisposable that is cleared in onCleared. The view should subscribe to events
 * before it sends a foreground event, because a PublishRelay does not replay earlier values.
 */
package com.ixmevel.callevel.onboarding.guidedworkouts

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.util.extensions.doAfterFirst
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanEnroller
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MF5KIntroViewModel(
    private val acProvider: GuidedWorkoutsPlanModelProvider,
    private val eventLogger: EventLogger,
    private val navigator: MF5KIntroNavigator,
    private val planEnroller: GuidedWorkoutsPlanEnroller
) : ViewModel() {
    companion object {
        private val TAG = MF5KIntroViewModel::class.java.simpleName
    }

    /**
     * A PublishRelay delivers only to current subscribers, and it can never be ended by an error
     * or completion.
     */
    private val viewModelEventRelay = PublishRelay.create<MF5KIntroViewModelEvent>()
    val events: Observable<MF5KIntroViewModelEvent> = viewModelEventRelay
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Each call adds another subscription, so calling init twice would process every view event
     * twice.
     */
    fun init( viewEvents: Observable<MF5KIntroViewEvent>) {
        // After an error this subscription ends, so later view events are ignored.
        disposables.add(viewEvents
            .subscribe({ event: MF5KIntroViewEvent ->
                processViewEvent(event)
            },
                { LogUtil.e(TAG, "Error in view event subscription") }))
    }

    private fun processViewEvent(event: MF5KIntroViewEvent) {
        when (event) {
            is MF5KIntroViewEvent.MF5KIntroViewInForeground -> {
                // Each foreground event starts a new load and adds another subscription to
                // disposables.
                navigator.viewCreated()
                startLoadingData()
            }
            is MF5KIntroViewEvent.AcceptMF5KEnrollment -> {
                enrollButtonClicked(event.mf5k)
            }
            is MF5KIntroViewEvent.DiscardMF5KEnrollment -> {
                mf5kEnrollmentRejected(event.mf5k)
            }
        }
    }

    /**
     * Enrollment is a Completable: completion navigates to the enrolled screen, and an error
     * navigates as a dismissal.
     */
    private fun enrollButtonClicked(data: MF5KViewData) {
            disposables.add(
                enrollMF5KPlan(data.uuid)
                    // The click is logged whatever the enrollment outcome
                    .doOnSubscribe{ logClickEvent(data, "yes") }
                    .subscribe(
                        {
                            navigator.userEnrolledInPlan()
                        },
                        { e ->
                            LogUtil.e(TAG, "Error enrolling in plan", e)
                            // A failed enrollment is handled like a dismissal
                            navigator.userDismissedPlan()
                        }
                    )
            )
    }

    private fun startLoadingData() {
        // No observeOn is applied, so results arrive on whatever thread the provider emits on.
        val dataLoadObservable = acProvider.mf5k.subscribeOn(Schedulers.io())
        // The screen-viewed event is logged from the loaded plan's content, and any load error
        // routes to planFetchError.
        disposables.add(dataLoadObservable.doAfterFirst { logViewEvent(it.content) }.subscribe({ loadedData(it) }, { failedToLoadData() }))
    }

    private fun enrollMF5KPlan(uuid:String) : Completable {
        return planEnroller.enrollInPlan(uuid)
    }

    private fun failedToLoadData() {
        navigator.planFetchError()
    }

    /**
     * planType is reduced to its analyticsName string, so later click logging needs only the view
     * data.
     */
    private fun loadedData(plan: GuidedWorkoutsPlan) {
        val mf5kViewData = MF5KViewData(
            description = plan.content.description,
            uuid = plan.content.uuid,
            planType = plan.content.planType.analyticsName,
            name = plan.content.name,
            internalName = plan.content.internalName)
        // If the view has not subscribed yet, this value is dropped.
        viewModelEventRelay.accept(MF5KIntroViewModelEvent.FetchedMF5KPlan(mf5kViewData))
    }

    /**
     * Rejection makes no enrollment call: it logs the "no" label and then dismisses.
     */
    private fun mf5kEnrollmentRejected(data: MF5KViewData) {
        logClickEvent(data, "no")
        navigator.userDismissedPlan()
    }

    /**
     * Callers pass "yes" or "no", and the label is logged together with four fields of the view
     * data.
     */
    private fun logClickEvent(mf5k: MF5KViewData, buttonLabel: String) {
        val eventProps: EventNameAndProperties =
            ActionEventNameAndProperties.OnboardingGuidedWorkoutsRecommendationScreenButtonPressed(
                buttonLabel,
                mf5k.planType,
                mf5k.name,
                mf5k.internalName,
                mf5k.uuid
            )

        eventLogger.logEventExternal(eventProps.name, eventProps.properties)
    }

    /**
     * Takes the raw plan content because it runs from the load stream, apart from the built view
     * data.
     */
    private fun logViewEvent(content: GuidedWorkoutsPlanContent) {
        val eventProps: EventNameAndProperties =
            ViewEventNameAndProperties.OnboardingGuidedWorkoutsRecommendationScreenViewed(
                content.planType.analyticsName,
                content.name,
                content.internalName,
                content.uuid
            )
        eventLogger.logEventExternal(eventProps.name, eventProps.properties)
    }
}
