package com.ixmevel.callevel.api.agegater

import okhttp3.OkHttpClient

/**
 * The age gate that asks the sign-in service whether a birthdate and country may join marketing
 * e-mails.
 */
object AgeGaterFactory {
    @JvmStatic
    fun create(): AgeGater = AgeGater(WebClientWrapper(OkHttpClient()))
}
