package com.ixmevel.callevel.runninggroups.notifications

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import java.util.Date
import java.util.UUID

/**
 * Maps a running group notification from the server to a [RunningGroupsNotification]. As for the
 * likes notifications, ids and the type and status names must be valid (UUID.fromString / valueOf
 * throw otherwise); times are epoch milliseconds.
 */
class RunningGroupsNotificationDtoToDomainMapper :
    Mapper<RunningGroupsNotificationDTO, RunningGroupsNotification, Unit> {

    override fun mapItem(item: RunningGroupsNotificationDTO, extras: Unit): RunningGroupsNotification =
        RunningGroupsNotification(
            uuid = UUID.fromString(item.notificationId),
            type = NotificationType.valueOf(item.notificationType),
            viewed = item.viewedTime?.let { Date(it) },
            status = NotificationStatus.valueOf(item.status),
            time = Date(item.postTime),
            groupUuid = UUID.fromString(item.runningGroup.groupUuid)
        )
}
