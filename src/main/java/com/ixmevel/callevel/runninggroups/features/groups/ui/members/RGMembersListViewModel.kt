/*
 * Turns a group member screen's view events into view-model events. On resume it loads the group's
 * members. Managers and admins are split from plain members, and each list is sorted by name.
 * Distance units are chosen from user settings. Tapping a member opens a profile. Long-pressing
 * any other user opens a bottom sheet, and a block goes through a confirmation dialog, is logged,
 * sent to the manager and followed by a reload. Every subscription shares one CompositeDisposable,
 * which OnDestroy clears.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.members

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGMembersListMember
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGManager
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGProvider

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class RGMembersListViewModel(private val groupsProvider: RGProvider,
                             private val groupsManager: RGManager,
                             private val userSettings: UserSettings,
                             private val logger: EventLogger,
                             viewEvents: Observable<RGMembersListEvents.View>) : ViewModel() {
    /**
     * Holds the view-event subscription from init as well as every load and block call, so
     * clearing it on OnDestroy also stops handling of any later view events.
     */
    val disposable = CompositeDisposable()
    private val eventPublishSubject = PublishSubject.create<RGMembersListEvents.ViewModel>()
    /**
     * Returns the subject itself, and a PublishSubject hands observers only the events emitted
     * after they subscribe, so the view must subscribe before sending OnResume.
     */
    val events: PublishSubject<RGMembersListEvents.ViewModel>
        get() = eventPublishSubject

    init {
        // After an error reaches this handler the view-event stream has terminated, and no further
        // events are processed.
        disposable.add(viewEvents.subscribeOn(Schedulers.io())
                .subscribe(this::processEvent, { logE("Something went wrong subscribing to view events", it) }))
    }

    private fun processEvent(event: RGMembersListEvents.View) {
        when(event) {
            is RGMembersListEvents.View.OnResume ->
                loadMembersList(event.groupUuid)
            is RGMembersListEvents.View.OnDestroy ->
                clearDisposable()
            is RGMembersListEvents.View.MemberCellClicked ->
                openProfile(event.userId.toLong())
            is RGMembersListEvents.View.MemberCellLongClicked ->
                openBottomSheet(event.userId.toLong())
            is RGMembersListEvents.View.BlockUserBSClicked ->
                showConfirmationDialog(event.userId)
            is RGMembersListEvents.View.BlockUserConfirmed ->
                blockUser(event.groupUuid, event.groupName, event.userId)
            is RGMembersListEvents.View.BlockUserCancelled ->
                logUserBlocked(event.groupUuid, event.groupName,"Cancel")
        }
    }

    private fun clearDisposable() {
        disposable.clear()
    }

    /**
     * Each call adds a new subscription to the shared disposable, so every resume and every
     * successful block starts its own load.
     */
    private fun loadMembersList(groupUuid: String) {
        disposable.add(groupsProvider.getGroupMembersList(groupUuid).subscribe(
                {
                    //Manager and Admins should always be displayed above members
                    val groupAdminManagerList: List<RGMembersListMember> = it.membersList
                            .filter { it.accessLevel == RGAccessLevel.MANAGER ||
                                    it.accessLevel == RGAccessLevel.ADMIN }.map({ RGMembersListMember(it.id, it.name, it.profilePicture, it.totalDistance) }).sortedBy { it.name }
                    // Entries with an access level other than MANAGER, ADMIN or MEMBER appear in
                    // neither list. Placeholders with id -1 and null fields fill the gap between
                    // numMembers and the returned list, so numMembers 10 with 6 returned adds 4.
                    // If the counts are equal the range 1..0 is empty and nothing is added. A
                    // stored "units" of true gives kilometers, and a missing value gives miles.
                    val groupMemberList: List<RGMembersListMember> = it.membersList.
                            filter{ it.accessLevel == RGAccessLevel.MEMBER }.map({ RGMembersListMember(it.id, it.name, it.profilePicture, it.totalDistance) }).sortedBy { it.name }
                    // Placeholder entries for members not included in membersList
                    eventPublishSubject.onNext(RGMembersListEvents.ViewModel.MembersListRetrieved(
                            groupAdminManagerList,
                            groupMemberList + (1..(it.numMembers - it.membersList.size)).map { RGMembersListMember(-1, null, null, null) },
                            if(userSettings.getBoolean("units",false)) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
                    ))
                },
                {
                    logE("Error pulling members list", it)
                }
        ))
    }

    private fun openProfile(userId: Long) {
        // Comparing with the stored user id decides between the user's own profile and another
        // member's profile.
        val current_user_id = userSettings.getLong("userId")
        if(userId == current_user_id)
            eventPublishSubject.onNext(RGMembersListEvents.ViewModel.OpenMyUserProfile)
        else
            eventPublishSubject.onNext(RGMembersListEvents.ViewModel.OpenUserProfile(userId))
    }

    private fun openBottomSheet(userId: Long) {
        val current_user_id = userSettings.getLong("userId")
        // A long press on the user's own cell emits nothing. The id is narrowed back to Int under
        // the "user_id" bundle key.
        if (userId != current_user_id){
            eventPublishSubject.onNext(RGMembersListEvents.ViewModel.OpenBottomSheet(Bundle().apply {
                putInt("user_id", userId.toInt())
            }))
        }
    }

    private fun showConfirmationDialog(userId: Int) {
        eventPublishSubject.onNext(RGMembersListEvents.ViewModel.ShowBlockUserDialog(userId))
    }

    private fun blockUser(groupUuid: String, groupName: String, userId: Int) {
        // The "Confirm" press is logged before the request runs, so it is recorded even if the
        // block later fails.
        logUserBlocked(groupUuid, groupName, "Confirm")
        this.disposable.add(groupsManager.blockUser(groupUuid, userId.toString())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Reloading makes a fresh MembersListRetrieved reflect the membership after
                    // the block.
                    loadMembersList(groupUuid)
                },
                {
                    logE("Error in blocking user", it)
                    // The view is told about the failure, and the list is left as it was without a
                    // reload.
                    eventPublishSubject.onNext(RGMembersListEvents.ViewModel.BlockUserFailure)
                })
        )
    }

    private fun logUserBlocked(groupUuid: String, groupName: String, button: String) {
        val logEvent: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupUserBlocked(
            groupName,
            groupUuid,
            button
        )
        // Confirmed and cancelled blocks share one event name, and only the button property
        // ("Confirm" or "Cancel") tells them apart.
        logger.logEventExternal(logEvent.name, logEvent.properties)
    }
}
