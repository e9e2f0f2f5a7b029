/*
 * Outcome of building a post-trip modal: launch info, or none needed.
 */
package com.ixmevel.callevel.trips.completetrip.modals

sealed class BuildModalResult {
    data class ModalRequired(val modalIntentInfo: ModalIntentInfo): BuildModalResult()
    object ModalNotRequired: BuildModalResult()
}
