/*
 * Turns UI events from a leaderboard screen into analytics logging and navigation requests. init
 * subscribes to the view's event stream, and processViewEvent routes each event. A page view and a
 * profile click only log. An entry click logs and then emits ShowLeaderboardStat with a Bundle on
 * the events relay. onCleared disposes the subscription, and nothing is processed until init has
 * been called.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry
import com.ixmevel.callevel.core.extensions.idToUUID
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class RunningGroupsFullLeaderboardViewModel(private val eventLogger: EventLogger,
                                            private val leaderboardInfo: LeaderboardInfo) : ViewModel() {
    /**
     * Holds every subscription made by init; calling init twice keeps both alive, so each view
     * event would be handled twice until onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * PublishRelay delivers only to current subscribers and never terminates, so an event emitted
     * before the view subscribes to events is lost.
     */
    private val viewModelEventRelay = PublishRelay.create<FullLeaderboardViewModelEvent>()
    val events: Observable<FullLeaderboardViewModelEvent> = viewModelEventRelay

    private fun logActionEventLeaderboardButtonPressed(ctaResult: String) {
        val actionEvent = ActionEventNameAndProperties.RunningGroupChallengeLeaderboardButtonPressed(leaderboardInfo.title, leaderboardInfo.groupName, ctaResult)
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    private fun logViewEventPageViewed() {
        val viewEvent = ViewEventNameAndProperties.RunningGroupChallengeLeaderboardViewed(leaderboardInfo.title, leaderboardInfo.groupName)
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    private fun openChallengeTripStat(user: LeaderboardEntry.User) {
        // Logging happens before the event is emitted, so the analytics call runs even if nobody
        // is subscribed to events.
        logActionEventLeaderboardButtonPressed(Analytics.CTA.USER_STATS.type)

        val args = Bundle().apply {
            putString("association_uuid", leaderboardInfo.associationUuid.idToUUID())
            // The association type is always sent as CHALLENGES, whatever leaderboard this is.
            putInt("association_type", RunningGroupAssociationType.CHALLENGES.value)
            putInt("user_id", user.userId)
            putString("user_avatar", user.imageUri)
            putString("user_name", user.name)
        }

        viewModelEventRelay.accept(FullLeaderboardViewModelEvent.ShowLeaderboardStat(args))
    }

    private fun processViewEvent(event: FullLeaderboardViewEvent) {
        when (event) {
            is FullLeaderboardViewEvent.OnPageViewed -> logViewEventPageViewed()
            is FullLeaderboardViewEvent.OnLeaderboardEntryClicked -> openChallengeTripStat(event.user)
            is FullLeaderboardViewEvent.OnViewProfileClicked -> logActionEventLeaderboardButtonPressed(Analytics.CTA.VIEW_PROFILE.type)
        }
    }

    fun init(viewEvents: Observable<FullLeaderboardViewEvent>) {
        disposables.add(
                viewEvents.subscribe(
                        { event -> processViewEvent(event) },
                        { e -> logE("Error in view event subscription", e) }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    object Analytics {
        enum class CTA(val type: String) {
            /**
             * The type strings are sent as the ctaResult property of the button-pressed event.
             */
            VIEW_PROFILE("View Profile"),
            USER_STATS("User Stats")
        }
    }
}
