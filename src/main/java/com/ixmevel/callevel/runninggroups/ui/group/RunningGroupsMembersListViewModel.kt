/*
 * Turns view events from a running group's member list screen into view model events that the
 * screen observes. The init block subscribes to the view event stream, and processEvent sends each
 * event to a handler. Each handler either loads group data, calls the block request, or logs an
 * analytics event, and then reports its result through the shared subject. Every subscription goes
 * into one CompositeDisposable, so OnDestroy stops them all at once.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class RunningGroupsMembersListViewModel(
    private val groupsProvider: RunningGroupsProvider,
    private val groupsManager: RunningGroupsManager,
    private val userSettings: UserSettings,
    private val logger: EventLogger,
    viewEvents: Observable<RunningGroupsMembersListViewEvent>
) : ViewModel() {

    /**
     * A PublishSubject only delivers events emitted after a subscription, so the screen must
     * subscribe to events before it sends view events it needs answers to.
     */
    private val eventPublishSubject: PublishSubject<RunningGroupsMembersListViewModelEvent> = PublishSubject.create()
    /**
     * Holds the view event subscription as well as each load and block request, so clearing it
     * also stops handling of later view events.
     */
    private val disposable = CompositeDisposable()

    val events: PublishSubject<RunningGroupsMembersListViewModelEvent> = eventPublishSubject

    init {
        disposable.add(
            viewEvents.subscribeOn(Schedulers.io())
                .subscribe(
                    { processEvent(it) },
                    { throwable -> logE("Something went wrong subscribing to view events", throwable) }
                )
        )
    }

    /**
     * The when covers each view event handled here, and each case sends its payload straight to a
     * single handler.
     */
    private fun processEvent(event: RunningGroupsMembersListViewEvent) {
        when (event) {
            is RunningGroupsMembersListViewEvent.OnResume -> loadMembersList(event.groupUuid)
            is RunningGroupsMembersListViewEvent.OnDestroy -> clearDisposable()
            is RunningGroupsMembersListViewEvent.MemberCellClicked -> openProfile(event.userId.toLong())
            is RunningGroupsMembersListViewEvent.MemberCellLongClicked -> openBottomSheet(event.userId.toLong())
            is RunningGroupsMembersListViewEvent.BlockUserBSClicked -> showConfirmationDialog(event.userId)
            is RunningGroupsMembersListViewEvent.BlockUserConfirmed -> blockUser(event.groupUuid, event.groupName, event.userId)
            is RunningGroupsMembersListViewEvent.BlockUserCancelled -> logUserBlocked(event.groupUuid, event.groupName, "Cancel")
        }
    }

    /**
     * clear disposes every subscription but leaves the composite usable, so a later add still
     * works.
     */
    private fun clearDisposable() {
        disposable.clear()
    }

    /**
     * Each call adds a new subscription, so every OnResume and every successful block triggers a
     * fresh fetch and a new MembersListRetrieved event.
     */
    private fun loadMembersList(groupUuid: String) {
        disposable.add(
            groupsProvider.getGroupMembersList(groupUuid)
                .subscribe(
                    { group ->
                        val admins = group.membersList
                            .filter { it.accessLevel == RunningGroupsAccessLevel.MANAGER ||
                                it.accessLevel == RunningGroupsAccessLevel.ADMIN }
                            .map { RunningGroupsMembersListMember(it.id, it.name, it.profilePicture, it.totalDistance) }
                            .sortedBy { it.name }

                        // The plus appends the placeholders after sorting, so they always come
                        // last. For example, numMembers 12 with 10 listed members gives two
                        // placeholders with id -1. If the count is equal or lower, the range 1..0
                        // or less is empty and no placeholders are added.
                        val members = group.membersList
                            .filter { it.accessLevel == RunningGroupsAccessLevel.MEMBER }
                            .map { RunningGroupsMembersListMember(it.id, it.name, it.profilePicture, it.totalDistance) }
                            .sortedBy { it.name } +

                        // Placeholders for members counted in the group but not returned in the list
                        (1..(group.numMembers - group.membersList.size)).map {
                            RunningGroupsMembersListMember(-1, null, null, null)
                        }

                        // A stored true means kilometers. A missing setting falls back to false,
                        // which means miles.
                        val units = if (userSettings.getBoolean("units", false)) {
                            Distance.DistanceUnits.KILOMETERS
                        } else {
                            Distance.DistanceUnits.MILES
                        }
                        eventPublishSubject.onNext(RunningGroupsMembersListViewModelEvent.MembersListRetrieved(admins, members, units))
                    },
                    { logE("Error pulling members list", it) }
                )
        )
    }

    private fun openProfile(userId: Long) {
        // The ID is compared with the stored userId, so the current user's own profile opens
        // through a separate event.
        if (userId == userSettings.getLong("userId")) {
            eventPublishSubject.onNext(RunningGroupsMembersListViewModelEvent.OpenMyUserProfile)
        } else {
            eventPublishSubject.onNext(RunningGroupsMembersListViewModelEvent.OpenUserProfile(userId))
        }
    }

    private fun openBottomSheet(userId: Long) {
        // Long-pressing your own cell does nothing, so you can never start blocking yourself.
        if (userId != userSettings.getLong("userId")) {
            val args = Bundle()
            args.putInt("user_id", userId.toInt())
            eventPublishSubject.onNext(RunningGroupsMembersListViewModelEvent.OpenBottomSheet(args))
        }
    }

    private fun showConfirmationDialog(userId: Int) {
        eventPublishSubject.onNext(RunningGroupsMembersListViewModelEvent.ShowBlockUserDialog(userId))
    }

    /**
     * Confirm is logged before the request is sent, so it is recorded even if the block then
     * fails.
     */
    private fun blockUser(groupUuid: String, groupName: String, userId: Int) {
        logUserBlocked(groupUuid, groupName, "Confirm")
        disposable.add(
            groupsManager.blockUser(groupUuid, userId.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { loadMembersList(groupUuid) },
                    {
                        logE("Error in blocking user", it)
                        eventPublishSubject.onNext(RunningGroupsMembersListViewModelEvent.BlockUserFailure)
                    }
                )
        )
    }

    /**
     * Confirm and Cancel are logged as the same analytics event and differ only in the button
     * action property.
     */
    private fun logUserBlocked(groupUuid: String, groupName: String, buttonAction: String) {
        ActionEventNameAndProperties.RunningGroupUserBlocked(groupName, groupUuid, buttonAction).apply {
            logger.logEventExternal(name, properties)
        }
    }
}
