package com.ixmevel.callevel.notification;

import com.ixmevel.callevel.core.network.WebServiceResult;
import java.util.Map;

/**
 * Interface to implement to perform some kind of action after a notification is pushed
 */
public interface NotificationPushListener {
    /**
     * called when the API call to push a notification is complete
     *
     * @param webServiceResult The result of the API call
     * @param map A Map of additional information about the notification push.
     */
    void onNotificationPushComplete(WebServiceResult webServiceResult, Map<String, Object> map);
}
