/*
 * Reads running-group triggering users from an Android Bundle into TriggeringUser values.
 */
@file:JvmName("RunningGroupsNotificationDTOKt")

package com.ixmevel.callevel.runninggroups.notifications

import android.os.Bundle

fun Bundle.getRunningGroupTriggeringUsers(key: String = "users") =
    this.getParcelableArrayList<Bundle>(key)?.map {
        RunningGroupsNotificationDTO.TriggeringUser(
            name = it.getString("name"),
            userId = it.getLong("userId"),
            imageUri = it.getString("imageUri")
        )
    } ?: emptyList()
