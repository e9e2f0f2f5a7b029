package com.ixmevel.callevel.runningGroups.ui.group

/**
 * Maps a skip button click to its view event.
 */
internal object SkipButtonMapper : (Unit) -> CreateGroupUploadCoverViewEvent.ButtonPressed {
    override fun invoke(it: Unit): CreateGroupUploadCoverViewEvent.ButtonPressed {
        // The click payload is ignored; every click yields a new SKIP event.
        return CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewModel.ButtonTypes.SKIP.button)
    }
}
