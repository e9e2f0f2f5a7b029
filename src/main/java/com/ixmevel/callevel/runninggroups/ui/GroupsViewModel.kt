/*
 * Turns fragment view events and lifecycle events into GroupsViewModelEvent values, which the
 * fragment observes through events. init must be called before anything happens, and every
 * subscription it or a fetch creates goes into one CompositeDisposable that onCleared disposes.
 * The user's groups, nearby groups and cached challenges are loaded on the io scheduler, and each
 * result replaces its cached list fields and then republishes all four lists together, so each
 * emission carries the latest known value of every list. While the lifecycle is resumed, a local
 * broadcast receiver reloads challenges when a challenge pull or push sync completes or is rate
 * limited.
 */
package com.ixmevel.callevel.runningGroups.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.io.sync.ChallengesPushSync
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.location.RKLocationManagerInterface
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider
import com.ixmevel.callevel.ui.permissions.PermissionChecker
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class GroupsViewModel (
    private val challengesProvider: ChallengesProvider,
    private val localBroadcastManager: LocalBroadcastManager,
    private val preferenceManager: RKPreferenceManager,
    private val groupsProvider: RunningGroupsProvider,
    private val eventLogger: EventLogger,
    private val locationManager: RKLocationManagerInterface,
    private val userSettings: UserSettings,
    private val permissionsChecker: PermissionChecker,
    private val lifecycle: Observable<Lifecycle.Event>
) : ViewModel() {

    companion object {
        private val TAG = GroupsViewModel::class.java.simpleName
    }

    /**
     * After onCleared disposes this, RxJava disposes any subscription added to it at once, so
     * callbacks arriving later start nothing.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay keeps no last value, so a subscriber that attaches after an emission misses
     * it, and it never terminates with an error.
     */
    private val viewModelEventRelay: PublishRelay<GroupsViewModelEvent> = PublishRelay.create()
    val events: Observable<GroupsViewModelEvent> = viewModelEventRelay

    /**
     * Stays false until fetchViewState reads the stored setting, and fetchNearByGroups does
     * nothing while it is false.
     */
    private var hasAcceptedLocationConsent: Boolean = false
    /**
     * IDs of finished group challenges, filled asynchronously by fetchPrevUserChallenges; while
     * empty, no history menu item is added.
     */
    private var prevUserGroupsChallenges: List<String> = listOf()
    /**
     * These start empty, so a publish that comes before a fetch finishes sends empty lists for the
     * parts not yet loaded.
     */
    private var activeGroups: List<RunningGroup> = listOf()
    private var nearByGroups: List<RunningGroup> = listOf()
    private var activeGroupChallenges: List<Challenge> = listOf()
    private var groupChallengeInvitations: List<Challenge> = listOf()

    /**
     * Each call adds another pair of subscriptions, so calling it twice would process every event
     * twice. An error in either source only logs, and it ends that subscription.
     */
    fun init(viewEvents: Observable<GroupsFragmentViewEvent>) {
        disposables.add(viewEvents.subscribe({
            processViewEvent(it)
        }, {
            LogUtil.e(TAG, "Error in view event subscription")
        }))

        disposables.add(lifecycle.subscribe({
            processLifeCycleEvents(it)
        }, {
            LogUtil.e(TAG, "Error in view event subscription")
        }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private fun processViewEvent(event: GroupsFragmentViewEvent) {
         // The menu item depends on fetchPrevUserChallenges having finished; a menu created before
         // that result arrives gets no history item.
         when (event) {
            is GroupsFragmentViewEvent.OnResume -> fetchGroupsAndChallenges()
            is GroupsFragmentViewEvent.OnMenuCreated ->
                if (prevUserGroupsChallenges.isNotEmpty()) event.menu.add(R.string.challenge_history)
            is GroupsFragmentViewEvent.ChallengeHistoryButtonPressed ->  {
                logHistoryButtonClicked()
                launchGroupsHistory()
            }
            is GroupsFragmentViewEvent.CreateChallenge -> checkHasSeenGroupChallengeFTE()
            is GroupsFragmentViewEvent.ViewCreated ->  {
                // fetchViewState sets hasAcceptedLocationConsent, which later nearby-group fetches
                // such as the one started by OnResume depend on.
                fetchViewState()
                fetchPrevUserChallenges()
            }
            is GroupsFragmentViewEvent.LocationModalPressed -> locationModalPressed()
            is GroupsFragmentViewEvent.LogCreateChallengeButtonEvent -> logButtonClicked(event.buttonType)
            is GroupsFragmentViewEvent.RunningGroupsItemPressed -> logItemClicked(event.buttonType, event.runningGroup)
            is GroupsFragmentViewEvent.GroupsSubTabInForeground -> logGroupsSubTabViewed()
        }
    }

    private fun processLifeCycleEvents(event: Lifecycle.Event) {
        when (event) {
            // The receiver is registered only between resume and pause, so sync broadcasts sent
            // while paused are not seen.
            Lifecycle.Event.ON_RESUME -> registerBroadcastReceived()
            Lifecycle.Event.ON_PAUSE -> unregisterBroadcastReceived()
            else -> {} // no-op
        }
    }

    /**
     * The three loads run independently and may finish in any order, and each one publishes the
     * combined lists when it completes.
     */
    private fun fetchGroupsAndChallenges() {
        fetchActiveGroups()
        fetchNearByGroups()
        fetchChallenges()
    }

    private fun fetchPrevUserChallenges() {
        // The result is only stored, with no publish. It is read later, when the menu is created
        // or history is launched.
        disposables.add(getSavedChallenges().toList().subscribeOn(Schedulers.io())
            .subscribe({ it ->
                prevUserGroupsChallenges = separatePrevUserGroups(it)
            }, {
                LogUtil.e(TAG, "Fetch previous group challenges failed", it)
            }))
    }

    private fun getSavedChallenges(): Observable<Challenge> {
        // The cached list is flattened into single challenges, and callers collect them back with
        // toList.
        return challengesProvider.fetchCachedChallenges().flattenAsObservable { it }
    }

    /**
     * Keeps group challenges the user enrolled in, did not quit and that are no longer active. For
     * example, of one active enrolled challenge, one finished enrolled challenge with ID "a" and
     * one finished challenge the user quit, only ["a"] remains. A null ID becomes an empty string
     * rather than being dropped.
     */
    private fun separatePrevUserGroups(list: List<Challenge>): List<String> = list.filter { challenge ->
        !challenge.didQuit &&
        challenge.isGroupChallenge &&
        !challenge.isActiveChallenge() &&
        challenge.isUserEnrolledInChallenge
    }.map { it.challengeId ?: "" }.toList()

    private fun fetchActiveGroups() {
        disposables.add(groupsProvider.getMyGroups(preferenceManager.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({list->
                activeGroups = list
                // The other three lists are sent as they currently stand, even if their fetches
                // have not finished.
                publishGroupsList(activeGroups, nearByGroups, activeGroupChallenges, groupChallengeInvitations)
            }, {
                LogUtil.e(TAG, "Fetch active groups failed", it)
            }))
    }

    private fun fetchNearByGroups() {
        // Needs both stored consent and either fine or coarse permission; otherwise nothing is
        // fetched and nearByGroups keeps its previous value.
        if (hasAcceptedLocationConsent &&
            (permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION) ||
            permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION))) {
            val lastLocation = locationManager.lastLocation
            // Prefers the last known coordinates, then falls back to the saved country name, and
            // then to an empty list.
            val nearbyGroups = if (lastLocation.isPresent) {
                groupsProvider.getNearbyGroups(lastLocation.get().latitude, lastLocation.get().longitude)
            } else {
                if (preferenceManager.userCountry.isNotEmpty()) {
                    // The country code becomes its English display name, so "US"
                    // becomes "United States" under any default locale.
                    groupsProvider.getNearbyGroups(Locale("", preferenceManager.userCountry).getDisplayCountry(Locale.ENGLISH))
                } else {
                    // The empty list still goes through the subscription below, so nearByGroups is
                    // cleared and a publish still happens.
                    Single.just<List<RunningGroup>>(arrayListOf())
                }
            }

            disposables.add(nearbyGroups.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                nearByGroups = it
                publishGroupsList(activeGroups, nearByGroups, activeGroupChallenges, groupChallengeInvitations)
            }, {
               LogUtil.e(TAG, "Fetch near by groups failed", it)
            }))
        }
    }

    private fun fetchViewState() {
        // A missing setting counts as no consent.
        hasAcceptedLocationConsent = userSettings.getBoolean("acceptedLocationEventsChallenges", false)

        val hasPermission = permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_FINE_LOCATION) ||
            permissionsChecker.hasPermission(PermissionsFacilitatorRx.Permission.ACCESS_COARSE_LOCATION)

        // Emitted synchronously on the calling thread, with no scheduler switch.
        viewModelEventRelay.accept(
            GroupsViewModelEvent.FetchedViewState(
                GroupsViewModelEvent.GroupTabViewState(hasPermission, hasAcceptedLocationConsent)
            )
        )
    }

    /**
     * Reads consent and permission again first, so the nearby fetch that follows sees any change
     * the modal made.
     */
    private fun locationModalPressed() {
       fetchViewState()
       fetchNearByGroups()
    }

    private fun fetchChallenges() {
        disposables.add(getSavedChallenges().toList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                activeGroupChallenges = splitActiveGroupChallenges(it)
                groupChallengeInvitations = splitGroupChallengeInvitations(it)
                publishGroupsList(activeGroups, nearByGroups, activeGroupChallenges, groupChallengeInvitations)
            }, {
                LogUtil.e(TAG, "Fetch challenges failed", it)
            }))
    }

    private fun checkHasSeenGroupChallengeFTE() {
        // Shows the first-time screen until the preference reports it has been seen.
        if (preferenceManager.hasSeenGroupChallengeFTE) {
            viewModelEventRelay.accept(GroupsViewModelEvent.LaunchChallengeWizard)
        } else {
            viewModelEventRelay.accept(GroupsViewModelEvent.LaunchFirstTimeChallengeActivity)
        }
    }

    private fun launchGroupsHistory() {
        // Sends the current IDs, which are empty if fetchPrevUserChallenges has not yet returned.
        viewModelEventRelay.accept(GroupsViewModelEvent.LaunchGroupsHistory(prevUserGroupsChallenges))
    }

    private fun logHistoryButtonClicked() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.UserRunningGroupHistoryButtonPressed("History")
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logGroupsSubTabViewed() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.GroupsSubTabViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logButtonClicked(buttonName: String) {
        // No group is involved, so the group ID and join status properties are sent as empty
        // strings.
        val event: EventNameAndProperties = ActionEventNameAndProperties.GroupsSubTabButtonPressed(buttonName, "", "")
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logItemClicked(buttonName: String, runningGroup: RunningGroup) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.GroupsSubTabButtonPressed(buttonName, runningGroup.info.uuid, runningGroup.joinStatus.toString())
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Active, non-quit group challenges the user is enrolled in.
     */
    private fun splitActiveGroupChallenges(list: List<Challenge>) = list.filter { !it.didQuit && it.isActiveChallenge() && it.isGroupChallenge && it.isUserEnrolledInChallenge }.toList()

    /**
     * The same filter with enrollment negated, so these are active group challenges the user has
     * not joined.
     */
    private fun splitGroupChallengeInvitations(list: List<Challenge>) = list.filter { !it.didQuit && it.isActiveChallenge() && it.isGroupChallenge && !it.isUserEnrolledInChallenge }.toList()

    private fun publishGroupsList(activeGroup: List<RunningGroup>, nearByGroup: List<RunningGroup>, activeChallenges:List<Challenge>, groupInvitations:List<Challenge>) {
        // The arguments are passed in a different order from this method's parameters: challenges,
        // invitations, nearby groups, then the user's groups.
        viewModelEventRelay.accept(GroupsViewModelEvent.GroupsAndChallengeResult(activeChallenges, groupInvitations, nearByGroup, activeGroup))
    }

    private fun registerBroadcastReceived() {
        val filter = IntentFilter().apply {
            // Rate-limited actions also trigger a reload, so the cached challenges are shown again
            // even when no sync ran.
            addAction(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync::class.java))
            addAction(BaseLongRunningIOTask.getCompletedAction(ChallengesPushSync::class.java))
            addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPullSync::class.java))
            addAction(BaseLongRunningIOTask.getRateLimitedAction(ChallengesPushSync::class.java))
        }
        localBroadcastManager.registerReceiver(onChallengeSyncComplete, filter)
    }

    /**
     * Initialized during construction, before init can subscribe to lifecycle events, so the
     * receiver already exists when the first ON_RESUME registers it.
     */
    private val onChallengeSyncComplete  = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only challenges are reloaded; group lists are left as they are until the next
            // OnResume.
            fetchChallenges()
        }
    }

    private fun unregisterBroadcastReceived() {
        // Pairs with the registration made on ON_RESUME.
        localBroadcastManager.unregisterReceiver(onChallengeSyncComplete)
    }
}
