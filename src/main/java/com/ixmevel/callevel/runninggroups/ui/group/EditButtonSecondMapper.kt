/*
 * Turns each Unit signal into the same ButtonPressed event as EditButtonMapper, carrying the
 * button value of ButtonTypes.EDIT.
 */
package com.ixmevel.callevel.runningGroups.ui.group

internal object EditButtonSecondMapper: (Unit) -> CreateEventUploadCoverViewEvent.ButtonPressed {

    override fun invoke(it: Unit): CreateEventUploadCoverViewEvent.ButtonPressed {
        return CreateEventUploadCoverViewEvent.ButtonPressed(CreateEventUploadCoverViewModel.ButtonTypes.EDIT.button)
    }
}
