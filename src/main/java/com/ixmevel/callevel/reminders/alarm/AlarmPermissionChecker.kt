package com.ixmevel.callevel.reminders.alarm

/**
 * Lets callers query exact-alarm permission without handling AlarmManager or SDK checks.
 */
interface AlarmPermissionChecker {

    /**
     * Checks if the app has permission to schedule exact alarms.
     *
     * @return true if the app has permission to schedule exact alarms, false otherwise.
     */
    fun isAlarmPermissionGranted(): Boolean
}
