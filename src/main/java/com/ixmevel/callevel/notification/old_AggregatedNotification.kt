/*
 * Merges two or more old_Notification items into one AGGREGATED entry. The header fields (id,
 * times, deleted flag, payload, content version) are copied from the first item, and that item's
 * own type is kept in aggregatedType. The grouped items stay in insertion order, and nameList
 * builds a name list from them with duplicates removed.
 */
package com.ixmevel.callevel.notification

import com.ixmevel.callevel.notifications.data.NotificationType

class old_AggregatedNotification(notif1: old_Notification, notif2: old_Notification) : old_Notification() {

    private val notifications = mutableListOf<old_Notification>()
    val aggregatedType: NotificationType

    init {
        this.notificationId = notif1.notificationId
        this.postTime = notif1.postTime
        this.viewedTime = notif1.viewedTime
        this.deleted = notif1.deleted
        this.jsonData = notif1.jsonData
        this.contentVersion = notif1.contentVersion
        // Keeps the grouped items' type, because notificationType itself is replaced with
        // AGGREGATED on the next line.
        this.aggregatedType = notif1.notificationType
        this.notificationType = NotificationType.AGGREGATED
        notifications.add(notif1)
        notifications.add(notif2)
    }

    public fun addNotification(notification: old_Notification) {
        notifications.add(notification)
    }

    /**
     * Returns the backing list itself, so later addNotification calls show through a list obtained
     * earlier.
     */
    public fun getAllNotifications() : List<old_Notification> {
        return notifications
    }

    /**
     * Names come from getDisplayName, so an item without a name adds one empty string. Duplicates
     * keep their first-seen order: A, B, A gives A, B.
     */
    public fun nameList() : List<String> {
        var returnList = mutableListOf<String>()
        for (notification in notifications) {
            val name = notification.getDisplayName()
            if (!returnList.contains(name)) {
                returnList.add(name)
            }
        }
        return returnList
    }
}
