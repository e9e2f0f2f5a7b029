package com.ixmevel.callevel.runningGroups.ui.group

internal object UploadButtonMapper: (Unit) -> CreateEventUploadCoverViewEvent.ButtonPressed {

    /**
     * Maps a click (Unit) to a ButtonPressed event for UPLOAD.
     */
    override fun invoke(it: Unit): CreateEventUploadCoverViewEvent.ButtonPressed {
        return CreateEventUploadCoverViewEvent.ButtonPressed(CreateEventUploadCoverViewModel.ButtonTypes.UPLOAD.button)
    }
}
