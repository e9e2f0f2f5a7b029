/*
 * Turns a stream of view events into profile loads, analytics events and follow-status updates,
 * and sends the results to the view through the events relay. init must run first, because loading
 * and updating read the stored services; followsRepository is lateinit and throws if it is read
 * before init. A load zips the profile details with the first page of follow information, copies
 * the follow counts and lists into the user, and emits ProfileLoaded or OnProfileLoadError on the
 * main thread. A confirmed relationship change goes to the repository, and its success triggers a
 * fresh load. All tracked subscriptions share one CompositeDisposable, which ViewDestroyed clears.
 */
package com.ixmevel.callevel.profile.friend

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.api.responses.ProfileResponse
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.trips.TripDataStore
import com.ixmevel.callevel.users.data.remote.FollowInformation
import com.ixmevel.callevel.users.repository.FollowsRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FriendProfileViewModel : ViewModel() {

    companion object {
        private val TAG = FriendProfileViewModel::class.java.simpleName
    }

    /**
     * Holds the view-event subscription, each profile load and each reload after an update.
     * clear() disposes all of them, including the view-event subscription, so events that arrive
     * after ViewDestroyed are ignored unless subscribeToViewEvents is called again.
     */
    private val disposables = CompositeDisposable()
    /**
     * The nullable services are always called through ?., so a call made before init does nothing
     * and raises no error.
     */
    private var webService: RKWebService? = null
    private var tripDataStore: TripDataStore? = null
    private lateinit var followsRepository: FollowsRepository
    private var eventLogger: EventLogger? = null

    /**
     * A PublishRelay keeps no past values, so an event emitted before the view subscribes to
     * events is lost. A relay never terminates, so a load error cannot end the stream.
     */
    private val viewModelEventRelay = PublishRelay.create<FriendProfileViewModelEvent>()
    /**
     * Exposed as a plain Observable so that only this class can emit.
     */
    val events: Observable<FriendProfileViewModelEvent> = viewModelEventRelay

    fun init(
        viewEvents: Observable<FriendProfileViewEvent>,
        webService: RKWebService,
        tripDataStore: TripDataStore,
        followsRepository: FollowsRepository,
        eventLogger: EventLogger
    ) {
        this.webService = webService
        this.tripDataStore = tripDataStore
        this.followsRepository = followsRepository
        this.eventLogger = eventLogger
        // Subscribes after every field is set, so an event that arrives at once already sees the
        // services.
        subscribeToViewEvents(viewEvents)
    }

    /**
     * Each call adds another subscription to disposables, and each of those subscriptions
     * processes every event.
     */
    fun subscribeToViewEvents(viewEvents: Observable<FriendProfileViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { LogUtil.e(TAG, "Error processing view event", it) }
            )
        )
    }

    private fun processViewEvent(event: FriendProfileViewEvent) {
        when (event) {
            is FriendProfileViewEvent.ViewCreated -> {
                fetchProfile(
                    userId = event.userId,
                    requestSuggested = event.requestSuggested,
                    inGroupChallengeFlow = event.inGroupChallengeFlow,
                    remainingInvites = event.remainingInvites,
                    isInvited = event.isInvited
                )
            }
            is FriendProfileViewEvent.ViewDestroyed -> {
                cleanupData()
            }
            is FriendProfileViewEvent.OnSocialNetworkStatusChange -> {
                // A status change reloads the whole profile with the same arguments as
                // ViewCreated, so the view is rebuilt from fresh server data.
                fetchProfile(
                    userId = event.userId,
                    requestSuggested = event.requestSuggested,
                    inGroupChallengeFlow = event.inGroupChallengeFlow,
                    remainingInvites = event.remainingInvites,
                    isInvited = event.isInvited
                )
            }
            is FriendProfileViewEvent.OnProfileActionMenuOptionPressed -> {
                logProfileActionMenuButtonPressed(event.amplitudeEvent)
            }
            is FriendProfileViewEvent.OnProfileActionMenuDialogButtonPressed -> {
                updateUserProfileSettings(
                    menuOption = event.menuOption,
                    profileInfo = event.profileInfo,
                    request = event.request,
                    amplitudeEvent = event.amplitudeEvent
                )
            }
        }
    }

    /**
     * Changes the matching stat objects in place and wraps them with the other fields of the
     * response in a new ProfileResponse. For example, a TOTAL_DURATION of 90 becomes 5400.0, while
     * other stat types are left as they are.
     */
    private fun adjustTotalDurationToSeconds(response: ProfileResponse): ProfileResponse {
        // Total duration is recorded in minutes, convert it to seconds
        val statsList = response.personalRecordsList.map { stat ->
            if (stat.statType == "TOTAL_DURATION") {
                stat.statValue = stat.statValue.toDouble() * 60
            }
            stat
        }

        return ProfileResponse(response.user, response.goals, response.trips, response.personalTotalMap, statsList)
    }

    /**
     * Runs on ViewDestroyed and drops the stored trips as well as every subscription.
     */
    private fun cleanupData() {
        tripDataStore?.clearTrips()
        disposables.clear()
    }

    private fun fetchProfile(
        userId: Long,
        requestSuggested: Boolean,
        inGroupChallengeFlow: Boolean,
        remainingInvites: Int,
        isInvited: Boolean
    ) {
        // Clears the stored trips first, so trips from a profile shown earlier are not kept while
        // this one loads.
        tripDataStore?.clearTrips()
        // With no webService, the method returns without emitting anything, so the view gets
        // neither a result nor an error.
        webService?.let {

            // doOnEvent runs on both success and error, and the response is null on error, hence
            // the let. The converted response stores its trips even if the follow request fails
            // later.
            val fetchProfileDetails = it.getProfileDetails(userId)
                .map { profileResponse -> adjustTotalDurationToSeconds(profileResponse) }
                .doOnEvent { profileResponse, _ ->
                    profileResponse?.let {
                        tripDataStore?.setTrips(it.trips)
                    }
                }
                .doOnError { error -> LogUtil.e(TAG, error.toString()) }

            // Only page 0 of the follow information is requested. toSingle turns it into a Single
            // so it can be zipped with the profile request.
            val fetchProfileFollowInformation = followsRepository.loadNextPageOfFollowInformation(userId, 0)
                .toSingle()

            // The zip emits only when both requests succeed. If either request fails, the error
            // handler below runs and the view gets OnProfileLoadError.
            disposables.add(
                Single.zip(
                    fetchProfileDetails,
                    fetchProfileFollowInformation,
                    { profileResponse: ProfileResponse, profileFollowDto: FollowInformation ->
                        profileResponse.user.numFollowers = profileFollowDto.followersCount
                        // The counts come from the follow response, while the follower and
                        // following lists hold only its first page.
                        profileResponse.user.numFollowing = profileFollowDto.followingCount
                        profileResponse.user.followers = profileFollowDto.followers
                        profileResponse.user.following = profileFollowDto.following

                        // Returns the same response object, now mutated, instead of a copy.
                        return@zip profileResponse
                    }
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        //Default "NOT_FRIENDS" when no follow status is set
                        if (response.user.socialNetworkStatusTypeFollow == null) {
                            response.user.socialNetworkStatusTypeFollow = SocialNetworkStatus.NOT_FRIENDS
                        }

                        // Passes the caller's flags through unchanged, so a later update can
                        // reload the profile with the same flags.
                        val friendProfileInformation = FriendProfileInformation(
                            user = response.user,
                            goals = response.goals,
                            trips = response.trips,
                            personalTotalMap = response.personalTotalMap,
                            personalRecordsList = response.personalRecordsList,
                            requestSuggested = requestSuggested,
                            inGroupChallengeFlow = inGroupChallengeFlow,
                            remainingInvites = remainingInvites,
                            isInvited = isInvited
                        )
                        // Emitted on the main thread because of observeOn above.
                        viewModelEventRelay.accept(FriendProfileViewModelEvent.ProfileLoaded(friendProfileInformation))
                    }, {
                        LogUtil.e(TAG, "Error fetching user profile", it)
                        // The view gets no detail about the error; the error is only logged here.
                        viewModelEventRelay.accept(FriendProfileViewModelEvent.OnProfileLoadError)
                    }
                    )
            )
        }
    }

    /**
     * This logger and the two below it pass the confirm or cancel answer and the user's rkId to
     * eventLogger. They do nothing when eventLogger is null.
     */
    private fun logBlockProfileDialogButtonPressed(rkId: Long, amplitudeEventConfirm: String) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.BlockProfileButtonPressed(
            rkId,
            amplitudeEventConfirm
        )

        eventLogger?.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * Logs that a menu option was tapped, before any dialog answer.
     */
    private fun logProfileActionMenuButtonPressed(amplitudeEvent: String) {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.ProfileActionMenuButtonPressed(
                amplitudeEvent
            )
        eventLogger?.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    private fun logRemoveFollowerDialogButtonPressed(rkId: Long, amplitudeEventConfirm: String) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.RemoveFollowerButtonPressed(
            rkId,
            amplitudeEventConfirm
        )
        eventLogger?.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    private fun logUnblockProfileDialogButtonPressed(rkId: Long, amplitudeEventConfirm: String) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.UnblockProfileButtonPressed(
            rkId,
            amplitudeEventConfirm
        )

        eventLogger?.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * First logs the dialog answer for the remove, block and unblock options; any other menuOption
     * is not logged. The backend call then depends only on whether amplitudeEvent equals one of
     * the three confirm values, and it is not matched against menuOption.
     */
    private fun updateUserProfileSettings(
        menuOption: String,
        profileInfo: FriendProfileInformation,
        request: UserRelationshipRequest,
        amplitudeEvent: String
    ) {
        // event logging
        when (menuOption) {
            FriendProfileMenuOption.REMOVE_FOLLOWER.menuOption -> logRemoveFollowerDialogButtonPressed(
                profileInfo.user.rkId,
                amplitudeEvent
            )
            FriendProfileMenuOption.BLOCK_PROFILE.menuOption -> logBlockProfileDialogButtonPressed(
                profileInfo.user.rkId,
                amplitudeEvent
            )
            FriendProfileMenuOption.UNBLOCK_PROFILE.menuOption ->
                logUnblockProfileDialogButtonPressed(profileInfo.user.rkId, amplitudeEvent)
        }

        // BE call
        // only a confirming answer in the dialog triggers the BE call
        if (amplitudeEvent == FriendProfileMenuOption.REMOVE_FOLLOWER.amplitudeEventConfirm ||
            amplitudeEvent == FriendProfileMenuOption.BLOCK_PROFILE.amplitudeEventConfirm ||
            amplitudeEvent == FriendProfileMenuOption.UNBLOCK_PROFILE.amplitudeEventConfirm ) {
            // The request is not added to disposables, so clearing the view model does not stop
            // it; the reload that follows it is cancelled with the view model.
            val update = followsRepository.updateFollowStatus(profileInfo.user, request)
                .subscribeOn(Schedulers.io())
                .cache()
            // cache() shares one upstream request between this subscriber and the one below.
            // Without it, each subscribe would send the update again. An error reaches both
            // subscribers but is logged only here, because the other error handler is empty.
            update.subscribe({ }, { LogUtil.e(TAG, "Error sending:" + request.name + " request.", it) })
            // On success, the profile is reloaded for the rkId of the user returned by the update,
            // and the earlier flags are reused.
            disposables.add(update
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        fetchProfile(
                            userId = it.rkId,
                            requestSuggested = profileInfo.requestSuggested,
                            inGroupChallengeFlow = profileInfo.inGroupChallengeFlow,
                            remainingInvites = profileInfo.remainingInvites,
                            isInvited = profileInfo.isInvited
                        )
                    },
                    { }
                ))
        }
    }
}
