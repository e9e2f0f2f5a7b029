/*
 * Holds a running-group notification: the common NotificationDTO fields, the group, and optional
 * announcement, comment, reply and like details. It turns itself into a domain Notification
 * through RunningGroupsNotificationDtoToDomainMapper.
 */
package com.ixmevel.callevel.runninggroups.notifications

import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.domain.Notification

data class RunningGroupsNotificationDTO(
    override val notificationId: String,
    override val notificationType: String,
    override val postTime: Long,
    override val viewedTime: Long?,
    override val status: String,
    val runningGroup: RunningGroup,
    val announcement: Announcement? = null,
    val comments: Comments? = null,
    val likes: Likes? = null,
    val replies: Replies? = null
) : NotificationDTO {
    data class RunningGroup(val groupUuid: String, val groupName: String, val groupIcon: String?)
    data class Announcement(val announcementUuid: String, val title: String?)
    data class TriggeringUser(
        val name: String?,
        val userId: Long,
        val imageUri: String?
    )

    /**
     * The unique commenter count is its own field, so it can differ from the size of the users
     * list.
     */
    data class Comments(
        val users: List<TriggeringUser>,
        val uniqueCommenters: Int,
        val recentCommentUuid: String?
    )

    data class Replies(
        val users: List<TriggeringUser>,
        val uniqueRepliers: Int,
        val recentCommentUuid: String?,
        val recentReplyUuid: String?
    )

    data class Likes(
        val users: List<TriggeringUser>,
        val numberOfLikes: Int
    )

    /**
     * A new mapper is built on each call, and this object is passed in with Unit as the second
     * argument.
     */
    override fun mapToNotification(): Notification = RunningGroupsNotificationDtoToDomainMapper().mapItem(this, Unit)
}
