/*
 * Turns each base InstanceStateEvent case into the matching save or restore event that carries its
 * Bundle to the modal state holder.
 */
package com.ixmevel.callevel.modals.screen

import android.os.Bundle
import com.ixmevel.callevel.ui.base.InstanceStateEvent

sealed interface ScreenModalPersistenceEvent {
    data class RestoreState(val savedState: Bundle?) : ScreenModalPersistenceEvent
    data class SaveState(val outState: Bundle) : ScreenModalPersistenceEvent

    companion object {
        fun fromInstanceStateEvent(event: InstanceStateEvent): ScreenModalPersistenceEvent = when (event) {
            is InstanceStateEvent.RestoreState -> RestoreState(event.savedState)
            is InstanceStateEvent.SaveInstanceState -> SaveState(event.outState)
        }
    }
}
