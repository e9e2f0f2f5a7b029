/*
 * Drives a groups screen by taking a stream of view events through init, dispatching each one in
 * processViewEvent, and answering on a single relay with navigation events, permission state and
 * combined group and challenge lists. Four lists (active groups, nearby groups, enrolled and
 * invited group challenges) are filled by independent background fetches, and each completed fetch
 * republishes all four together. So the view first sees partial results, with empty lists for
 * fetches not yet back, and later sees fuller ones. Challenge sync state is collected in a
 * coroutine, and a completed sync refetches only the challenge data. Nothing runs until init is
 * called.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.groups

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncScheduler
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncState
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.runninggroups.features.groups.domain.RunningGroup
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGProvider
import com.ixmevel.callevel.ui.permissions.PermissionChecker
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupsViewModel(
    private val challengesProvider: ChallengesProvider,
    private val preferenceManager: RKPreferenceManager,
    private val groupsProvider: RGProvider,
    private val eventLogger: EventLogger,
    private val locationManager: RKLocationManagerInterface,
    private val userSettings: UserSettings,
    private val permissionsChecker: PermissionChecker,
    private val challengesDataSyncScheduler: ChallengesDataSyncScheduler
) : ViewModel() {

    /**
     * Holds every Rx subscription, including the view-event subscription from init, so that
     * onCleared can dispose all of them at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay does not replay, so a subscriber that attaches late misses earlier events. It
     * also never terminates, so a failed fetch cannot end the events stream.
     */
    private val viewModelEventRelay = PublishRelay.create<GroupsEvents.ViewModel>()
    val events: Observable<GroupsEvents.ViewModel> = viewModelEventRelay

    /**
     * These are the most recently received results, and all four are passed to every publish. A
     * failed fetch leaves its list unchanged, and a list that has never been fetched stays empty.
     */
    private var activeGroups: List<RunningGroup> = emptyList()
    private var nearByGroups: List<RunningGroup> = emptyList()
    private var activeJoinedGroupChallenges: List<Challenge> = emptyList()
    private var activeInvitedGroupChallenges: List<Challenge> = emptyList()

    /**
     * Users who have already seen the first-time screen go straight to the wizard. Everyone else
     * gets the first-time activity.
     */
    private fun checkHasSeenGroupChallengeFTE() {
        if (preferenceManager.hasSeenGroupChallengeFTE) {
            viewModelEventRelay.accept(GroupsEvents.ViewModel.Navigation.LaunchChallengeWizard)
        } else {
            viewModelEventRelay.accept(GroupsEvents.ViewModel.Navigation.LaunchFirstTimeChallengeActivity)
        }
    }

    private fun checkHistoricGroupChallengesExist() {
        val requestExpiredChallengesSingle = challengesProvider
            .fetchExpiredChallengesCount(forceRefresh = true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // An event is emitted only when the count is above zero. A zero count or an error emits
        // nothing, so the view must assume that no history exists until told otherwise.
        disposables.add(requestExpiredChallengesSingle.subscribe(
            { challengesCount ->
                if (challengesCount > 0) {
                    viewModelEventRelay.accept(GroupsEvents.ViewModel.HistoricDataExists)
                }
            },
            {
                logE(this, "Error in fetchExpiredChallenges subscription", it)
            }
        ))
    }

    private fun checkLocationPermissionsState() {
        // Either fine or coarse location permission is enough.
        val hasLocationPermissions = permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION) ||
            permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION)

        // fetchNearByGroups gates on this same settings key. Both flags are emitted together,
        // whatever their values.
        val hasAcceptedLocationEventsChallenges = userSettings.getBoolean("acceptedLocationEventsChallenges", false)

        viewModelEventRelay.accept(
            GroupsEvents.ViewModel.LocationPermissionsState(
                hasLocationPermissions,
                hasAcceptedLocationEventsChallenges
            )
        )
    }

    /**
     * Results are observed on the main thread, so the field write and the relay
     * emission both happen there. The same holds for the other fetches that call
     * publishGroupsList.
     */
    private fun fetchActiveGroups() {
        // userId is read when the fetch starts, so a change made later does not affect a request
        // already in flight.
        var myActiveGroupsSingle = groupsProvider
            .getMyGroups(preferenceManager.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(myActiveGroupsSingle.subscribe(
            {
                activeGroups = it
                publishGroupsList(activeGroups, nearByGroups, activeJoinedGroupChallenges, activeInvitedGroupChallenges)
            },
            {
                // Failure is logged only at debug level. activeGroups keeps its previous value and
                // nothing is published.
                logD(this, "Fetch active groups failed", it)
            }
        ))
    }

    private fun fetchCachedUserEnrolledGroupChallenges() {
        var enrolledActiveGroupChallengesSingle = challengesProvider.fetchUserEnrolledActiveGroupChallenges().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(enrolledActiveGroupChallengesSingle.subscribe(
            {
                activeJoinedGroupChallenges = it
                publishGroupsList(activeGroups, nearByGroups, activeJoinedGroupChallenges, activeInvitedGroupChallenges)
            },
            {
                logE(this, "Fetch enrolled group challenges failed", it)
            }
        ))
    }

    private fun fetchCachedUserInvitedGroupChallenges() {
        var invitedActiveGroupChallengesSingle = challengesProvider.fetchUserInvitedActiveGroupChallenges().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(invitedActiveGroupChallengesSingle.subscribe(
            {
                activeInvitedGroupChallenges = it
                publishGroupsList(activeGroups, nearByGroups, activeJoinedGroupChallenges, activeInvitedGroupChallenges)
            },
            {
                logE(this, "Fetch invited group challenges failed", it)
            }
        ))
    }

    /**
     * The three requests run concurrently, and their results can arrive in any order. Each result
     * publishes on its own.
     */
    private fun fetchGroupChallenges() {
        fetchCachedUserEnrolledGroupChallenges()
        fetchCachedUserInvitedGroupChallenges()
        checkHistoricGroupChallengesExist()
    }

    private fun fetchNearByGroups() {
        // A fetch needs both the accepted setting and a location permission. Otherwise no request
        // is made, nearByGroups keeps its previous value and nothing is published.
        if (userSettings.getBoolean("acceptedLocationEventsChallenges", false) &&
            (permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION) ||
                permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION))
        ) {
            // Prefer the last known location, otherwise fall back to the user's country
            val location = locationManager.lastLocation
            // The location path sends raw latitude and longitude. The country path below sends a
            // name instead.
            val nearbyGroupsSingle: Single<List<RunningGroup>> = if (location.isPresent) {
                groupsProvider.getNearbyGroups(location.get().latitude, location.get().longitude)
            } else {
                val userCountry = preferenceManager.userCountry
                // If the country is empty, an empty list still flows through the subscription
                // below. That clears nearByGroups and publishes the combined list.
                if (userCountry.isNotEmpty()) {
                    // Turns a country code into its English display name. For example, "US"
                    // gives "United States" under any default locale.
                    val countryName = Locale("", preferenceManager.userCountry).getDisplayCountry(Locale.ENGLISH)
                    // The display name is sent, not the country code.
                    groupsProvider.getNearbyGroups(countryName)
                } else {
                    Single.just(emptyList())
                }
            }

            val nearByGroupsSingle = nearbyGroupsSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            disposables.add(nearByGroupsSingle.subscribe(
                {
                    nearByGroups = it
                    publishGroupsList(activeGroups, nearByGroups, activeJoinedGroupChallenges, activeInvitedGroupChallenges)
                },
                {
                    logE(this, "Fetch near by groups failed", it)
                }
            ))
        }
    }

    /**
     * OnResume and pull-to-refresh both call this. Each call adds new subscriptions without
     * cancelling ones still in flight, so for each list the last response to arrive is the one
     * kept.
     */
    private fun fetchRunningGroupsAndGroupChallenges() {
        fetchActiveGroups()
        fetchNearByGroups()
        fetchGroupChallenges()
    }

    /**
     * Only COMPLETED does anything, and it refetches the challenge lists but not the groups. IDLE,
     * SYNCING and ERROR leave the current data in place.
     */
    internal fun handleSyncState(syncState: ChallengesDataSyncState) {
        when (syncState) {
            ChallengesDataSyncState.COMPLETED -> fetchGroupChallenges()
            ChallengesDataSyncState.IDLE, ChallengesDataSyncState.SYNCING, ChallengesDataSyncState.ERROR -> {
                // do nothing
            }
        }
    }

    private fun launchGroupChallengesHistory() {
        viewModelEventRelay.accept(GroupsEvents.ViewModel.Navigation.LaunchGroupChallengesHistory)
    }

    /**
     * The current permission state is sent again so the view can update. The nearby fetch is then
     * retried, and it goes ahead only if the setting and a permission now both hold.
     */
    private fun locationModalPressed() {
        checkLocationPermissionsState()
        fetchNearByGroups()
    }

    /**
     * No specific group is involved, so groupId and status are sent as empty strings.
     */
    private fun logButtonClicked(buttonName: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.GroupsSubTabButtonPressed(
            buttonPressed = buttonName,
            groupId = "",
            status = ""
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logGroupsSubTabViewed() {
        val eventNameAndProperties = ViewEventNameAndProperties.GroupsSubTabViewed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logHistoryButtonClicked() {
        val eventNameAndProperties = ActionEventNameAndProperties.UserRunningGroupHistoryButtonPressed(buttonPressed = "History")
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     * The group's uuid and the string form of its join status are logged with the button name.
     */
    private fun logItemClicked(buttonName: String, runningGroup: RunningGroup) {
        val eventNameAndProperties = ActionEventNameAndProperties.GroupsSubTabButtonPressed(
            buttonPressed = buttonName,
            groupId = runningGroup.info.uuid,
            status = runningGroup.joinStatus.toString()
        )
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun processViewEvent(event: GroupsEvents.View) {
        when (event) {
            is GroupsEvents.View.ViewCreated -> {
                // Collection of sync state starts before an on-demand sync is scheduled, and it
                // stays active until the ViewModel is cleared.
                subscribeToChallengesSyncState()
                checkLocationPermissionsState()
                challengesDataSyncScheduler.scheduleOnDemandSync()
            }
            is GroupsEvents.View.OnResume -> fetchRunningGroupsAndGroupChallenges()
            is GroupsEvents.View.GroupsSubTabInForeground -> logGroupsSubTabViewed()
            is GroupsEvents.View.CTA.History -> {
                logHistoryButtonClicked()
                launchGroupChallengesHistory()
            }
            is GroupsEvents.View.CTA.PullToRefresh -> {
                // The cached data is refetched right away. The scheduled sync then triggers a
                // second fetch of the challenge lists when it reports COMPLETED, provided
                // ViewCreated has already started the collection.
                fetchRunningGroupsAndGroupChallenges()
                challengesDataSyncScheduler.scheduleOnDemandSync()
            }
            is GroupsEvents.View.CTA.LocationModalPressed -> locationModalPressed()
            is GroupsEvents.View.CTA.CreateGroupChallenge -> {
                // The navigation event goes out before the click is logged.
                checkHasSeenGroupChallengeFTE()
                logButtonClicked("Create a Running Group")
            }
            is GroupsEvents.View.CTA.RunningGroupsItemPressed -> {
                logItemClicked(event.buttonType, event.runningGroup)
            }
        }
    }

    private fun publishGroupsList(
        activeGroups: List<RunningGroup>,
        nearByGroups: List<RunningGroup>,
        activeEnrolledGroupChallenges: List<Challenge>,
        activeInvitedGroupChallenges: List<Challenge>
    ) {
        // Every caller passes the current fields, so each result is a full snapshot of all four
        // lists.
        val result = GroupsEvents.ViewModel.GroupsAndChallengeResult(
            activeEnrolledGroupChallenges = activeEnrolledGroupChallenges,
            activeInvitedGroupChallenges = activeInvitedGroupChallenges,
            nearbyGroups = nearByGroups,
            activeGroups = activeGroups
        )
        viewModelEventRelay.accept(result)
    }

    private fun subscribeToChallengesSyncState() {
        // The collector runs in viewModelScope, so the ViewModel cancels it on clear, separately
        // from the disposables. Each ViewCreated event starts another collector, and each one
        // calls handleSyncState for every state.
        viewModelScope.launch {
            challengesDataSyncScheduler.getSyncStatus().collectLatest { handleSyncState(it) }
        }
    }

    fun init(viewEvents: Observable<GroupsEvents.View>) {
        // No observeOn is applied here, so processViewEvent runs on whatever thread viewEvents
        // emits on. Each call to init adds another subscription to the same handler.
        val viewEventsDisposable = viewEvents.subscribe(::processViewEvent, { logE(this, "Error in view event subscription", it) })
        disposables.add(viewEventsDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every subscription, both in-flight fetches and the view-event
        // subscription, so no callback writes fields or emits after this point.
        disposables.clear()
    }
}
