package com.ixmevel.callevel.navigation

import io.reactivex.Observable

interface NavDrawerHeaderInfoProviderType {

    val info: Observable<NavDrawerHeaderInfo>

    /**
     * Call this method to force a refresh of the info provided.
     */
    fun refresh()

}
