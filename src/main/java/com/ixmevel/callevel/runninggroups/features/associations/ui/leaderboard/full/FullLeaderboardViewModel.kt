/*
 * Turns the full leaderboard screen's view events into analytics logging and navigation requests.
 * init subscribes to the view event stream and passes each event to processViewEvent. Depending on
 * the event, processViewEvent logs a page view, logs a button press, or builds a Bundle for a
 * user's stats and emits ShowLeaderboardStat on the events relay. The subscription is kept in a
 * CompositeDisposable that is disposed in onCleared. Because events is backed by a PublishRelay,
 * observers receive only events emitted after they subscribe.
 */
package com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.full

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.idToUUID
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.associations.domain.AssociationType
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardEntry
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardInfo
import com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.LeaderboardEvents
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class FullLeaderboardViewModel(
    private val eventLogger: EventLogger,
    private val leaderboardInfo: LeaderboardInfo
) : ViewModel() {
    /**
     * Holds the subscriptions made in init; each further call to init adds another one, and then
     * every view event is handled once per call.
     */
    private val disposables = CompositeDisposable()

    private val viewModelEventRelay: PublishRelay<LeaderboardEvents.Full.ViewModel> =
        PublishRelay.create()
    /**
     * Exposed as a plain Observable, so only this class can emit events.
     */
    val events: Observable<LeaderboardEvents.Full.ViewModel> = viewModelEventRelay

    private fun logActionEventLeaderboardButtonPressed(buttonType: String) {
        // The properties are the leaderboard's title and group name plus the CTA label; for
        // example, an entry click sends "User Stats".
        val eventProps = ActionEventNameAndProperties.RunningGroupChallengeLeaderboardButtonPressed(
            leaderboardName = leaderboardInfo.title,
            groupName = leaderboardInfo.groupName,
            buttonType = buttonType
        ).also {
            eventLogger.logEventExternal(
                eventName = it.name,
                eventProps = it.properties
            )
        }
    }

    private fun logViewEventPageViewed() {
        val eventProps = ViewEventNameAndProperties.RunningGroupChallengeLeaderboardViewed(
            leaderboardName = leaderboardInfo.title,
            groupName = leaderboardInfo.groupName
        ).also {
            eventLogger.logEventExternal(
                eventName = it.name,
                eventProps = it.properties
            )
        }
    }

    private fun openChallengeTripStat(user: LeaderboardEntry.User) {
        // Every entry click records a User Stats press first, and only then emits the navigation
        // event.
        logActionEventLeaderboardButtonPressed(Analytics.CTA.USER_STATS.type)
        val bundle = Bundle().apply {
            putString("association_uuid", leaderboardInfo.associationUuid.idToUUID())
            // The association type is always CHALLENGES, whatever leaderboard is shown, and the
            // avatar and name go in unmodified, without the defaults the adapter uses.
            putInt("association_type", AssociationType.CHALLENGES.value)
            putInt("user_id", user.userId)
            putString("user_avatar", user.imageUri)
            putString("user_name", user.name)
        }
        viewModelEventRelay.accept(
            LeaderboardEvents.Full.ViewModel.ShowLeaderboardStat(
                bundle
            )
        )
    }

    private fun processViewEvent(event: LeaderboardEvents.Full.View) {
        when (event) {
            is LeaderboardEvents.Full.View.OnPageViewed -> logViewEventPageViewed()
            is LeaderboardEvents.Full.View.OnLeaderboardEntryClicked -> openChallengeTripStat(event.user)
            is LeaderboardEvents.Full.View.OnViewProfileClicked -> logActionEventLeaderboardButtonPressed(Analytics.CTA.VIEW_PROFILE.type)
        }
    }

    fun init(viewEvents: Observable<LeaderboardEvents.Full.View>) {
        disposables.add(
            viewEvents.subscribe(
                {
                    processViewEvent(it)
                },
                {
                    // In RxJava an error ends the subscription, so after this log no further view
                    // events are processed.
                    logE("Error in view event subscription", it)
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends the view event subscription; anything added to this container afterwards
        // is disposed immediately.
        disposables.dispose()
    }

    object Analytics {
        /**
         * Each type string is sent as the buttonType property in analytics.
         */
        enum class CTA(val type: String) {
            VIEW_PROFILE("View Profile"),
            USER_STATS("User Stats")
        }
    }
}
