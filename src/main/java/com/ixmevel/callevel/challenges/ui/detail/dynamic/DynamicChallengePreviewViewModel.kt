/*
 * Drives a preview screen for a dynamic challenge template: view events enter through
 * bindToViewEvents, handle dispatches them, and results leave through a single relay as
 * TemplateLoaded or OpenChallengeDetails. A loaded template fills templateUuid and challengeName,
 * which the join call and every analytics payload read. Joining stores the created challenge's
 * uuid and requests a sync. When the sync-status flow reports COMPLETED, that challenge is fetched
 * and the screen is told to open it. The flow is only collected after ViewCreated, so navigation
 * after a join depends on ViewCreated having been handled first.
 */
package com.ixmevel.callevel.challenges.ui.detail.dynamic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.DynamicChallengeEnroller
import com.ixmevel.callevel.challenges.data.DynamicChallengeTemplateProvider
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncScheduler
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncState
import com.ixmevel.callevel.challenges.ui.detail.ChallengeDetailViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.extensions.getActiveVerbResource
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DynamicChallengePreviewViewModel(
    private val templateProvider: DynamicChallengeTemplateProvider,
    private val enroller: DynamicChallengeEnroller,
    private val challengesProvider: ChallengesProvider,
    private val eventLogger: EventLogger,
    private val analyticsTrackerDelegate: AnalyticsTrackerDelegate,
    private val challengesDataSyncScheduler: ChallengesDataSyncScheduler
) : ViewModel() {

    /**
     * Sole output stream. A PublishRelay keeps no history, so anything emitted before the view
     * subscribes is lost, and it never sends an error or completion to the view.
     */
    private val publishRelay = PublishRelay.create<DynamicChallengeTemplateEvent.ViewModel>()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Stays null until templateLoaded runs; joinChallenge and the analytics maps fall back when it
     * is null.
     */
    private var templateUuid: UUID? = null
    private var challengeName: String? = null
    /**
     * Set only by a successful join; fetchChallenge does nothing while it is null.
     */
    private var createdChallengeUuid: UUID? = null

    /**
     * Every call adds another subscription and returns the same relay. An error from viewEvents is
     * logged and ends that subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<DynamicChallengeTemplateEvent.View>): Observable<DynamicChallengeTemplateEvent.ViewModel> {
        compositeDisposable.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        handle(it)
                    },
                    {
                        logE(it)
                    }
                )
        )
        return publishRelay
    }

    private fun handle(viewEvent: DynamicChallengeTemplateEvent.View) {
        when (viewEvent) {
            is DynamicChallengeTemplateEvent.View.ViewCreated -> {
                // Each ViewCreated launches a separate collector, so a repeated ViewCreated would
                // fetch the challenge once per collector on completion.
                subscribeToChallengesSyncState()
            }
            is DynamicChallengeTemplateEvent.View.OnCreateUuid -> {
                // A malformed string makes UUID.fromString throw inside onNext. RxJava routes that
                // throw to the error handler, so it is logged and the view-event subscription
                // ends.
                fetchDynamicChallengeTemplate(UUID.fromString(viewEvent.templateUuid))
            }
            is DynamicChallengeTemplateEvent.View.OnCreateTemplate -> {
                // A template supplied by the view skips the provider but updates the same state.
                templateLoaded(viewEvent.template)
            }
            is DynamicChallengeTemplateEvent.View.JoinChallenge -> {
                // Passes the stored field, which is still null if no template has loaded yet.
                joinChallenge(templateUuid)
            }
            is DynamicChallengeTemplateEvent.View.BackClicked -> {
                logBackClick()
            }
        }
    }

    private fun subscribeToChallengesSyncState() {
        // The collector runs until viewModelScope is cancelled when the view model is cleared.
        viewModelScope.launch {
            challengesDataSyncScheduler.getSyncStatus()
                .collectLatest {
                    handleSyncState(it)
                }
        }
    }

    private fun fetchDynamicChallengeTemplate(templateUuid: UUID) {
        compositeDisposable.add(
            templateProvider.getDynamicChallengeTemplate(templateUuid)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        templateLoaded(it)
                    },
                    {
                        logE(it)
                    }
                )
        )
    }

    private fun templateLoaded(template: DynamicChallengeTemplate) {
        templateUuid = template.uuid
        challengeName = template.name
        val triggers = template.triggers
        // Triggers with activity types [A, B] and [A] give distinct [A, B], which are then mapped
        // to resource ids in first-seen order.
        val activityTypes =
            triggers.flatMap { it.activityTypes }.distinct().map { getActiveVerbResource(it) }
        publishRelay.accept(
            DynamicChallengeTemplateEvent.ViewModel.TemplateLoaded(
                name = template.name,
                description = template.description,
                duration = template.duration,
                durationType = template.durationType,
                numTriggers = triggers.size,
                triggerFrequencyType = template.frequencyType,
                lowNumActivities = triggers.minByOrNull { trigger -> trigger.targetValue }?.targetValue
                    ?: 0,
                highNumActivities = triggers.maxByOrNull { trigger -> trigger.targetValue }?.targetValue
                    ?: 0,
                qualifyingActivityResIds = activityTypes,
                bannerUrl = template.bannerImage
            )
        )
        // A page view is logged on every load, including a repeat load of the same template.
        logPageViewed(template.name)
    }

    private fun handleSyncState(syncState: ChallengesDataSyncState) {
        // Only COMPLETED acts. Any completed sync triggers fetchChallenge, including one not
        // started by a join, and that call is a no-op until a join has succeeded.
        when (syncState) {
            ChallengesDataSyncState.ERROR,
            ChallengesDataSyncState.IDLE,
            ChallengesDataSyncState.SYNCING -> {}
            ChallengesDataSyncState.COMPLETED -> {
                fetchChallenge()
            }
        }
    }

    private fun joinChallenge(templateUuid: UUID?) {
        // The click is logged before the null check, so it is recorded even when the join cannot
        // proceed.
        logJoinClicked()
        if (templateUuid != null) {
            compositeDisposable.add(
                enroller.joinChallenge(templateUuid)
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess {
                        // Storing the uuid in doOnSuccess runs before the success handler
                        // schedules the sync. This ensures fetchChallenge can see the uuid when
                        // COMPLETED arrives.
                        createdChallengeUuid = it
                    }
                    .subscribe(
                        {
                            // Completion of this sync reaches the view model only through the flow
                            // started by subscribeToChallengesSyncState.
                            challengesDataSyncScheduler.scheduleOnDemandSync(true)
                        },
                        {
                            logE(it)
                        }
                    )
            )
        } else {
            // Logs an IllegalStateException when Join arrives before any template has loaded.
            logE(IllegalStateException("Dynamic Template UUID cannot be null"))
        }
    }

    private fun fetchChallenge() {
        // The uuid is never cleared, so every later COMPLETED state re-fetches the challenge and
        // emits OpenChallengeDetails again.
        createdChallengeUuid?.let { uuid ->
            compositeDisposable.add(
                challengesProvider
                    .fetchChallenge(uuid.toString())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            publishRelay.accept(
                                DynamicChallengeTemplateEvent.ViewModel.OpenChallengeDetails(
                                    it
                                )
                            )
                        },
                        {
                            logE(it)
                        }
                    )
            )
        }
    }

    private fun logJoinClicked() {
        logButtonPressed("Join")
        // Yields the event name "app.challenge.summary.join-challenge-clicked" in
        // logClickInternal.
        logClickInternal("join-challenge-clicked", "join-button", "join-challenge")
        analyticsTrackerDelegate.putAnalyticsAttribute(
            ChallengeDetailViewModel.Analytics.State.STATE.type,
            "available-to-join"
        )
    }

    private fun logClickInternal(eventName: String, clickedThing: String, clickIntent: String) {
        val map: MutableMap<EventProperty, String> = HashMap()
        // Falls back to an empty string when no template has loaded.
        map[EventProperty.LOGGABLE_ID] = templateUuid?.toString() ?: ""
        map[EventProperty.CLICKED_THING] = clickedThing
        map[EventProperty.CLICK_INTENT] = clickIntent

        eventLogger.logClickEvent(
            String.format(
                "%s.%s",
                "app.challenge.summary",
                eventName
            ),
            "app.challenge.summary",
            ChallengeDetailViewModel.Analytics.loggableType,
            Optional.fromNullable(getDefaultUnstructuredAnalytics()),
            Optional.fromNullable(map)
        )
    }

    /**
     * Builds a fresh map on each call, keyed by the ChallengeDetailViewModel analytics types. The
     * state value is fixed, because this screen is only shown for challenges not yet joined.
     */
    private fun getDefaultUnstructuredAnalytics(): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        map[ChallengeDetailViewModel.Analytics.State.CHALLENGE_ID.type] =
            templateUuid?.toString() ?: ""
        map[ChallengeDetailViewModel.Analytics.State.CHALLENGE_NAME.type] =
            challengeName.orEmpty()
        map[ChallengeDetailViewModel.Analytics.State.STATE.type] =
            "available-to-join"
        return map
    }

    private fun logPageViewed(challengeName: String) {
        // NOT_JOINED is passed as the second value of the page-viewed event.
        val properties: EventNameAndProperties =
            ViewEventNameAndProperties.ChallengeDetailsPageViewed(
                challengeName,
                NOT_JOINED
            )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * challengeName may still be null here if Back or Join is pressed before a template loads.
     */
    private fun logButtonPressed(buttonType: String) {
        val properties: EventNameAndProperties =
            ActionEventNameAndProperties.ChallengeDetailsPageButtonPressed(
                buttonType,
                challengeName,
                null
            )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logBackClick() {
        logButtonPressed("Back")
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the Rx subscriptions. The coroutine collector is cancelled separately by
        // viewModelScope.
        compositeDisposable.clear()
    }

    companion object {
        private const val NOT_JOINED = "Not Joined"
    }
}
