/*
 * Gives each notification kind a fixed ID, so posting again with the same ID replaces the earlier
 * notification.
 */
package com.ixmevel.callevel.pro.notifs;

public enum NotificationId{

    START_TRIP(300), TRIP_SUMMARY(301);
    private int value;

    NotificationId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
