package com.ixmevel.callevel.navigation;

import io.reactivex.Observable;

/**
 * The count of unread notifications that the navigation menu shows as a badge.
 */
public interface MenuNotificationsProvider {

    /**
     * The latest unread count, and each new one after {@link #refresh()}.
     */
    Observable<Integer> getUnreadCountUpdates();

    /**
     * Reads the unread count again.
     */
    void refresh();
}
