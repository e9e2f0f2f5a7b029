package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.android.libraries.places.api.model.Place

/**
 * A list of the view events that the Running Groups: Create Group view may fire.
 */
sealed class RunningGroupsCreateGroupViewEvent {
    /* === ViewModel Notifications */
    /** Informs the ViewModel that the view has been created */
    object ViewCreated : RunningGroupsCreateGroupViewEvent()

    /** Informs the ViewModel that a button has been clicked */
    data class ButtonClicked(val buttonType: String) : RunningGroupsCreateGroupViewEvent()

    /* === Data Changes */
    /** Informs the ViewModel that a place has been picked as the group location */
    data class LocationSelected(val place: Place) : RunningGroupsCreateGroupViewEvent()

    /** Informs the ViewModel that one of the inputs has changed */
    object InputChanged : RunningGroupsCreateGroupViewEvent()
}
