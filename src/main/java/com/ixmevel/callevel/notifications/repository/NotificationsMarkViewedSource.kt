package com.ixmevel.callevel.notifications.repository
import io.reactivex.Completable
import java.util.Date

/**
 * Interface for a datasource that supports marking a user's notifications as viewed remotely.
 */
interface NotificationsMarkViewedSource {

    /**
     * Marks all notifications belonging to the user as viewed as of the given viewed time.
     * @param viewedTime The time up to which the user has viewed notifications.
     */
    fun markNotificationsAsViewed(viewedTime: Date) : Completable
}
