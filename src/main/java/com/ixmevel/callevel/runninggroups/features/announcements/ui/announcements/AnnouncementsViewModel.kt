/*
 * ViewModel behind a running group's announcements screen: init subscribes to the view's event
 * stream, processViewEvent routes each event to a handler, and handlers call the announcements,
 * like or group repositories or log analytics, then report results by pushing ViewModel events
 * onto a relay the view observes through events. groupUuid and groupName are lateinit and are set
 * only by the UpdateGroupUuidAndName event, so that event must come before any paging, page-view,
 * like, link, delete, mark-viewed or join handling, or reading them throws. Every subscription
 * goes into one CompositeDisposable that onCleared disposes.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcements

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.ixmevel.callevel.api.responses.UnauthorizedUserError
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.like.domain.model.LikeType
import com.ixmevel.callevel.interactions.like.repository.LikeRepository
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.runninggroups.features.announcements.data.dto.AnnouncementViewedTimeBody
import com.ixmevel.callevel.runninggroups.features.announcements.domain.Announcement
import com.ixmevel.callevel.runninggroups.features.announcements.repository.AnnouncementsRepository
import com.ixmevel.callevel.runningGroups.ui.group.announcements.AnnouncementPostInfo
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGJoinSource
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGManager
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class AnnouncementsViewModel(
    accessLevel: RGAccessLevel,
    private val logger: EventLogger,
    private val groupsManager: RGManager,
    private val repository: AnnouncementsRepository,
    private val likeRepository: LikeRepository,
    private val userSettings: UserSettings
) : ViewModel() {

    /**
     * True for every access level except NONE. Only joinRunningGroup changes it, and only to true.
     * It gates unlike and opening a post locally, while like relies on the server answering with
     * UnauthorizedUserError.
     */
    var isRunningGroupMember = accessLevel != RGAccessLevel.NONE

    /**
     * A PublishRelay passes an event only to subscribers present when accept is called, so events
     * sent while the view is not subscribed are lost. A relay has no terminal events, so events
     * never completes or errors.
     */
    private val viewModelEventRelay = PublishRelay.create<AnnouncementsEvents.ViewModel>()
    private val disposables = CompositeDisposable()
    val events: Observable<AnnouncementsEvents.ViewModel> = viewModelEventRelay

    private lateinit var groupUuid: String
    private lateinit var groupName: String

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed id. Each call asks the
     * repository for a new paging stream; cachedIn only shares the result of that one call within
     * viewModelScope.
     */
    fun fetchAnnouncements(): LiveData<PagingData<Announcement>> {
        return repository.getAnnouncementsPaging(UUID.fromString(groupUuid)).cachedIn(viewModelScope)
    }

    /**
     * Comment clicks and announcement clicks open the same post page. An exception thrown by a
     * handler ends the subscription made in init.
     */
    private fun processViewEvent(viewEvent: AnnouncementsEvents.View) {
        when (viewEvent) {
            is AnnouncementsEvents.View.UpdateGroupUuidAndName -> updateGroupUuidAndName(viewEvent.groupUuid, viewEvent.groupName)
            is AnnouncementsEvents.View.OnPageViewed -> logViewEventPageViewed(groupName)
            is AnnouncementsEvents.View.MarkAsViewed -> markAsViewed()
            is AnnouncementsEvents.View.OnDeleteAnnouncementOptionMenuClick -> deleteAnnouncement(viewEvent.announcementUuid)
            is AnnouncementsEvents.View.OnUrlClick -> launchWebView(viewEvent.url)
            is AnnouncementsEvents.View.OnLikeAnnouncementClick -> likeAnnouncement(viewEvent.announcementUuid)
            is AnnouncementsEvents.View.OnUnlikeAnnouncementClick -> unlikeAnnouncement(viewEvent.announcementUuid)
            is AnnouncementsEvents.View.OnCommentClick -> openAnnouncementPostPage(viewEvent.announcementInfo)
            is AnnouncementsEvents.View.AnnouncementClicked -> openAnnouncementPostPage(viewEvent.announcementInfo)
            is AnnouncementsEvents.View.JoinRunningGroup -> joinRunningGroup(viewEvent.groupUuid)
            is AnnouncementsEvents.View.PhotoClicked -> openGalleryView(viewEvent.urls, viewEvent.url)
        }
    }

    private fun openGalleryView(urls: List<String>, selectedUrl: String) {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OpenGalleryView(urls, selectedUrl))
    }

    /**
     * Non-members get the not-authorized event without a network call. Any failure maps to the
     * unlike error, with no check for UnauthorizedUserError as in likeAnnouncement.
     */
    private fun unlikeAnnouncement(announcementUuid: String) {
        if (isRunningGroupMember) {
            disposables.add(
                likeRepository.unlike(announcementUuid)
                    .subscribe(::onAnnouncementUnlikeSuccess) { onAnnouncementUnlikeError() }
            )
        } else {
            onUserNotAuthorizedToInteract()
        }
    }

    private fun likeAnnouncement(announcementUuid: String) {
        // Logged before the request, so the like is recorded in analytics even when the request
        // fails.
        logAnnouncementLike(groupUuid, groupName)
        disposables.add(
            likeRepository.like(
                announcementUuid,
                LikePayload(LikeType.RUNNING_GROUPS_ANNOUNCEMENTS)
            )
                .subscribe(::onAnnouncementLikeSuccess) {
                    // A server-side authorization failure is shown the same way as the local
                    // non-member check in unlikeAnnouncement.
                    if (it is UnauthorizedUserError) {
                        onUserNotAuthorizedToInteract()
                    } else {
                        onAnnouncementLikeError()
                    }
                }
        )
    }

    /**
     * Sends the same event as onUserNotAuthorizedToInteract, inlined here.
     */
    private fun openAnnouncementPostPage(announcementPostInfo: AnnouncementPostInfo) {
        if (isRunningGroupMember) {
            viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OpenAnnouncementPostPage(announcementPostInfo))
        } else {
            viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnUserNotAuthorizedToInteract)
        }
    }

    /**
     * Used as the completion callback of the like request; these callbacks get no scheduler here,
     * so they run on whatever thread the repository's stream finishes on.
     */
    private fun onAnnouncementLikeSuccess() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnAnnouncementLikeSuccess)
    }

    private fun onAnnouncementLikeError() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnAnnouncementLikeError)
    }

    private fun onAnnouncementUnlikeSuccess() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnAnnouncementUnlikeSuccess)
    }

    private fun onAnnouncementUnlikeError() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnAnnouncementUnlikeError)
    }

    private fun onUserNotAuthorizedToInteract() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnUserNotAuthorizedToInteract)
    }

    private fun onAnnouncementDeleteSuccess() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnAnnouncementDeleteSuccess)
    }

    private fun onAnnouncementDeleteError() {
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnAnnouncementDeleteError)
    }

    private fun launchWebView(url: String) {
        logLinkPressed(url)
        // Links without a scheme are opened over https
        val updatedUrl = if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            "https://$url"
        } else {
            url
        }
        viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.LaunchWebView(updatedUrl))
    }

    private fun updateGroupUuidAndName(groupUuid: String, groupName: String) {
        this.groupUuid = groupUuid
        this.groupName = groupName
    }

    /**
     * The user id is read from settings as a Long and sent as its decimal string. subscribeOn
     * moves the join request to the io scheduler. Success sends no event to the view; it only
     * flips membership so later unlike and post clicks are allowed, and logs the join with the
     * POSTS source. Failure is logged and reported as OnJoinGroupFailure.
     */
    private fun joinRunningGroup(groupUuid: String) {
        disposables.add(groupsManager.joinGroup(userSettings.getLong("userId").toString(), groupUuid)
            .subscribeOn(Schedulers.io())
            .subscribe({
                isRunningGroupMember = true
                logGroupJoined(groupUuid, groupName)
            }) {
                logE("Error in joining groups subscription")
                viewModelEventRelay.accept(AnnouncementsEvents.ViewModel.OnJoinGroupFailure)
            }
        )
    }

    /**
     * Both ids are parsed before the request, so a malformed announcementUuid throws inside the
     * view event handler and no request is made. The paging list is not refreshed here; the view
     * must react to the delete events.
     */
    private fun deleteAnnouncement(announcementUuid: String) {
        disposables.add(
            repository.deleteAnnouncement(
                UUID.fromString(groupUuid),
                UUID.fromString(announcementUuid)
            ).subscribe(::onAnnouncementDeleteSuccess) { onAnnouncementDeleteError() }
        )
    }

    /**
     * The viewed time is sent in whole seconds: 12_345_678 ms becomes 12_345. The result is only
     * logged; the view gets no event either way.
     */
    private fun markAsViewed() {
        disposables.add(
            repository.setAnnouncementsViewedTime(
                UUID.fromString(groupUuid),
                AnnouncementViewedTimeBody(
                    userSettings.getLong("userId"),
                    System.currentTimeMillis() / 1000
                )
            ).subscribe({
                logD("marked as viewed successfully")
            }) {
                logD("failed to mark as viewed", it)
            }
        )
    }

    /**
     * Receives the groupName field from processViewEvent, so it also needs UpdateGroupUuidAndName
     * first.
     */
    private fun logViewEventPageViewed(groupName: String) {
        val pageViewed = ViewEventNameAndProperties.RunningGroupAnnouncementPageViewed(groupName)
        logger.logEventExternal(pageViewed.name, pageViewed.properties)
    }

    private fun logLinkPressed(url: String) {
        val linkPressedEvent =
            ActionEventNameAndProperties.RunningGroupAnnouncementLinkPressed(groupName, url, groupUuid)
        logger.logEventExternal(linkPressedEvent.name, linkPressedEvent.properties)
    }

    private fun logAnnouncementLike(groupUuid: String, groupName: String) {
        val linkPressedEvent =
            ActionEventNameAndProperties.RunningGroupAnnouncementLiked(groupUuid, groupName)
        logger.logEventExternal(linkPressedEvent.name, linkPressedEvent.properties)
    }

    private fun logGroupJoined(groupUuid: String, groupName: String) {
        val groupJoinedEvent = ActionEventNameAndProperties.GroupJoined(
            groupUuid,
            RGJoinSource.POSTS.source,
            groupName
        )
        logger.logEventExternal(groupJoinedEvent.name, groupJoinedEvent.properties)
    }

    /**
     * Each call adds another subscription, so calling it twice handles every event twice. An error
     * from the stream is only logged, and after it no further view events are handled.
     */
    fun init(viewEvents: Observable<AnnouncementsEvents.View>) {
        disposables.add(
            viewEvents.subscribe(::processViewEvent) { logD("Error in view event subscription") }
        )
    }

    /**
     * Disposing cancels pending like, delete, join and mark-viewed requests, and their callbacks
     * no longer run.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
