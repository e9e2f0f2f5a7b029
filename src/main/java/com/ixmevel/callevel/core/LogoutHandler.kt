package com.ixmevel.callevel.core

import io.reactivex.Completable

/**
 * Logs the user out; the Completable finishes once the logout has been processed.
 */
interface LogoutHandler {
    fun processLogoutRequest(): Completable
}
