/*
 * Passes an event edit straight to RunningGroupsEventManager and returns its Completable
 * unchanged, so completion and errors come only from the manager call.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventManager

import io.reactivex.Completable

class RGEventApiHandler(private val eventManager: RunningGroupsEventManager) {
    fun editEvent(groupUuid: String, eventUuid: String, payload: RunningGroupsCreateEditEventDTO): Completable {
        return eventManager.editEvent(groupUuid, eventUuid, payload)
    }

}
