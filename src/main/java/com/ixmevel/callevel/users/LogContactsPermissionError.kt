/*
 * Logs a contacts permission request failure under FindUsersActivity's tag with a fixed message
 * only.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.logging.log.LogUtil

internal object LogContactsPermissionError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(FindUsersActivity.TAG, "Error requesting contacts permission")
    }
}
