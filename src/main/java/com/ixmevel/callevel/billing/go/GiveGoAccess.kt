package com.ixmevel.callevel.billing.go

import io.reactivex.Single

/**
 * Asks the server to give the user Go access; emits whether it was granted ([GiveGoAccessUtils]).
 */
interface GiveGoAccess {
    fun giveGoAccess(): Single<Boolean>
}
