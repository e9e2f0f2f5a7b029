package com.ixmevel.callevel.runningGroups.ui.group

/**
 * Maps a click on the second edit control to the edit view event.
 */
internal object EditButtonTapMapper : (Unit) -> CreateGroupUploadCoverViewEvent.ButtonPressed {
    override fun invoke(it: Unit): CreateGroupUploadCoverViewEvent.ButtonPressed {
        // Emits the same EDIT event as EditButtonMapper, so both controls are handled alike
        // downstream.
        return CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewModel.ButtonTypes.EDIT.button)
    }
}
