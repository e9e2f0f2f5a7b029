/*
 * Posts ContactsPermissionUpdated to the activity's viewEvents, whatever grant result is passed
 * in.
 */
package com.ixmevel.callevel.users

internal class ContactsPermissionUpdater(private val activity: FindUsersActivity) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        activity.viewEvents.onNext(FindUsersViewEvent.ContactsPermissionUpdated)
    }
}
