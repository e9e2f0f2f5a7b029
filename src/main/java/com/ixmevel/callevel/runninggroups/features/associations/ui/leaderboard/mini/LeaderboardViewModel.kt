/*
 * Turns view events into leaderboard loads, analytics logging and navigation events for the mini
 * leaderboard screen. The view passes its event stream to init, and processViewEvent routes each
 * event to one handler. Results go out only through events, which is backed by a PublishRelay, so
 * events sent while nobody is subscribed are lost. All subscriptions go into disposables and are
 * disposed in onCleared.
 */
package com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.mini

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.core.extensions.idToUUID
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.associations.domain.AssociationType
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardEntry
import com.ixmevel.callevel.runninggroups.features.associations.domain.LeaderboardInfo
import com.ixmevel.callevel.runninggroups.features.associations.ui.leaderboard.LeaderboardEvents
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGProvider
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class LeaderboardViewModel(
    private val groupsProvider: RGProvider,
    private val challengeProvider: ChallengesProvider,
    private val eventLogger: EventLogger,
    private val leaderboardInfo: LeaderboardInfo
) : ViewModel() {

    /**
     * Holds the view event subscription and every fetch started by it, so onCleared can stop them
     * all at once.
     */
    private val disposables = CompositeDisposable()

    private val viewModelEventRelay = PublishRelay.create<LeaderboardEvents.Mini.ViewModel>()

    /**
     * Exposed as a plain Observable so outside code can read events but cannot push them.
     */
    val events: Observable<LeaderboardEvents.Mini.ViewModel> = viewModelEventRelay

    /**
     * Loading runs on the io scheduler and the result is delivered on the main thread. Only the
     * success path emits an event; on failure the error is logged and the view gets nothing.
     */
    private fun fetchChallengeById(challengeId: String) {
        val disposable = challengeProvider.fetchChallenge(challengeId, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSuccess { challenge ->
                viewModelEventRelay.accept(
                    LeaderboardEvents.Mini.ViewModel.NavigateToChallengeScreen(challenge)
                )
            }.subscribe(
                { logD(this, "User navigated to challenges screen") },
                { logE(this, "Error retrieving challenge", it) }
            )

        disposables.add(disposable)
    }

    /**
     * Runs on each OnResume, so every resume adds another subscription to disposables.
     */
    private fun loadLeaderboardList() {
        val disposable = groupsProvider.getAssociationLeaderboard(
            groupId = leaderboardInfo.groupUuid,
            associationCollectionId = leaderboardInfo.associationCollectionUuid,
            associationId = leaderboardInfo.associationUuid.idToUUID()
        )
            .doOnError { logE(this, "Error in fetching leaderboard subscription", it) }
            .subscribe(
                {
                    // Puts the current user between the users ahead and behind: leading [A, B],
                    // current C, lagging [D] gives [A, B, C, D].
                    val leaderboard = it.leadingUsers + listOf(it.currentUser) + it.laggingUsers
                    viewModelEventRelay.accept(
                        LeaderboardEvents.Mini.ViewModel.ShowLeaderboardList(it.currentUser, leaderboard)
                    )
                    // The full leaderboard gets the response's own leaderboard list, not the
                    // combined one built above.
                    viewModelEventRelay.accept(
                        LeaderboardEvents.Mini.ViewModel.SetupFullLeaderboard(leaderboardInfo, it.currentUser, it.leaderboard)
                    )
                },
                {
                    logE(this, "Error pulling leaderboard list", it)
                    // Failures end the stream, so the list is not retried until the next OnResume.
                    viewModelEventRelay.accept(LeaderboardEvents.Mini.ViewModel.ShowErrorScreen)
                }
            )

        disposables.add(disposable)
    }

    object Analytics {
        /**
         * Each type string is sent as the button name in the button-pressed analytics event.
         */
        enum class CTA(val type: String) {
            CHALLENGE_DETAILS("Challenge Details"),
            VIEW_PROFILE("View Profile"),
            FULL_LEADERBOARD("Full Leaderboard "),
            USER_STATS("User Stats")
        }
    }

    /**
     * Both analytics helpers send the event name and properties from leaderboardInfo through the
     * external event logger.
     */
    private fun logActionEventLeaderboardButtonPressed(buttonType: String) {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.RunningGroupChallengeSummaryLeaderboardButtonPressed(
                eventTitle = leaderboardInfo.title,
                groupName = leaderboardInfo.groupName,
                buttonName = buttonType
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logViewEventPageViewed() {
        val eventNameAndProperties: EventNameAndProperties =
            ViewEventNameAndProperties.RunningGroupChallengeSummaryLeaderboardViewed(
                eventTitle = leaderboardInfo.title,
                groupName = leaderboardInfo.groupName
            )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun onChallengeDetailsClicked() {
        logActionEventLeaderboardButtonPressed(Analytics.CTA.CHALLENGE_DETAILS.type)

        fetchChallengeById(leaderboardInfo.associationUuid)
    }

    /**
     * The analytics event is logged first, then a Bundle describing the tapped user is handed to
     * the view through ShowLeaderboardStat.
     */
    private fun openTripStat(user: LeaderboardEntry.User) {
        logActionEventLeaderboardButtonPressed(Analytics.CTA.USER_STATS.type)

        val args = Bundle().apply {
            putString("association_uuid", leaderboardInfo.associationUuid.idToUUID())
            putInt("association_type", AssociationType.CHALLENGES.value)
            putInt("user_id", user.userId)
            // The raw image and name are passed, which may be null, unlike the adapter, which
            // shows a default name.
            putString("user_avatar", user.imageUri)
            putString("user_name", user.name)
        }

        viewModelEventRelay.accept(
            LeaderboardEvents.Mini.ViewModel.ShowLeaderboardStat(
                args
            )
        )
    }

    /**
     * View profile and full leaderboard clicks only log analytics here; this class emits no
     * navigation event for them.
     */
    private fun processViewEvent(event: LeaderboardEvents.Mini.View) {
        when (event) {
            is LeaderboardEvents.Mini.View.OnResume -> loadLeaderboardList()
            is LeaderboardEvents.Mini.View.OnPageViewed -> logViewEventPageViewed()
            is LeaderboardEvents.Mini.View.OnChallengeDetailsClicked -> onChallengeDetailsClicked()
            is LeaderboardEvents.Mini.View.OnLeaderboardEntryClicked -> openTripStat(event.user)
            is LeaderboardEvents.Mini.View.OnViewProfileClicked -> logActionEventLeaderboardButtonPressed(
                Analytics.CTA.VIEW_PROFILE.type
            )
            is LeaderboardEvents.Mini.View.OnViewFullLeaderboardClicked -> logActionEventLeaderboardButtonPressed(
                Analytics.CTA.FULL_LEADERBOARD.type
            )
        }
    }

    /**
     * Each call adds a new subscription, so calling it twice would handle every view event twice.
     */
    fun init(viewEvents: Observable<LeaderboardEvents.Mini.View>) {
        val disposable = viewEvents.subscribe(
            { processViewEvent(it) },
            { logE(this, "Error in view event subscription", it) }
        )

        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // After dispose, any disposable later added to this CompositeDisposable is disposed at
        // once.
        disposables.dispose()
    }
}
