package com.ixmevel.callevel.runningGroups.ui.group

/**
 * Maps an edit button click to its view event.
 */
internal object EditButtonMapper : (Unit) -> CreateGroupUploadCoverViewEvent.ButtonPressed {
    override fun invoke(it: Unit): CreateGroupUploadCoverViewEvent.ButtonPressed {
        // The click payload is ignored; every click yields a new EDIT event.
        return CreateGroupUploadCoverViewEvent.ButtonPressed(CreateGroupUploadCoverViewModel.ButtonTypes.EDIT.button)
    }
}
