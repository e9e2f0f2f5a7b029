/*
 * Pairs a denied follow request notification with a user id.
 */
package com.ixmevel.callevel.notifications.network.response

import com.ixmevel.callevel.notifications.domain.Notification

data class DenyFollowRequestResult(val deniedNotification: Notification, val userId: Long)
