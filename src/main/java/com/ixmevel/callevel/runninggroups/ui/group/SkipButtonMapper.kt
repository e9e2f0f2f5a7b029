package com.ixmevel.callevel.runningGroups.ui.group

internal object SkipButtonMapper: (Unit) -> CreateEventUploadCoverViewEvent.ButtonPressed {

    /**
     * Maps a click (Unit) to a ButtonPressed event for SKIP.
     */
    override fun invoke(it: Unit): CreateEventUploadCoverViewEvent.ButtonPressed {
        return CreateEventUploadCoverViewEvent.ButtonPressed(CreateEventUploadCoverViewModel.ButtonTypes.SKIP.button)
    }
}
