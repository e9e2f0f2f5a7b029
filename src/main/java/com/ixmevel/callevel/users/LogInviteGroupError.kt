/*
 * Logs an invite click failure under FindUsersActivity's tag, passing the throwable to LogUtil.e.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.logging.log.LogUtil

internal object LogInviteGroupError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(FindUsersActivity.TAG, "Error in Invite to Running Group Click", e)
    }
}
