package com.ixmevel.callevel.runningGroups.ui.group

/**
 * Maps an upload button click to its view event.
 */
internal object UploadButtonMapper : (Unit) -> CreateGroupUploadCoverViewEvent.ButtonPressed {
    override fun invoke(it: Unit): CreateGroupUploadCoverViewEvent.ButtonPressed {
        // The click payload is ignored; every click yields a new UPLOAD event.
        return CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewModel.ButtonTypes.UPLOAD.button)
    }
}
