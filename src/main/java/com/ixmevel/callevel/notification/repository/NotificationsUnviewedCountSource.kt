package com.ixmevel.callevel.notification.repository

import io.reactivex.Single

/**
 * interface for emitting unviewed notification info from local storage (typically database)
 */
interface NotificationsUnviewedCountSource {

    /**
     * Returns a newly created [Single] that emits the number of unviewed notifications.
     */
    fun getUnViewedNotifications(): Single<Int>
}
