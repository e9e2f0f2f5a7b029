/*
 * Logs a Connect Contacts click failure under FindUsersActivity's tag, passing the throwable
 * along.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.logging.log.LogUtil

internal object LogConnectContactsError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(FindUsersActivity.TAG, "Error in Connect Contacts click", e)
    }
}
