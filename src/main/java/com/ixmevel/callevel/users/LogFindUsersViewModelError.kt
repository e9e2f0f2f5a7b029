/*
 * Logs a failure in processing view model events under FindUsersActivity's tag, with a fixed
 * message.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.logging.log.LogUtil

internal object LogFindUsersViewModelError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(FindUsersActivity.TAG, "Error processing FindUsersViewModelEvent")
    }
}
