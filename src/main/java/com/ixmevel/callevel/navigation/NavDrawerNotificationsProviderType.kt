package com.ixmevel.callevel.navigation

import io.reactivex.Observable

interface NavDrawerNotificationsProviderType {

    val info: Observable<Int>

    /**
     * Call this method to force a refresh of the info provided.
     */
    fun refresh()

}
