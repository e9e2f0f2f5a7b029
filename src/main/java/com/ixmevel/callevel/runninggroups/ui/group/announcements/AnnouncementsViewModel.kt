/*
 * Drives a running group's announcements screen. View events arrive on one Rx stream and are
 * routed to paging, viewed-time, delete, like, join and analytics calls, and results go back to
 * the screen as events on a relay. Group id and name are lateinit and are set only by an
 * UpdateGroupUuidAndName event, so that event must come before any event or fetchAnnouncements
 * call that reads them. A membership flag, taken from the access level and set to true by a
 * successful join, decides whether unlike and opening a post are allowed. Every subscription goes
 * into one CompositeDisposable, which is disposed in onCleared.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixmevel.callevel.api.responses.UnauthorizedUserError
import com.ixmevel.callevel.like.domain.model.LikeType
import com.ixmevel.callevel.like.domain.repository.LikeRepository
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager
import com.ixmevel.callevel.runningGroups.ui.group.RGJoinSource
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AnnouncementsViewModel(
    accessLevel: RunningGroupsAccessLevel,
    private val logger: EventLogger,
    private val groupsManager: RunningGroupsManager,
    private val dataSource: RunningGroupsAnnouncementDataSource,
    private val likeRepository: LikeRepository,
    private val userSettings: UserSettings
) : ViewModel() {
    /**
     * Reading this or groupName before they are set throws UninitializedPropertyAccessException.
     */
    private lateinit var groupUuid: String
    private lateinit var groupName: String

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay sends each event only to current subscribers, so events sent before the
     * screen subscribes to events are lost. It never ends with an error.
     */
    private val viewModelEventRelay = PublishRelay.create<AnnouncementsViewModelEvent>()
    val events: Observable<AnnouncementsViewModelEvent> = viewModelEventRelay
    /**
     * Any access level other than NONE counts as membership. After construction, only a successful
     * join changes this.
     */
    private var isRunningGroupMember = accessLevel != RunningGroupsAccessLevel.NONE

    /**
     * If the view stream errors, the error is logged and the subscription ends, so later view
     * events are ignored. Calling init twice would handle each event twice.
     */
    fun init(viewEvents: Observable<AnnouncementsViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { e -> processViewEvent(e) },
                { LogUtil.e(TAG, "Error in view event subscription") }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending requests. Later adds to a disposed CompositeDisposable are disposed at
        // once, so nothing new runs after this.
        disposables.dispose()
    }

    /**
     * cachedIn ties the paged data to viewModelScope so it is shared while the ViewModel lives.
     * Each call builds a new pipeline for the current groupUuid.
     */
    fun fetchAnnouncements(): LiveData<PagingData<RunningGroupAnnouncement>> {
        return dataSource.getAnnouncementsPaging(groupUuid).cachedIn(viewModelScope)
    }

    private fun processViewEvent(event: AnnouncementsViewEvent) {
        // Comment clicks and announcement clicks lead to the same post page and the same
        // membership check.
        when (event) {
            is AnnouncementsViewEvent.UpdateGroupUuidAndName -> updateGroupUuidAndName(event.groupUuid, event.groupName)
            is AnnouncementsViewEvent.OnPageViewed -> logViewEventPageViewed(groupName)
            is AnnouncementsViewEvent.MarkAsViewed -> markAsViewed()
            is AnnouncementsViewEvent.OnDeleteAnnouncementOptionMenuClick -> deleteAnnouncement(event.announcementUuid)
            is AnnouncementsViewEvent.OnUrlClick -> launchWebView(event.url)
            is AnnouncementsViewEvent.OnLikeAnnouncementClick -> likeAnnouncement(event.announcementUuid)
            is AnnouncementsViewEvent.OnUnlikeAnnouncementClick -> unlikeAnnouncement(event.announcementUuid)
            is AnnouncementsViewEvent.OnCommentClick -> openAnnouncementPostPage(event.announcementInfo)
            is AnnouncementsViewEvent.AnnouncementClicked -> openAnnouncementPostPage(event.announcementInfo)
            is AnnouncementsViewEvent.PhotoClicked -> openGalleryView(event.urls, event.url)
            is AnnouncementsViewEvent.JoinRunningGroup -> joinRunningGroup(event.groupUuid)
        }
    }

    private fun updateGroupUuidAndName(groupUuid: String, groupName: String) {
        this.groupUuid = groupUuid
        this.groupName = groupName
    }

    private fun markAsViewed() {
        // Integer division drops the milliseconds, e.g. 1234567890123 ms becomes 1234567890 s.
        val timestamp = System.currentTimeMillis() / 1000 // Convert ms to s

        val viewedTimeUpdate = RGAnnouncementViewedTimeDTO(
            userSettings.getLong("userId"),
            timestamp
        )

        // The outcome is only logged. No event reaches the view on success or failure.
        disposables.add(
            dataSource.setAnnouncementsViewedTime(groupUuid, viewedTimeUpdate)
                .subscribe(
                    { LogUtil.d(TAG, "marked as viewed successfully") },
                    { e -> LogUtil.e(TAG, "failed to mark as viewed", e) }
                )
        )
    }

    private fun launchWebView(url: String) {
        logLinkPressed(url)
        val urlWithProtocol = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.LaunchWebView(urlWithProtocol))
    }

    private fun likeAnnouncement(announcementUuid: String) {
        // Unlike unlike, there is no local membership check. The like is logged before the
        // request, whatever its outcome. A non-member is caught only when the server replies with
        // UnauthorizedUserError.
        logAnnouncementLike(groupUuid, groupName)
        disposables.add(
            likeRepository.like(announcementUuid, LikePayload(LikeType.RUNNING_GROUPS_ANNOUNCEMENTS))
                .subscribe(
                    { onAnnouncementLikeSuccess() },
                    {
                        // Only UnauthorizedUserError maps to the not-authorized event. Every other
                        // failure is reported as a like error.
                        when (it) {
                            is UnauthorizedUserError -> {
                                onUserNotAuthorizedToInteract()
                            }
                            else -> {
                                onAnnouncementLikeError()
                            }
                        }
                    }
                )
        )
    }

    private fun unlikeAnnouncement(announcementUuid: String) {
        // Non-members are rejected locally without a network call.
        if (isRunningGroupMember) {
            disposables.add(
                likeRepository.unlike(announcementUuid)
                    .subscribe(
                        { onAnnouncementUnlikeSuccess() },
                        { onAnnouncementUnlikeError() }
                    )
            )
        } else {
            onUserNotAuthorizedToInteract()
        }
    }

    private fun openAnnouncementPostPage(announcementPostInfo: AnnouncementPostInfo) {
        // Opening a post needs membership, but the gallery and links do not.
        if (isRunningGroupMember) {
            viewModelEventRelay.accept(AnnouncementsViewModelEvent.OpenAnnouncementPostPage(announcementPostInfo))
        } else {
            onUserNotAuthorizedToInteract()
        }
    }

    private fun openGalleryView(photoUrls: List<String>, photoUrl: String) {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OpenGalleryView(photoUrls, photoUrl))
    }

    private fun onAnnouncementDeleteSuccess() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnAnnouncementDeleteSuccess)
    }

    private fun onAnnouncementDeleteError() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnAnnouncementDeleteError)
    }

    private fun onAnnouncementLikeSuccess() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnAnnouncementLikeSuccess)
    }

    private fun onAnnouncementLikeError() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnAnnouncementLikeError)
    }

    private fun onAnnouncementUnlikeSuccess() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnAnnouncementUnlikeSuccess)
    }

    private fun onAnnouncementUnlikeError() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnAnnouncementUnlikeError)
    }

    private fun onUserNotAuthorizedToInteract() {
        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnUserNotAuthorizedToInteract)
    }

    private fun deleteAnnouncement(announcementUuid: String) {
        // Only a success or error event is sent. The paged list is not reloaded here, so that is
        // up to the view.
        disposables.add(dataSource.deleteAnnouncement(groupUuid, announcementUuid).subscribe({ onAnnouncementDeleteSuccess() }, { onAnnouncementDeleteError() }))
    }

    private fun logViewEventPageViewed(groupName: String) {
        // The name comes from the lateinit field, so the page-viewed event also needs the group
        // name set first.
        val eventNameAndProperties = ViewEventNameAndProperties.RunningGroupAnnouncementPageViewed(groupName)
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logAnnouncementLike(groupUuid: String, groupName: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupAnnouncementLiked(groupUuid, groupName)
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logLinkPressed(linkUrl: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.RunningGroupAnnouncementLinkPressed(groupName, linkUrl, groupUuid)
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logGroupJoined(groupUuid: String, groupName: String) {
        // The join source is always POSTS here, since joins from this screen come from the
        // announcements feed.
        val eventNameAndProperties = ActionEventNameAndProperties.GroupJoined(groupUuid, RGJoinSource.POSTS.source, groupName)
        logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun joinRunningGroup(groupUuid: String) {
        // The join uses the event's groupUuid, not the field, but the log still reads the
        // groupName field. subscribeOn moves the request to the io scheduler, and with no
        // observeOn the handlers run on whatever thread joinGroup emits on.
        disposables.add(
            groupsManager.joinGroup(
                userSettings.getLong("userId").toString(),
                groupUuid
            ).subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // Later unlike and post-open requests now pass the membership check
                        // without rebuilding the ViewModel.
                        isRunningGroupMember = true
                        logGroupJoined(groupUuid, groupName)
                    },
                    {
                        LogUtil.e(TAG, "Error in joining groups subscription")
                        // Only a failure event is sent. A successful join sends no event to the
                        // view.
                        viewModelEventRelay.accept(AnnouncementsViewModelEvent.OnJoinGroupFailure)
                    }
                )
        )
    }

    companion object {
        /**
         * The class's simple name, used as the log tag for every LogUtil call here.
         */
        val TAG: String = AnnouncementsViewModel::class.java.simpleName
    }
}
