/*
 * Defines every input the create-event screen sends. Because the class is sealed, a when over it
 * can cover all cases without an else; field updates carry their new value, and button presses are
 * singletons.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.android.libraries.places.api.model.Place

sealed class CreateRunningGroupsEventViewEvent {
    data class OnViewCreated(val groupUuid: String, val groupName: String, val groupLogo: String?) : CreateRunningGroupsEventViewEvent()
    data class OnEventNameUpdated(val eventName: String) : CreateRunningGroupsEventViewEvent()
    data class OnStartTimeUpdated(val startTime: Long) : CreateRunningGroupsEventViewEvent()
    data class OnEndTimeUpdated(val endTime: Long) : CreateRunningGroupsEventViewEvent()
    /**
     * The state stores a RunningGroupLocationInfo, so this Place must be converted before it is
     * kept.
     */
    data class LocationSelected(val place: Place) : CreateRunningGroupsEventViewEvent()
    data class OnCapacityUpdated(val capacity: Int) : CreateRunningGroupsEventViewEvent()
    data class OnLevelUpdated(val level: Int) : CreateRunningGroupsEventViewEvent()
    /**
     * Activity arrives as an Int, but the state holds an ActivityType, so it has to be mapped
     * before it is stored.
     */
    data class OnActivityUpdated(val activity: Int) : CreateRunningGroupsEventViewEvent()
    data class OnTerrainUpdated(val terrain: Int) : CreateRunningGroupsEventViewEvent()
    data class OnEmailUpdated(val email: String) : CreateRunningGroupsEventViewEvent()
    data class OnDescriptionUpdated(val description: String) : CreateRunningGroupsEventViewEvent()
    object OnBackButtonPressed : CreateRunningGroupsEventViewEvent()
    object OnNextButtonPressed : CreateRunningGroupsEventViewEvent()
    object InputChanged : CreateRunningGroupsEventViewEvent()
}
