/*
 * Logs a failure to open the find-users screen, passing the throwable to LogUtil.e.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.logging.log.LogUtil

internal object LogOpenFindUsersError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(FindUsersActivity.TAG, "Error opening Find Users Activity", e)
    }
}
