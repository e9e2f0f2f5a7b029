/*
 * Turns a stream of view events into analytics logs and a My First Steps achievement fetch, and
 * sends fetch results back through a relay that the view observes. bindToViewEvents subscribes to
 * the view stream, and processViewEvent routes each event. The view subscription and every fetch
 * subscription share one CompositeDisposable, which onCleared disposes. A failed fetch is only
 * logged, so no event is emitted for it.
 */
package com.ixmevel.callevel.me.myfirststeps

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.achievements.AchievementsProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyFirstStepsViewModel(private val achievementsProvider: AchievementsProvider,
                            val eventLogger: EventLogger) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never terminates and does not replay, so a subscriber that attaches after a
     * fetch finishes misses that result.
     */
    private val eventRelay = PublishRelay.create<MyFirstStepsEvent.ViewModel>()
    val eventObservable: Observable<MyFirstStepsEvent.ViewModel> = eventRelay

    private fun fetchMyFirstSteps() {
        // No observeOn is applied, so the relay emits on whichever thread the fetched result
        // arrives on.
        disposables.add(achievementsProvider.fetchMyFirstStepsAchievementDetails()
                                .subscribeOn(Schedulers.io())
                                .subscribe({
                                    eventRelay.accept(MyFirstStepsEvent.ViewModel.MyFirstStepsFetched(it))
                                }) {
                                    logE("Error fetching MFS details", it)
                                })
    }

    private fun logPressedEvent(buttonType: String) {
        val amplitudeEvent = ActionEventNameAndProperties.AchievementDetailsScreenButtonPressed("My First Steps", buttonType)
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    private fun logViewEvent() {
        val amplitudeEvent = ViewEventNameAndProperties.AchievementDetailsScreenViewed("My First Steps")
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    private fun processViewEvent(event: MyFirstStepsEvent.View) {
        // The when is used as an expression, so it must cover every View subtype.
        return when (event) {
            is MyFirstStepsEvent.View.Created -> logViewEvent()
            is MyFirstStepsEvent.View.FetchMyFirstSteps -> fetchMyFirstSteps()
            is MyFirstStepsEvent.View.MilestonePressed -> logPressedEvent(event.milestone.analytics)
            is MyFirstStepsEvent.View.Back -> logPressedEvent("Back")
        }
    }

    /**
     * Each call adds another subscription that lives until onCleared, so binding again keeps any
     * earlier stream processed as well.
     */
    fun bindToViewEvents(viewEvents: Observable<MyFirstStepsEvent.View>): Observable<MyFirstStepsEvent.ViewModel> {
        disposables.add(viewEvents.subscribe(this::processViewEvent) {
            logE("Error in view event subscription", it)
        })

        return eventObservable
    }

    override fun onCleared() {
        // Cancels the view subscription and any in-flight fetch, and a disposed
        // CompositeDisposable disposes anything added later at once.
        disposables.dispose()
        super.onCleared()
    }
}
