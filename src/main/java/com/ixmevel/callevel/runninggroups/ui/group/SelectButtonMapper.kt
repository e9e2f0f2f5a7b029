package com.ixmevel.callevel.runningGroups.ui.group

internal object SelectButtonMapper: (Unit) -> CreateEventUploadCoverViewEvent.ButtonPressed {

    /**
     * Maps a click (Unit) to a ButtonPressed event for SELECT.
     */
    override fun invoke(it: Unit): CreateEventUploadCoverViewEvent.ButtonPressed {
        return CreateEventUploadCoverViewEvent.ButtonPressed(CreateEventUploadCoverViewModel.ButtonTypes.SELECT.button)
    }
}
