package com.ixmevel.callevel.notifications.data.handler

import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.network.response.DenyFollowRequestResult
import io.reactivex.Single

/**
 * Answers a follow request notification; each call gives the notification as it stands after the
 * answer.
 */
interface NotificationFollowRequestHandler {
    fun accept(notification: Notification): Single<Notification>
    fun deny(notification: Notification): Single<DenyFollowRequestResult>
}
