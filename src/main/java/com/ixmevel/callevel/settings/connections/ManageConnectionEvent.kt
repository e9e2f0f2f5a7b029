/*
 * Defines a sealed event hierarchy whose only member is a nested sealed View branch with no
 * subtypes.
 */
package com.ixmevel.callevel.settings.connections

sealed class ManageConnectionEvent {

    sealed class View : ManageConnectionEvent() {
    }
}
