/*
 * Drives a running-group challenge leaderboard screen. The screen passes a stream of view events
 * to init, and processViewEvent routes each one. The view model answers through the relay exposed
 * as events. Loading fetches the leaderboard, places the current user between the leading and
 * lagging users, and emits a list event and a full-leaderboard event. Clicks log analytics, and
 * some of them also fetch a challenge or build a Bundle for the stats screen. Every subscription
 * goes into one CompositeDisposable, which is disposed in onCleared.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider
import com.ixmevel.callevel.core.extensions.idToUUID
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The leaderboardInfo argument supplies every id used for fetching and the title and group name
 * used for analytics.
 */
class RunningGroupsLeaderboardViewModel(
    private val groupsProvider: RunningGroupsProvider,
    private val challengeProvider: ChallengesProvider,
    private val eventLogger: EventLogger,
    private val leaderboardInfo: LeaderboardInfo
) : ViewModel() {
    /**
     * Holds the subscriptions from init, loadLeaderboardList and fetchChallengeById so that
     * onCleared can end them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay does not replay anything, so a subscriber to events sees only the events
     * emitted after it subscribes.
     */
    private val viewModelEventRelay: PublishRelay<LeaderboardViewModelEvent> = PublishRelay.create()
    val events: Observable<LeaderboardViewModelEvent> = viewModelEventRelay

    /**
     * On success, emits NavigateToChallengeScreen on the main thread. On failure, the error is
     * only logged and no event reaches the screen.
     */
    private fun fetchChallengeById(associationUuid: String) {
        disposables.add(
            challengeProvider.fetchChallenge(associationUuid, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    viewModelEventRelay.accept(LeaderboardViewModelEvent.NavigateToChallengeScreen(it))
                }
                .subscribe({ logD(this, "User navigated to challenges screen") }) { error ->
                    logE(this, "Error retrieving challenge", error)
                })
    }

    /**
     * Runs on every OnResume, and each call adds a new subscription without removing earlier ones.
     * No schedulers are set here, so events are emitted on whatever thread the provider uses.
     */
    private fun loadLeaderboardList() {
        val observable = groupsProvider.fetchRGAssociationLeaderboard(
            leaderboardInfo.groupUuid,
            leaderboardInfo.associationCollectionUuid,
            leaderboardInfo.associationUuid.idToUUID()
        ).doOnError { logE(this, "Error in fetching leaderboard subscription", it) }
            .subscribe(
                { leaderboardList ->
                    // The current user is placed between the leading and the lagging users
                    val leaderboard = leaderboardList.leadingUsers
                        .plus(listOf(leaderboardList.currentUser))
                        .plus(leaderboardList.laggingUsers)

                    // For example, leading [A, B], current user C and lagging [D] give the list
                    // [A, B, C, D].
                    viewModelEventRelay.accept(
                        LeaderboardViewModelEvent.ShowLeaderboardList(
                            leaderboardList.currentUser,
                            leaderboard
                        )
                    )

                    // Passes the provider's own leaderboard field, not the spliced list built
                    // above.
                    viewModelEventRelay.accept(
                        LeaderboardViewModelEvent.SetupFullLeaderboard(
                            leaderboardInfo,
                            leaderboardList.currentUser,
                            leaderboardList.leaderboard
                        )
                    )
                },
                {
                    logE(this, "Error pulling leaderboard list", it)
                    // The doOnError step above also logs this failure before this handler runs.
                    viewModelEventRelay.accept(LeaderboardViewModelEvent.ShowErrorScreen)
                }
            )
        disposables.add(observable)
    }

    private fun logActionEventLeaderboardButtonPressed(pressedButton: String) {
        // The with block gives access to the name and properties of the built event object.
        with(
            ActionEventNameAndProperties.RunningGroupChallengeSummaryLeaderboardButtonPressed(
                challengeName = leaderboardInfo.title,
                groupName = leaderboardInfo.groupName,
                buttonType = pressedButton
            )
        ) {
            eventLogger.logEventExternal(
                name,
                properties
            )
        }
    }

    private fun logViewEventPageViewed() {
        with(
            ViewEventNameAndProperties.RunningGroupChallengeSummaryLeaderboardViewed(
                challengeName = leaderboardInfo.title,
                groupName = leaderboardInfo.groupName
            )
        ) {
            eventLogger.logEventExternal(
                name,
                properties
            )
        }
    }

    private fun onChallengeDetailsClicked() {
        // Logs the click before the challenge fetch starts, so the click is logged even if the
        // fetch fails.
        logActionEventLeaderboardButtonPressed(Analytics.CTA.CHALLENGE_DETAILS.type)
        fetchChallengeById(leaderboardInfo.associationUuid)
    }

    private fun openTripStat(user: LeaderboardEntry.User) {
        logActionEventLeaderboardButtonPressed(Analytics.CTA.USER_STATS.type)
        // These keys carry the selected user and the association for the stats screen. The
        // association id is converted with idToUUID, as in the leaderboard fetch, and the type is
        // always CHALLENGES.
        val bundle = Bundle().apply {
            putString("association_uuid", leaderboardInfo.associationUuid.idToUUID())
            putInt("association_type", RunningGroupAssociationType.CHALLENGES.value)
            putInt("user_id", user.userId)
            putString("user_avatar", user.imageUri)
            putString("user_name", user.name)
        }

        viewModelEventRelay.accept(LeaderboardViewModelEvent.ShowLeaderboardStat(bundle))
    }

    /**
     * The view-profile and full-leaderboard clicks only log analytics here; no navigation event is
     * emitted for them.
     */
    private fun processViewEvent(event: LeaderboardViewEvent) {
        when (event) {
            is LeaderboardViewEvent.OnResume -> loadLeaderboardList()
            is LeaderboardViewEvent.OnPageViewed -> logViewEventPageViewed()
            is LeaderboardViewEvent.OnChallengeDetailsClicked -> onChallengeDetailsClicked()
            is LeaderboardViewEvent.OnViewProfileClicked -> logActionEventLeaderboardButtonPressed(
                Analytics.CTA.VIEW_PROFILE.type
            )
            is LeaderboardViewEvent.OnViewFullLeaderboardClicked -> logActionEventLeaderboardButtonPressed(
                Analytics.CTA.FULL_LEADERBOARD.type
            )
            is LeaderboardViewEvent.OnLeaderboardEntryClicked -> openTripStat(
                event.user
            )
        }
    }

    /**
     * Must be called before any view events are handled. Each call adds another subscription, so
     * calling it twice on the same stream handles every event twice.
     */
    fun init(viewEvents: Observable<LeaderboardViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { logE(this, "Error in view event subscription", it) }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // dispose, unlike clear, also disposes any subscription added afterwards as soon as it is
        // added.
        disposables.dispose()
    }

    class Analytics {
        /**
         * The type string is what is sent as buttonType in the button-pressed analytics event.
         */
        enum class CTA(val type: String) {
            CHALLENGE_DETAILS("Challenge Details"),
            VIEW_PROFILE("View Profile"),
            FULL_LEADERBOARD("Full Leaderboard "),
            USER_STATS("User Stats")
        }
    }
}
