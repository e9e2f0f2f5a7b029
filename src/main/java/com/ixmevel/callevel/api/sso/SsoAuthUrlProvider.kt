package com.ixmevel.callevel.api.sso

import io.reactivex.Single

/**
 * Turns a url into the one to open: its signed-in (SSO) form where that applies, else the url
 * itself.
 */
interface SsoAuthUrlProvider {
    fun getSsoAuthUrlRx(url: String): Single<String>

    suspend fun getSsoAuthUrlSuspend(url: String): String
}
