package com.ixmevel.callevel.runningGroups.ui.group

/**
 * Maps a select button click to its view event.
 */
internal object SelectButtonMapper : (Unit) -> CreateGroupUploadCoverViewEvent.ButtonPressed {
    override fun invoke(it: Unit): CreateGroupUploadCoverViewEvent.ButtonPressed {
        // The click payload is ignored; every click yields a new SELECT event.
        return CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewModel.ButtonTypes.SELECT.button)
    }
}
