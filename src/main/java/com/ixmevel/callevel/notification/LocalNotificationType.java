/*
 * Lists the kinds of local notification. Each kind has an integer value stored in intents, title
 * and text string ids, a fixed tray id used with NotificationManager.notify, and a display name.
 * fromValue turns a stored integer back into a constant.
 */
package com.ixmevel.callevel.notification;

import com.ixmevel.callevel.R;

public enum LocalNotificationType {
    TRAINING_REMINDER(4,
            R.string.engagement_training_small_notification_title,
            R.string.engagement_training_small_notification_text_mileage_one,
            3107,
            "Training Reminder");

    private final int value;
    private final int titleResId;
    private final int textResId;
    private final int notificationTrayId;
    private final String displayName;

    private LocalNotificationType(int value, int titleResId, int textResId, int notificationTrayId, String displayName) {
        this.value = value;
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.notificationTrayId = notificationTrayId;
        this.displayName = displayName;
    }

    public static LocalNotificationType fromValue(int value) {
        LocalNotificationType result = null;
        LocalNotificationType[] values = values();
        // Scans every constant and returns null when nothing matches, for example the -1 default
        // used for a missing extra, so callers must check for null.
        for (LocalNotificationType type : values) {
            if (value == type.getValue()) {
                result = type;
            }
        }

        return result;
    }

    public int getNotificationTrayId() {
        return notificationTrayId;
    }
    public int getTitleResId() { return titleResId; }
    public int getValue() { return value; }
}
