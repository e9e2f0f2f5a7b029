/*
 * Runs an onboarding screen that offers enrollment in the plan from the provider's mf5k stream.
 * The view hands its event stream to init. A foreground event notifies the navigator and starts
 * loading, and each plan is reduced to MF5KViewData and pushed through events. Accepting runs the
 * enroller's Completable and leaves the screen on success or failure, and discarding dismisses at
 * once. All subscriptions share one CompositeDisposable that is cleared in onCleared.
 */
package com.ixmevel.callevel.audioCoaching.onboarding

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanEnroller
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanModelProvider
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.mainView.AudioCoachingMainViewModel
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.extensions.doAfterFirst
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MF5KIntroViewModel(
    private val acProvider: AudioCoachingPlanModelProvider,
    private val eventLogger: EventLogger,
    private val navigator: MF5KIntroNavigator,
    private val planEnroller: AudioCoachingPlanEnroller,
) : ViewModel() {
    /**
     * PublishRelay keeps no history and never terminates, so a FetchedMF5KPlan accepted before the
     * view subscribes to events is lost.
     */
    private val viewModelEventRelay = PublishRelay.create<MF5KIntroViewModelEvent>()
    val events: Observable<MF5KIntroViewModelEvent> = viewModelEventRelay

    private val disposables = CompositeDisposable()

    private fun logViewEvent(mf5kId: String) {
        val eventProperties = mapOf<String, String>("mf5k-id" to mf5kId)
        eventLogger.logViewEvent(
            "app.mf5k.join",
            Optional.of(LoggableType.RUN_PACK),
            Optional.of(eventProperties),
            Optional.absent()
        )
    }

    private fun logClickEvent(label: String, clickIntent: String, eventSuffix: String) {
        val clickedThing: EventProperty = EventProperty.CLICKED_THING
        val clickIntentProperty: EventProperty = EventProperty.CLICK_INTENT
        // The label is wrapped in literal double quotes, so "Let's go" is logged with its quotes,
        // and the suffix extends the screen name, e.g. "cta-click" gives app.mf5k.join.cta-click.
        val clickMap: Map<EventProperty, String> = ImmutableMap.of(
            clickedThing, "\"${label}\"",
            clickIntentProperty, clickIntent
        )

        eventLogger.logClickEvent(
            "app.mf5k.join.$eventSuffix",
            "app.mf5k.join",
            Optional.of(LoggableType.RUN_PACK),
            Optional.absent(),
            Optional.of(clickMap)
        )
    }

    private fun logExternalJoinEvent(mf5kId: String) {
        val actionToLog: EventNameAndProperties = ActionEventNameAndProperties.RunningPackJoined(
            mf5kId,
            "Onboarding"
        )
        eventLogger.logEventExternal(actionToLog.name, actionToLog.properties)
    }

    private fun processViewEvent(event: MF5KIntroViewEvent) {
        when (event) {
            is MF5KIntroViewEvent.MF5KIntroViewInForeground -> {
                // The navigator hears of the view before loading starts, so it is told even if the
                // fetch fails at once.
                navigator.viewCreated()
                startLoadingData()
            }
            is MF5KIntroViewEvent.AcceptMF5KEnrollment -> {
                enrollButtonClicked(event.mf5kId)
            }
            is MF5KIntroViewEvent.DiscardMF5KEnrollment -> {
                mf5kEnrollmentRejected()
            }
        }
    }

    private fun startLoadingData() {
        disposables.add(
            acProvider.mf5k.subscribeOn(Schedulers.io())
                // The view event is logged only for the first emitted plan
                .doAfterFirst { logViewEvent(it.content.uuid) }
                .subscribe(
                    { this.loadedData(it) },
                    { this.failedToLoadData() }
                )
        )
    }

    /**
     * Runs for every emitted plan, not only the first, keeping just description and uuid.
     */
    private fun loadedData(plan: AudioCoachingPlan) {
        val mf5kViewData = MF5KViewData(
            description = plan.content.description, uuid = plan.content.uuid
        )
        viewModelEventRelay.accept(MF5KIntroViewModelEvent.FetchedMF5KPlan(mf5kViewData))
    }

    private fun failedToLoadData() {
        // The error ends the mf5k subscription, so no more plans arrive until another foreground
        // event starts a new load.
        navigator.planFetchError()
    }

    private fun enrollButtonClicked(mf5kUuid: String) {
        disposables.add(
            enrollMF5KPlan(mf5kUuid)
                .doOnSubscribe { logClickEvent("Let's go", "The user wants to join mf5k plan", "cta-click") }
                .doOnComplete { logExternalJoinEvent(mf5kUuid) }
                .subscribe(
                    {
                        navigator.userEnrolledInPlan()
                    },
                    {
                        // A failed enrollment ends in the same dismissal as declining.
                        LogUtil.e(TAG, "Error enrolling in plan", it)
                        navigator.userDismissedPlan()
                    }
                )
        )
    }

    private fun mf5kEnrollmentRejected() {
        logClickEvent("No thanks", "The user doesn't want to join mf5k plan", "skip-click")
        navigator.userDismissedPlan()
    }

    private fun enrollMF5KPlan(mf5kUuid: String): Completable {
        return planEnroller.enrollInPlan(mf5kUuid)
    }

    /**
     * Nothing happens until this is called, and each call adds another subscription to the given
     * stream.
     */
    fun init(viewEvents: Observable<MF5KIntroViewEvent>) {
        disposables.add(
            viewEvents
                .subscribe(
                    { this.processViewEvent(it) },
                    { LogUtil.e(TAG, "Error in view event subscription") }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the view-event, load and enrollment subscriptions so that none reaches the
        // navigator afterwards.
        disposables.clear()
    }

    companion object {
        internal val TAG = AudioCoachingMainViewModel::class.java.simpleName
    }
}
