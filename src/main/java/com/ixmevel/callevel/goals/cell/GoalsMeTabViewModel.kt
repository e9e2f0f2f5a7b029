/*
 * Keeps the Me-tab goals cell supplied with the current goals and turns view events into outputs
 * on one relay. Construction starts three subscriptions: activity push or pull sync completion,
 * goal deletion, and later changes of the units setting. Each of them calls fetchGoals, as does a
 * FetchGoals view event. fetchGoals queries the provider on the io scheduler and publishes
 * DidFetchGoals on the main thread. Every subscription goes into one CompositeDisposable, which is
 * disposed in onCleared.
 */
package com.ixmevel.callevel.goals.cell

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.database.managers.GoalsProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.TripsModule
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GoalsMeTabViewModel(private val goalsProvider: GoalsProvider,
                          private val eventLogger: EventLogger,
                          private val userSettings: UserSettings) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no last value. A DidFetchGoals published from an init-time trigger
     * before anyone subscribes to the returned relay is lost, but a FetchGoals view event sent
     * after subscribing publishes the list again.
     */
    val eventRelay: PublishRelay<GoalsMeTabEvent.ViewModel> = PublishRelay.create()

    init {
        subscribeToActivityPushAndPullSyncEvents()
        subscribeToUnitsUpdates()
        subscribeToGoalDeletionEvent()
    }

    /**
     * Each call adds another subscription to a view stream, and all of them feed the same relay.
     * An error from the view stream is only logged and ends that subscription.
     */
    fun bindToViewEvents(viewEvents: Observable<GoalsMeTabEvent.View>) : Observable<GoalsMeTabEvent.ViewModel> {
        disposables.add(viewEvents.subscribe(
            { processViewEvent(it) },
            { logE(this, "Error in view event subscription", it) }
        ))
        return eventRelay
    }

    private fun processViewEvent(event: GoalsMeTabEvent.View) {
        when (event) {
            GoalsMeTabEvent.View.FetchGoals -> {
                fetchGoals()
            }
            GoalsMeTabEvent.View.EmptyStateCTAPressed -> {
                eventRelay.accept(GoalsMeTabEvent.ViewModel.Navigation.LandingPage)
            }
            // Both tap events only send analytics; neither publishes anything on eventRelay.
            GoalsMeTabEvent.View.GoalsCellTapped -> {
                logGoalsCellTappedEvent(ButtonType.GOALS_DETAILS)
            }
            GoalsMeTabEvent.View.AddGoalsPressed -> {
                logGoalsCellTappedEvent(ButtonType.ADD_GOAL)
            }
            // This cell shows no upsell, so there is no Go status to refresh.
            GoalsMeTabEvent.View.CheckGoStatus -> {}
        }
    }

    private fun subscribeToActivityPushAndPullSyncEvents() {

        // Refetch goals whenever an activity push or pull sync completes.
        disposables.add(TripsModule.getActivityPullSyncComplete()
            .mergeWith(TripsModule.getActivityPushSyncComplete())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    fetchGoals()
                }, {
                    logE(this, "Error getting push or pull sync events", it)
                }
            )
        )
    }

    private fun subscribeToGoalDeletionEvent() {
        disposables.add(GoalsModule.getGoalDeletionComplete()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    fetchGoals()
                }, {
                    logE(this, "Error getting goal deletion events", it)
                }
            )
        )
    }

    private fun subscribeToUnitsUpdates() {
        // There is no observeOn here, so fetchGoals starts on whichever thread the setting emits
        // on; the fetch still delivers its result on the main thread.
        disposables.add(userSettings.getBooleanObservableForKey("units")
            // The first emission is the current value; only subsequent changes matter here.
            .skip(1)
            .subscribe(
                {
                    fetchGoals()
                }, {
                    logE(this, "Error getting push or pull sync events", it)
                }
            )
        )
    }

    private fun fetchGoals() {
        // switchIfEmpty turns an empty provider result into an empty list, so DidFetchGoals is
        // still published rather than nothing. Each trigger makes its own subscription, so
        // repeated triggers each publish a result.
        disposables.add(goalsProvider.getCurrentGoalsDescTargetDate()
            .switchIfEmpty(Single.just(emptyList()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    goals ->
                    eventRelay.accept(GoalsMeTabEvent.ViewModel.DidFetchGoals(goals))
                }, {
                    // On failure nothing is published, so the relay sends no new list.
                    logE(this,"Unable to load goals $it")
                }
            )
        )
    }

    private fun logGoalsCellTappedEvent(cta: ButtonType) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.MeTabButtonPressed(cta.buttonType, null)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing also ends the init subscriptions to the module and settings streams. Anything
        // added to the container after this is disposed at once.
        disposables.dispose()
    }
}
