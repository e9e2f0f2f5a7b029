package com.ixmevel.callevel.runninggroups.module

import android.content.Context
import android.content.Intent

/**
 * Screens of the running groups part that other parts open (notifications, training).
 */
interface RunningGroupsModuleLaunchIntentsProvider {
    fun runningGroupActivity(context: Context, groupUuid: String): Intent

    /**
     * The group's page opened at its announcements.
     */
    fun announcementsActivity(context: Context, groupUuid: String): Intent
}
