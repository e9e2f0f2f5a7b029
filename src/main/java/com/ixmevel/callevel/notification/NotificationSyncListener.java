/*
 * Callback that receives a sync's web result and its count of unread notifications.
 */
package com.ixmevel.callevel.notification;

import com.ixmevel.callevel.core.network.WebServiceResult;

public interface NotificationSyncListener {
	void onNotificationSyncCompleteUnreadCount(WebServiceResult result, int numberOfUnreadNotifications);
}
