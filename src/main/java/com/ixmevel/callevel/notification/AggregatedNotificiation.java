/*
 * Merges notifications into one entry whose type is AGGREGATED, copying the id, times, deleted
 * flag, JSON payload and content version from the first notification. The first notification's own
 * type is kept in aggregatedType. Member notifications are stored in the order they were added,
 * and nameList turns their distinct display names into one localized phrase.
 */
package com.ixmevel.callevel.notification;

import com.ixmevel.callevel.notifications.data.NotificationType;

import android.content.Context;

import com.ixmevel.callevel.pro.R;

import java.util.ArrayList;
import java.util.List;

public class AggregatedNotificiation extends old_Notification {

    private NotificationType aggregatedType;
    private List<old_Notification> notifications;

    public AggregatedNotificiation(old_Notification firstNotification, old_Notification secondNotification) {
        this.notificationId = firstNotification.getNotificationId();
        this.postTime = firstNotification.getPostTime();
        this.viewedTime = firstNotification.getViewedTime();
        this.deleted = firstNotification.getDeleted();
        this.jsonData = firstNotification.getJsonData();
        this.contentVersion = firstNotification.getContentVersion();

        this.aggregatedType = firstNotification.getNotificationType();
        // The type is overwritten only after the first notification's original type has been saved
        // in aggregatedType.
        this.notificationType = NotificationType.AGGREGATED;

        this.notifications = new ArrayList<>();
        addNotification(firstNotification);
        addNotification(secondNotification);
    }

    public void addNotification(old_Notification toAdd) {
        // There is no duplicate check, so adding the same notification twice lists it twice.
        notifications.add(toAdd);
    }

    public NotificationType getAggregatedType() {
        return aggregatedType;
    }

    public List<old_Notification> getNotifications() {
        return notifications;
    }

    public String nameList(Context context) {
        List<String> names = new ArrayList<>();
        String _name;
        for(old_Notification notification : notifications) {
            _name = notification.getDisplayName();
            // Names are compared with equals, so two notifications from the same display name
            // count once.
            if(!names.contains(_name)) {
                names.add(_name);
            }
        }

        if(names.size() == 1) {
            return names.get(0);
        } else if(names.size() == 2) {
            return context.getResources().getString(R.string.notification_twoUsersLikeOrComment, names.get(0), names.get(1));
        } else {
            // With four distinct names, x is 3, and the first name plus 3 are passed to the plural
            // resource, with 3 also choosing the quantity form.
            int x = names.size() -1;
            return context.getResources().getQuantityString(R.plurals.notification_userAndXOthersLikeOrComment, x, names.get(0), x);
        }
    }
}
