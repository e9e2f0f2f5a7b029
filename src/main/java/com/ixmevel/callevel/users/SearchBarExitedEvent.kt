/*
 * Maps a Unit signal to the SearchBarExited event object.
 */
package com.ixmevel.callevel.users

internal object SearchBarExitedEvent : (Unit) -> FindUsersViewEvent.SearchBarExited {
    override fun invoke(it: Unit) = FindUsersViewEvent.SearchBarExited
}
