/*
 * Maps a Unit signal to a CtaClicked event of type CONNECT_CONTACTS.
 */
package com.ixmevel.callevel.users

internal object ConnectContactsCtaEvent : (Unit) -> FindUsersViewEvent.CtaClicked {
    override fun invoke(it: Unit) = FindUsersViewEvent.CtaClicked(ConnectToFollowCtaType.CONNECT_CONTACTS)
}
