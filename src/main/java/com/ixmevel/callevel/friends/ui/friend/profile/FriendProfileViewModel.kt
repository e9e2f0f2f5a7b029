/*
 * Runs a friend profile screen: view events come in on an observable and lead to a profile load, a
 * cleanup, or analytics logging with an optional follow-status update, and results go back to the
 * view through `events`. `init` must be called first, because it stores the API, trip store,
 * follows repository and logger before subscribing to view events. A load zips the profile request
 * with the first page of follow information, copies follow data into the user, fills the trip
 * store and emits `ProfileLoaded` or `OnProfileLoadError` on the main thread. Subscriptions share
 * one `CompositeDisposable`, cleared both on `ViewDestroyed` and in `onCleared`.
 */
package com.ixmevel.callevel.friends.ui.friend.profile

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.friends.data.remote.api.FriendsApi
import com.ixmevel.callevel.friends.data.remote.api.response.FriendProfileResponse
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.TripDataStore
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FriendProfileViewModel : ViewModel() {

    companion object {
        /**
         * Stat type whose record values are multiplied by 60 after each profile fetch.
         */
        private const val TOTAL_DURATION = "TOTAL_DURATION"
    }

    private val disposables = CompositeDisposable()
    /**
     * A `PublishRelay` never terminates and replays nothing, so the view only gets events emitted
     * after it subscribes.
     */
    private val viewModelEventRelay = PublishRelay.create<FriendProfileViewModelEvent>()
    /**
     * Exposed as a plain `Observable` so that only this class can push events.
     */
    val events: Observable<FriendProfileViewModelEvent> = viewModelEventRelay

    /**
     * These stay null until `init`, so calls through `?.` do nothing before then;
     * `followsRepository` is `lateinit` and throws if it is read first.
     */
    private var api: FriendsApi? = null
    private var tripDataStore: TripDataStore? = null
    var eventLogger: EventLogger? = null
    private lateinit var followsRepository: FollowsRepository

    /**
     * Changes each matching record in place, so the records inside the original response change
     * too. For example, a `TOTAL_DURATION` value of 12.5 becomes 750.0.
     */
    private fun adjustTotalDurationToSeconds(profileResponse: FriendProfileResponse): FriendProfileResponse {
        val recordsList = profileResponse.personalRecordsList.map {
            if (it.statType == TOTAL_DURATION) {
                it.statValue = it.statValue.times(60.0)
            }
            it
        }

        return FriendProfileResponse(
            profileResponse.user,
            profileResponse.goals,
            profileResponse.trips,
            profileResponse.personalTotalMap,
            recordsList
        )
    }

    /**
     * Clearing the disposables also ends the view-event subscription, so later view events are
     * ignored until `subscribeToViewEvents` runs again.
     */
    private fun cleanupData() {
        tripDataStore?.clearTrips()
        disposables.clear()
    }

    /**
     * The four flags are not used here; they pass unchanged into `FriendProfileInformation` so a
     * reload keeps the screen's context.
     */
    private fun fetchProfile(
        userId: Long,
        requestSuggested: Boolean,
        inGroupChallengeFlow: Boolean,
        remainingInvites: Int,
        isInvited: Boolean
    ) {
        // Clear any trips out of the trip data store because we're about to set ones of our own
        tripDataStore?.clearTrips()

        // Without `init`, `api` is null: no request starts and no event is emitted.
        api?.let {
            // Start a request to the API to fetch the user's profile
            val profileSingle =
                it.getProfileDetails(userId)
                    .map { response -> adjustTotalDurationToSeconds(response) }
                    .doOnEvent { response, _ ->
                        // Put the user's trips into the trip data store if the response was valid
                        if (response != null) {
                            // `doOnEvent` also runs on error with a null response, so trips are
                            // stored only on success. They are stored even if the follow request
                            // later fails.
                            tripDataStore?.setTrips(response.trips)
                        }
                    }
                    .doOnError { e -> logE(this, e.toString()) }
            // Page index 0, so only the first page of followers and following is attached to the
            // user.
            val followInfoSingle = followsRepository.loadNextPageOfFollowInformation(userId, 0).toSingle()

            // Zip waits for both requests. If either fails, the whole load fails and the error
            // branch emits `OnProfileLoadError`.
            disposables.add(
                Single.zip(profileSingle, followInfoSingle) { profile, followInfo ->
                    profile.user.numFollowers = followInfo.followersCount
                    // Counts come from the follow response, so they replace whatever the profile
                    // response carried.
                    profile.user.numFollowing = followInfo.followingCount
                    profile.user.followers = followInfo.followers
                    profile.user.following = followInfo.following
                    profile
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            if (response.user.socialNetworkStatusTypeFollow == null) {
                                // Defaults a missing status so the view always gets a non-null
                                // follow status.
                                response.user.socialNetworkStatusTypeFollow =
                                    SocialNetworkStatus.NOT_FRIENDS
                            }

                            // Leave out recurring active-days goals
                            val goals = response.goals?.filter { goal ->
                                goal.type != GoalType.RECURRING_ACTIVE_DAYS
                            }?.let { filteredList ->
                                val value: ArrayList<Goal> = ArrayList()
                                // Copies into an `ArrayList`; `goals` stays null when the response
                                // had no goals list.
                                value.addAll(filteredList)
                                value
                            }

                            // Informs the view that the profile has loaded
                            val successEvent =
                                FriendProfileViewModelEvent.ProfileLoaded(
                                    FriendProfileInformation(
                                        response.user,
                                        goals,
                                        response.trips,
                                        response.personalTotalMap,
                                        response.personalRecordsList,
                                        requestSuggested,
                                        inGroupChallengeFlow,
                                        remainingInvites,
                                        isInvited
                                    )
                                )
                            // Delivered on the main thread because of `observeOn` above.
                            viewModelEventRelay.accept(successEvent)
                        },
                        { error ->
                            logE(this, "Error fetching user profile", error)
                            viewModelEventRelay.accept(FriendProfileViewModelEvent.OnProfileLoadError)
                        }
                    )
            )
        }
    }

    fun init(
        viewEvents: Observable<FriendProfileViewEvent>,
        api: FriendsApi,
        tripDataStore: TripDataStore,
        followsRepository: FollowsRepository,
        eventLogger: EventLogger
    ) {
        this.api = api
        this.tripDataStore = tripDataStore
        this.followsRepository = followsRepository
        this.eventLogger = eventLogger
        // Subscribes last, so a view event that arrives at once finds every dependency already
        // set.
        subscribeToViewEvents(viewEvents)
    }

    override fun onCleared() {
        super.onCleared()
        // The cached update chain in `updateUserProfileSettings` is not held here and keeps
        // running after this.
        disposables.clear()
    }

    /**
     * This and the three loggers below build an event name with properties and send it through
     * `logEventExternal`; if no logger is set, nothing is logged.
     */
    private fun logBlockProfileDialogButtonPressed(userId: Long, buttonType: String) {
        val eventAndProperties =
            ActionEventNameAndProperties.BlockProfileButtonPressed(userId, buttonType)
        eventLogger?.logEventExternal(
            eventAndProperties.name,
            eventAndProperties.properties
        )
    }

    private fun logProfileActionMenuButtonPressed(buttonType: String) {
        val eventAndProperties =
            ActionEventNameAndProperties.ProfileActionMenuButtonPressed(buttonType)
        eventLogger?.logEventExternal(
            eventAndProperties.name,
            eventAndProperties.properties
        )
    }

    private fun logRemoveFollowerDialogButtonPressed(userId: Long, buttonType: String) {
        val eventAndProperties =
            ActionEventNameAndProperties.RemoveFollowerButtonPressed(userId, buttonType)
        eventLogger?.logEventExternal(
            eventAndProperties.name,
            eventAndProperties.properties
        )
    }

    private fun logUnblockProfileDialogButtonPressed(userId: Long, buttonType: String) {
        val eventAndProperties =
            ActionEventNameAndProperties.UnblockProfileButtonPressed(userId, buttonType)
        eventLogger?.logEventExternal(
            eventAndProperties.name,
            eventAndProperties.properties
        )
    }

    private fun processViewEvent(viewEvent: FriendProfileViewEvent) {
        // `ViewCreated` and `OnSocialNetworkStatusChange` both run the same full reload with the
        // event's own flags.
        when (viewEvent) {
            is FriendProfileViewEvent.ViewCreated -> {
                return fetchProfile(
                    viewEvent.userId,
                    viewEvent.requestSuggested,
                    viewEvent.inGroupChallengeFlow,
                    viewEvent.remainingInvites,
                    viewEvent.isInvited
                )
            }
            is FriendProfileViewEvent.ViewDestroyed -> return cleanupData()
            is FriendProfileViewEvent.OnSocialNetworkStatusChange -> {
                return fetchProfile(
                    viewEvent.userId,
                    viewEvent.requestSuggested,
                    viewEvent.inGroupChallengeFlow,
                    viewEvent.remainingInvites,
                    viewEvent.isInvited
                )
            }
            is FriendProfileViewEvent.OnProfileActionMenuOptionPressed -> return logProfileActionMenuButtonPressed(
                viewEvent.amplitudeEvent
            )
            is FriendProfileViewEvent.OnProfileActionMenuDialogButtonPressed -> return updateUserProfileSettings(
                viewEvent.menuOption,
                viewEvent.profileInfo,
                viewEvent.request,
                viewEvent.amplitudeEvent
            )
        }
    }

    /**
     * After an error the Rx subscription ends, so view events that follow are no longer processed.
     */
    fun subscribeToViewEvents(viewEvents: Observable<FriendProfileViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { viewEvent ->
                    processViewEvent(viewEvent)
                },
                { error ->
                    logE(this, "Error processing view event", error)
                }
            )
        )
    }

    private fun updateUserProfileSettings(
        menuOption: String?,
        profileInfo: FriendProfileInformation,
        request: UserRelationshipRequest,
        dialogAmplitudeEvent: String
    ) {
        // Logs the dialog button for the three known options; a null or unknown `menuOption` logs
        // nothing but can still reach the update below.
        when (menuOption) {
            FriendProfileMenuOption.REMOVE_FOLLOWER.menuOption -> logRemoveFollowerDialogButtonPressed(profileInfo.user.rkId, dialogAmplitudeEvent)
            FriendProfileMenuOption.BLOCK_PROFILE.menuOption -> logBlockProfileDialogButtonPressed(profileInfo.user.rkId, dialogAmplitudeEvent)
            FriendProfileMenuOption.UNBLOCK_PROFILE.menuOption -> logUnblockProfileDialogButtonPressed(profileInfo.user.rkId, dialogAmplitudeEvent)
        }

        // Only the three confirm values send an update. Any other `dialogAmplitudeEvent` is just
        // logged.
        if (dialogAmplitudeEvent == FriendProfileMenuOption.REMOVE_FOLLOWER.amplitudeEventConfirm ||
            dialogAmplitudeEvent == FriendProfileMenuOption.BLOCK_PROFILE.amplitudeEventConfirm ||
            dialogAmplitudeEvent == FriendProfileMenuOption.UNBLOCK_PROFILE.amplitudeEventConfirm
        ) {
            // The update runs to its end even if the screen goes, so the user's choice is sent and
            // stored; only the reload that follows it is cancelled with the view model.
            val update = followsRepository.updateFollowStatus(profileInfo.user, request)
                .subscribeOn(Schedulers.io())
                .cache()
            // `cache()` shares one upstream request between both subscribers. This first
            // subscription starts the request outside `disposables`, so clearing them cannot
            // cancel it. Its errors are logged here.
            update.subscribe({ }, { error -> logE(this, "Error sending:" + request.name + " request.", error) })
            // The second subscriber reads the cached result instead of sending again. Its error
            // handler is empty because the first subscription already logs. Its reload uses the
            // `rkId` of the returned user, not the one in `profileInfo`.
            disposables.add(update
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { respondedFriend ->
                        // Reload the profile of the friend returned by the update
                        fetchProfile(
                            respondedFriend.rkId,
                            profileInfo.requestSuggested,
                            profileInfo.inGroupChallengeFlow,
                            profileInfo.remainingInvites,
                            profileInfo.isInvited
                        )
                    },
                    { }
                ))
        }
    }
}
