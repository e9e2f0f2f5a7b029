/*
 * Turns each Unit signal into a ButtonPressed view event that carries the button value of
 * ButtonTypes.EDIT.
 */
package com.ixmevel.callevel.runningGroups.ui.group

internal object EditButtonMapper: (Unit) -> CreateEventUploadCoverViewEvent.ButtonPressed {

    override fun invoke(it: Unit): CreateEventUploadCoverViewEvent.ButtonPressed {
        return CreateEventUploadCoverViewEvent.ButtonPressed(CreateEventUploadCoverViewModel.ButtonTypes.EDIT.button)
    }
}
