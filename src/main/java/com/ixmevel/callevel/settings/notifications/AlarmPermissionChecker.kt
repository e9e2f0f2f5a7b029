/*
 * Answers whether the app may schedule exact alarms right now.
 */
package com.ixmevel.callevel.settings.notifications

interface AlarmPermissionChecker {
    fun canScheduleAlarm(): Boolean
}
